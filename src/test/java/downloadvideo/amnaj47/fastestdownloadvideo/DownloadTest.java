/*
 * Drives whole downloads against a local HTTP server made by Host.serve, then reads the saved file
 * back and compares it byte for byte with the served array. The entry points are the popup, a
 * page's download listener, a VIEW intent from another app, and a direct DownloadsList intent.
 * Each route ends in a started DownloadsList activity, and download() follows its newest entry
 * until the state leaves "running". start() must run before any test, because Host.startBrowser
 * also clears the app's static lists and paths.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.OkHttpDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * Downloads from a local server through the popup, the name dialogs, a page's
 * download request and another app's link.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * 300,001 bytes is 300,001 / 1024 = 292.97 KB, which is the text the popup must show before
     * nameDialogFromPopup goes on.
     */
    final byte[] video = new byte[300_001];
    HttpServer server;
    WebView_Download activity;
    File folder;

    @Before
    public void start() throws Exception {
        // A fixed seed gives the same content on every run, and every file check compares against
        // these bytes.
        new Random(7).nextBytes(video);
        // With ranges on, Range requests get 206 answers with Content-Range. The header names
        // movie.mp4, so the name dialog later swaps the URL's clip.mp4 for it.
        server = Host.serve("/clip.mp4", video, true, "attachment; filename=\"movie.mp4\"");
        activity = Host.startBrowser().get();
        // Emptying the queue here means that later reads of started activities see only what a
        // test triggers.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the first start's folder request is not looked at here
        }
        // This is the same folder that Host.prepare sets as WebView_Download.subFolder.
        folder = new File(Environment.getExternalStorageDirectory(), "Download/Video Download");
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Opens the DownloadsList that the browser started and waits until its last download ends. */
    DownloadsList.Download download() throws InterruptedException {
        // Intents without a component are skipped until the explicit DownloadsList start turns up.
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(DownloadsList.class.getName(), started.getComponent().getClassName());
        // Building the list activity from the browser's intent is what begins the download. The
        // newest entry in the static downloads list is the one it added.
        Robolectric.buildActivity(DownloadsList.class, started).setup();
        DownloadsList.Download download = DownloadsList.downloads.get(DownloadsList.downloads.size() - 1);
        // Running the looper lets progress posted to the main thread update state. Host.idleUntil
        // fails the assertion after about 500 × 20 ms.
        Host.idleUntil(() -> !download.state.equals("running"));
        return download;
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if there is none.
     */
    static EditText nameField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // For a leaf that is not an EditText, the instanceof check allows zero iterations, so the
        // method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = nameField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    AlertDialog nameDialogFromPopup(String url) throws InterruptedException {
        activity.getDownloadFast(url);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.POPUP_download).getVisibility());
        // The size label fills in only after the server's Content-Length arrives, showing 300,001
        // / 1024 = 292.97 KB.
        Host.idleUntil(() -> ((TextView) activity.findViewById(R.id.total_filesize)).getText().toString().contains("292.97 KB"));
        activity.findViewById(R.id.buttonDownload).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void popupDownloadsTheVideoInRangesUnderTheHeaderName() throws Exception {
        AlertDialog dialog = nameDialogFromPopup(Host.url(server, "/clip.mp4"));
        EditText name = nameField(shadowOf(dialog).getView());
        // The first name comes from the URL path. The header's name replaces it once the response
        // is read.
        assertEquals("clip.mp4", name.getText().toString());
        Host.idleUntil(() -> name.getText().toString().equals("movie.mp4"));
        // In these name dialogs the negative button is the one that accepts the name and starts
        // the download.
        Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);

        DownloadsList.Download download = download();
        assertEquals("done", download.state);
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "movie.mp4").toPath()));
        // A finished download leaves no .tmp partial file beside the result.
        assertFalse(new File(folder, "movie.mp4.tmp").exists());
        // The list activity's content root holds the ListView as its first child.
        ListView rows = (ListView) ((ViewGroup) WebView_Download.SetDownloadsList.findViewById(android.R.id.content)).getChildAt(0);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("100% done", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void nameDialogBranches() throws Exception {
        // A one-byte file named taken.mp4 forces the collision question further down.
        folder.mkdirs();
        Files.write(new File(folder, "taken.mp4").toPath(), new byte[]{1});
        String url = Host.url(server, "/clip.mp4");

        AlertDialog dialog = nameDialogFromPopup(url);
        EditText name = nameField(shadowOf(dialog).getView());
        Host.idleUntil(() -> name.getText().toString().equals("movie.mp4"));
        // A name that climbs out of the folder is refused. A fresh name dialog with the
        // guidesetName title replaces it, and no activity starts.
        name.setText("../escape.mp4");
        Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNotEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.guidesetName), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText taken = nameField(shadowOf(dialog).getView());
        Host.idleUntil(() -> taken.getText().toString().equals("movie.mp4"));
        taken.setText("taken.mp4");
        Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.nameisalready), shadowOf(question).getTitle().toString());
        // Answering no to the overwrite question returns to a name dialog.
        Host.click(question, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.guidesetName), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Answering yes overwrites: the file then holds the full video, not the single byte.
        Host.click(question, DialogInterface.BUTTON_POSITIVE);
        assertEquals("taken.mp4", download().name);
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "taken.mp4").toPath()));

        dialog = nameDialogFromPopup(url);
        EditText empty = nameField(shadowOf(dialog).getView());
        Host.idleUntil(() -> empty.getText().toString().equals("movie.mp4"));
        // An empty name makes the app choose six digits followed by .mp4.
        empty.setText("");
        Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        DownloadsList.Download timed = download();
        assertTrue(timed.name, timed.name.matches("\\d{6}\\.mp4"));
        assertTrue(folder.exists());
    }

    @Test
    public void pageDownloadRequests() throws Exception {
        // A blob: URL is not downloaded; the only response checked is the toast.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("blob:https://example.org/1", "", "", "video/mp4", 0);
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());

        // This server has no byte ranges and no Content-Disposition, so the name stays v.mp4,
        // taken from the path.
        HttpServer plain = Host.serve("/v.mp4", video, false, null);
        try {
            String url = Host.url(plain, "/v.mp4?host=googleusercontent.com");
            shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "", "", "video/mp4", video.length);
            // For this URL the listener opens the name dialog directly, without the popup.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            EditText name = nameField(shadowOf(dialog).getView());
            Host.idleUntil(() -> name.getText().toString().equals("v.mp4"));
            Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
            // peek leaves the intent queued, so download() can still take it.
            Intent started = shadowOf(activity).peekNextStartedActivity();
            assertTrue(started.hasExtra("StartNormaldownload"));
            assertEquals("done", download().state);
            assertArrayEquals(video, Files.readAllBytes(new File(folder, "v.mp4").toPath()));
        } finally {
            plain.stop(0);
        }

        // The range-serving URL goes through the popup instead and is started with
        // StartFastdownload.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(Host.url(server, "/clip.mp4"), "", "", "video/mp4", video.length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.POPUP_download).getVisibility());
        activity.findViewById(R.id.buttonDownload).performClick();
        Host.click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(activity).peekNextStartedActivity().hasExtra("StartFastdownload"));
        assertEquals("done", download().state);
    }

    @Test
    public void linkFromAnotherAppDownloadsAndStaysListedAfterRestart() throws Exception {
        // Building a new browser from a VIEW intent starts the download with no popup or dialog.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(Host.url(server, "/clip.mp4")));
        activity = Robolectric.buildActivity(WebView_Download.class, view).setup().get();
        assertEquals("clip.mp4", download().name);
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));

        // A row still marked running stands for a download cut off when the process ended.
        android.content.ContentValues cutOff = new android.content.ContentValues();
        cutOff.put("name", "cut.mp4");
        cutOff.put("state", "running");
        App.db2.insert("downloads", null, cutOff);
        // Clearing the static list makes DownloadsList reload its entries from the database.
        DownloadsList.downloads.clear();
        shadowOf(activity).clickMenuItem(R.id.viewDownloadList);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertTrue(list.hasExtra("View_Videolist"));
        Robolectric.buildActivity(DownloadsList.class, list).setup();
        // Two rows reload: the finished clip, and the cut-off row, which is now reported as
        // failed.
        assertEquals(2, DownloadsList.downloads.size());
        assertEquals("done", DownloadsList.downloads.get(0).state);
        assertEquals("clip.mp4", DownloadsList.downloads.get(0).name);
        assertEquals("failed", DownloadsList.downloads.get(1).state);
    }

    @Test
    public void failedDownloadLeavesNoFileAndBothModesSurviveServersWithoutRanges() throws Exception {
        // /missing.mp4 gets a 404 from Host.serve, so the fast download must fail.
        Intent intent = new Intent(activity, DownloadsList.class)
                .putExtra("SetDownUrl", Host.url(server, "/missing.mp4")).putExtra("SetDownName", "missing.mp4").putExtra("StartFastdownload", "");
        Robolectric.buildActivity(DownloadsList.class, intent).setup();
        DownloadsList.Download failed = DownloadsList.downloads.get(DownloadsList.downloads.size() - 1);
        Host.idleUntil(() -> !failed.state.equals("running"));
        assertEquals("failed", failed.state);
        assertFalse(new File(folder, "missing.mp4").exists());
        // A failed download leaves neither the file nor its .tmp partial.
        assertFalse(new File(folder, "missing.mp4.tmp").exists());

        HttpServer plain = Host.serve("/v.mp4", video, false, null);
        try {
            File file = new File(activity.getCacheDir(), "v.mp4");
            // The server ignores Range and sends no Accept-Ranges, yet the call with true still
            // writes the whole body. The progress callback does nothing.
            new OkHttpDownloader(null).download(Host.url(plain, "/v.mp4"), file, true, (done, total) -> { });
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        } finally {
            plain.stop(0);
        }
    }
}
