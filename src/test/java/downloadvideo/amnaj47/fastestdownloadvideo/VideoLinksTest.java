/*
 * Feeds video links into the browser through three paths: the WebViewClient's onLoadResource, the
 * HtmlOut script interface and the download listener. A local HttpServer from Host.serve answers
 * with 2048 bytes, and the shadow retriever gives a duration only to registered URLs. That lets
 * the tests check the size text, the shared link lists, the badge and the links panel. Results
 * arrive asynchronously, so checks on them wait with Host.idleUntil.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * Video links spotted in a page (resource loads, the page script, page downloads),
 * the links list with its badge, and the links panel.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLinksTest {
    HttpServer server;
    WebView_Download activity;
    WebView webView;
    WebViewClient browser;
    String video, notVideo;

    @Before
    public void start() throws Exception {
        server = Host.serve("/clip.mp4", new byte[2048], true, null);
        activity = Host.startBrowser().get();
        webView = activity.findViewById(R.id.webViews);
        browser = shadowOf(webView).getWebViewClient();
        webView.loadUrl("https://example.org/");
        video = Host.url(server, "/clip.mp4");
        notVideo = Host.url(server, "/page.webm");
        // Only video is given a duration; notVideo has none, and the first test expects it to stay
        // out of the list.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Renders the links-list row at position with no view to reuse and reads the TextView with the
     * given id.
     */
    String rowText(int position, int id) {
        ListView links = activity.findViewById(R.id.listviewDownloadLinks);
        return ((TextView) links.getAdapter().getView(position, null, links).findViewById(id)).getText().toString();
    }

    @Test
    public void videoResourceOpensThePopupAndJoinsTheListOnlyIfItIsAVideo() throws Exception {
        // notVideo is offered first, yet the list ends with one entry, video; the popup opens and
        // 2048 bytes show as 2 KB.
        browser.onLoadResource(webView, notVideo);
        browser.onLoadResource(webView, video);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.POPUP_download).getVisibility());
        Host.idleUntil(() -> ((TextView) activity.findViewById(R.id.total_filesize)).getText().toString().contains("2 KB"));
        Host.idleUntil(() -> WebView_Download.listLinksDownload.contains(video) && activity.listVideoSizeDownload.containsKey(video));
        assertEquals(1, WebView_Download.listLinksDownload.size());
        // linkdownloadItem may still be null here, so the wait checks for null before reading the
        // badge count of 1.
        Host.idleUntil(() -> activity.linkdownloadItem != null && "1".equals(activity.linkdownloadItem.getText().toString()));

        shadowOf(activity).clickMenuItem(R.id.webview_show_links_fordownload);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layLinksforDownload).getVisibility());
        assertEquals("clip.mp4", rowText(0, R.id.videoname));
        assertEquals(activity.getString(R.string.size) + "- 2 KB", rowText(0, R.id.videosize));
        assertEquals(video, rowText(0, R.id.linksdown));
        // The panel's menu button toasts the number of links, here 1.
        activity.findViewById(R.id.layLinksforDownload).findViewById(R.id.MenulistLinks).performClick();
        assertEquals("1", ShadowToast.getTextOfLatestToast());

        // Hiding the popup first shows that the row click is what reopens it.
        activity.findViewById(R.id.POPUP_download).setVisibility(View.GONE);
        shadowOf((ListView) activity.findViewById(R.id.listviewDownloadLinks)).performItemClick(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.POPUP_download).getVisibility());
        // Size lookups share one field: let the click's lookup end before the next one starts.
        Host.idleUntil(() -> ((TextView) activity.findViewById(R.id.total_filesize)).getText().toString().contains("2 KB"));

        // An rtsp link's size lookup gives null, shown as a size text ending in " null".
        browser.onLoadResource(webView, "rtsp://example.org/live.mp4");
        Host.idleUntil(() -> ((TextView) activity.findViewById(R.id.total_filesize)).getText().toString().endsWith(" null"));
    }

    @Test
    public void emptyLinksPanelSaysSo() {
        // With no links, the menu item toasts novideolinks and leaves the panel hidden.
        shadowOf(activity).clickMenuItem(R.id.webview_show_links_fordownload);
        assertEquals(activity.getString(R.string.novideolinks), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layLinksforDownload).getVisibility());
    }

    @Test
    public void pageScriptReportsAVideoAndTheQuestionListsIt() throws Exception {
        ((WebView_Download.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("HtmlOut")).getVideoHTML(video);
        // The script interface only asks first; confirming its dialog opens the popup and adds the
        // link.
        Host.click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.POPUP_download).getVisibility());
        Host.idleUntil(() -> WebView_Download.listLinksDownload.contains(video));
    }

    @Test
    public void pageDownloadListsTheLinkUnderItsName() throws Exception {
        // The query string stays out of the name: the name field becomes clip.mp4, while the URL
        // with its query is stored whole in both lists.
        String page = video + "?from=googleusercontent.com";
        ShadowMediaMetadataRetriever.addMetadata(page, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        shadowOf(webView).getDownloadListener().onDownloadStart(page, "", "", "video/mp4", 2048);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText name = DownloadTest.nameField(shadowOf(dialog).getView());
        Host.idleUntil(() -> name.getText().toString().equals("clip.mp4"));
        // Cancelling the name dialog still lists the link, under its name and never with an empty
        // name.
        Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        Host.idleUntil(() -> WebView_Download.listLinksDownload.contains(page));
        shadowOf(activity).clickMenuItem(R.id.webview_show_links_fordownload);
        assertEquals("clip.mp4", rowText(0, R.id.videoname));
        assertFalse(activity.listVideoNameDownload.contains(""));
        assertTrue(WebView_Download.AllLinks.contains(page));
    }
}
