/*
 * Drives the browser's history list, page blocking, the blacklist editor, settings and certificate
 * prompts through its menu and WebViewClient. start() launches through Host, which clears the
 * static hosts set, and keeps the WebView and its client. open() plays a page load as the engine
 * reports it, which is what records a history visit. Blocking is checked in two places: the user
 * list file Mylist.txt under the app's external data folder, and WebView_Download.hosts. The
 * certificate prompt's choice is stored in databaseSettings, and the settings screen reads and
 * changes it.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import downloadvideo.amnaj47.fastestdownloadvideo.tool.MyBlacklist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

/**
 * History, blocking pages, the blacklist screen, settings and
 * certificate errors.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndListsTest {
    WebView_Download activity;
    WebView webView;
    WebViewClient browser;

    @Before
    public void start() throws Exception {
        activity = Host.startBrowser().get();
        webView = activity.findViewById(R.id.webViews);
        browser = shadowOf(webView).getWebViewClient();
    }

    /**
     * A separate Host.Page loads the URL and is passed to onPageStarted and onPageFinished. The
     * activity's own WebView then loads the same URL, so both report it.
     */
    void open(String url) {
        Host.Page page = new Host.Page(activity);
        page.loadUrl(url);
        browser.onPageStarted(page, url, null);
        browser.onPageFinished(page, url);
        webView.loadUrl(url);
    }

    @Test
    public void historyListsVisitsLoadsCopiesAndClears() {
        open("https://example.org/one");
        shadowOf(activity).clickMenuItem(R.id.historyUrl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layHistoryList).getVisibility());
        ListView list = activity.findViewById(R.id.listHistory);
        // One visit gives one row, numbered from 1.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.textListNum)).getText().toString());
        assertEquals("https://example.org/one", ((TextView) row.findViewById(R.id.textList)).getText().toString());

        // A long press opens a dialog whose positive button copies the row's URL to the clipboard.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        Host.click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.org/one",
                activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // Loading another page first means the row click must load "one" again for the check to
        // pass. The click also hides the list.
        webView.loadUrl("https://example.org/two");
        shadowOf(list).performItemClick(0);
        assertEquals("https://example.org/one", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.layHistoryList).getVisibility());

        // Clearing empties both the adapter and the history database.
        activity.findViewById(R.id.clearWebhistory).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(activity.database_history.getAllContacts().isEmpty());
    }

    File myList() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/blacklist/Mylist.txt");
    }

    @Test
    public void blockAndUnblockThisPage() throws Exception {
        // Mixed case and a query test how the URL is stored. The file keeps it verbatim while
        // hosts keeps it lowercased.
        String page = "https://Example.org/watch?v=1&q=a+b";
        open(page);
        shadowOf(activity).clickMenuItem(R.id.BlockPage);
        // A second click adds nothing: the file holds the URL once, with no trailing newline.
        shadowOf(activity).clickMenuItem(R.id.BlockPage);
        assertEquals(page, new String(Files.readAllBytes(myList().toPath()), StandardCharsets.UTF_8));
        assertTrue(WebView_Download.hosts.contains(page.toLowerCase()));
        // A blocked URL has its navigation overridden, and any request for it gets an empty
        // response body.
        assertTrue(browser.shouldOverrideUrlLoading(webView, page));
        assertEquals(0, browser.shouldInterceptRequest(webView, page).getData().available());
        // Finishing a blocked page shows unBlockPage and hides BlockPage in the menu.
        browser.onPageFinished(new Host.Page(activity), page);
        assertTrue(activity.myMenu.findItem(R.id.unBlockPage).isVisible());
        assertFalse(activity.myMenu.findItem(R.id.BlockPage).isVisible());
        // The block action is also run with hosts typed into the address field. Only
        // ads.example.org is still in the file after the unblock below.
        for (String typed : new String[] {"example.org", "ads.example.org"}) {
            ((EditText) activity.findViewById(R.id.edittext)).setText(typed);
            shadowOf(activity).clickMenuItem(R.id.BlockPage);
        }

        open(page);
        shadowOf(activity).clickMenuItem(R.id.unBlockPage);
        // The 2 s idle lets the delayed file rewrite finish before the file is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("ads.example.org\n", new String(Files.readAllBytes(myList().toPath()), StandardCharsets.UTF_8));
        assertFalse(WebView_Download.hosts.contains(page.toLowerCase()));

        open("https://www.youtube.com/watch?v=2");
        shadowOf(activity).clickMenuItem(R.id.unBlockPage);
        // This youtube.com page is refused with a toast rather than unblocked.
        assertEquals("cannot :(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blacklistScreenDeletesEditsAndHandsBackTheList() throws Exception {
        // Waits for the built-in list to reach hosts before the user list is changed.
        Host.idleUntil(() -> WebView_Download.hosts.contains("doubleclick.net"));
        StringBuilder rest = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            rest.append("https://ads").append(i).append(".example/banner\n");
        }
        open("https://A.example/");
        shadowOf(activity).clickMenuItem(R.id.BlockPage);
        // The appended text begins with a newline because the A entry was written without one. The
        // file is then A, 500 lines, and later B, which makes 502 rows.
        Files.write(myList().toPath(), ("\n" + rest).getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
        open("https://B.example/");
        shadowOf(activity).clickMenuItem(R.id.BlockPage);
        shadowOf(activity).clickMenuItem(R.id.Blacklist);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        MyBlacklist blacklist = Robolectric.buildActivity(MyBlacklist.class, request).setup().get();
        ListView list = blacklist.findViewById(R.id.list_blacklist);
        assertEquals(502, list.getAdapter().getCount());
        // Row numbers start at 1, so index 1 shows "2".
        assertEquals("2", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textListNum)).getText().toString());

        // Deleting row 0 (A) rewrites the file as the 500 lines followed by B, each ending in a
        // newline.
        shadowOf(list).performItemClick(0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rest.append("https://B.example/\n");
        assertEquals(rest.toString(), new String(Files.readAllBytes(myList().toPath()), StandardCharsets.UTF_8));
        assertEquals(501, list.getAdapter().getCount());
        assertFalse(WebView_Download.hosts.contains("https://a.example/"));

        blacklist.findViewById(R.id.EditList).performClick();
        EditText editor = blacklist.findViewById(R.id.Blacklist);
        assertEquals(rest.toString(), editor.getText().toString());
        // Saving the editor replaces the whole list. After the 200 ms idle the ListView shows the
        // three lines.
        editor.setText("ads.d.example\nc.example\nd.example\n");
        blacklist.findViewById(R.id.saveList).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, list.getAdapter().getCount());
        // Deleting row 2 (d.example) leaves the first two lines.
        shadowOf(list).performItemClick(2);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ads.d.example\nc.example\n", new String(Files.readAllBytes(myList().toPath()), StandardCharsets.UTF_8));

        // saveAll finishes the screen with result code 2. Passing that result to the browser
        // reloads hosts from the file, so the edited entry appears and the deleted B is gone.
        blacklist.findViewById(R.id.saveAll).performClick();
        assertTrue(blacklist.isFinishing());
        assertEquals(2, shadowOf(blacklist).getResultCode());
        shadowOf(activity).receiveResult(request, 2, null);
        assertTrue(WebView_Download.hosts.contains("ads.d.example"));
        assertFalse(WebView_Download.hosts.contains("https://b.example/"));
    }

    /**
     * The handler writes proceed as true and cancel as false into the array. The method returns
     * how many dialogs the error opened, counted from before the call.
     */
    int sslError(boolean[] proceeded) {
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                proceeded[0] = false;
            }
        };
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        browser.onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("example.org", "nobody", new Date(), new Date()), "https://example.org/"));
        return ShadowAlertDialog.getShownDialogs().size() - dialogs;
    }

    @Test
    public void certificateErrorAsksUntilDontAskAgainThenSettingsAskAgain() {
        boolean[] proceeded = {false};
        assertEquals(1, sslError(proceeded));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) prompt.findViewById(R.id.skip)).setChecked(true);
        Host.click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(proceeded[0]);
        assertEquals("hide", WebView_Download.databaseSettings.getAllContacts().get(0).getDialog());

        proceeded[0] = false;
        // With "hide" stored, a second error proceeds with no dialog.
        assertEquals(0, sslError(proceeded));
        assertTrue(proceeded[0]);

        shadowOf(activity).clickMenuItem(R.id.settings_page);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        MenuSettting screen = Robolectric.buildActivity(MenuSettting.class, settings).setup().get();
        CheckBox warning = screen.findViewById(R.id.sslWarning);
        // The settings checkbox reflects "hide" as unchecked.
        assertFalse(warning.isChecked());
        warning.setChecked(true);
        screen.finish();
        // The browser's setting reads "show" even though the result is RESULT_CANCELED.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("show", activity.contactsettings.getDialog());

        proceeded[0] = false;
        // The prompt is back, and because no button is pressed the handler stays unresolved.
        assertEquals(1, sslError(proceeded));
        assertFalse(proceeded[0]);
    }
}
