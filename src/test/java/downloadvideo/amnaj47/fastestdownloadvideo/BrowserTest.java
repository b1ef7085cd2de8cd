/*
 * Starts the browser activity under Robolectric and drives it through its address bar, menu, key
 * events, dialogs and the WebView's installed clients. It then checks what was loaded, shown,
 * stored, shared or enqueued. Robolectric's shadows record loads, reloads and goBack calls, and
 * the main looper is idled wherever the code under test posts work.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;


/**
 * The browser screen, with the web engine driven as it would
 * drive the app's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Recreated before each test, so counters such as goBack invocations start at zero.
     */
    WebView_Download activity;
    WebView webView;

    @Before
    public void start() throws Exception {
        activity = Host.startBrowser().get();
        webView = activity.findViewById(R.id.webViews);
    }

    /**
     * Types into the address bar, presses Go and returns what the WebView was last asked to load.
     */
    String go(String typed) {
        ((EditText) activity.findViewById(R.id.edittext)).setText(typed);
        activity.findViewById(R.id.btnGo).performClick();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void addressBarOpensAddressesAndSearchesWords() {
        // An address with a scheme is loaded as typed.
        assertEquals("https://example.org/a", go("https://example.org/a"));
        assertEquals("http://www.example.org", go("www.example.org"));
        assertEquals("http://example.org/b", go("example.org/b"));
        // about: and file: addresses are kept as they are.
        assertEquals("about:blank", go("about:blank"));
        assertEquals("file:///sdcard/Download/notes.html", go("file:///sdcard/Download/notes.html"));
        // Text that is not an address becomes a Google search, with the spaces left unencoded.
        assertEquals("http://www.google.com/search?q=cute cats", go("cute cats"));

        ((EditText) activity.findViewById(R.id.edittext)).setText("example.net");
        ((EditText) activity.findViewById(R.id.edittext)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // The keyboard's Go action loads just as the button does.
        assertEquals("http://example.net", shadowOf(webView).getLastLoadedUrl());

        EditText address = activity.findViewById(R.id.edittext);
        address.setText("example.com");
        // Enter acts on key down: the text present at that moment is loaded.
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        address.setText("example.com/later");
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The key-up after the text changed loads nothing, so the last load is still example.com.
        assertEquals("http://example.com", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Drives one page through start, title and finish, then checks the toolbar state, the single
     * history row and the scripts injected into the page.
     */
    @Test
    public void pageLifeFollowsThePageAndWritesHistoryAndInjectsScripts() throws Exception {
        // The page the clients are told about; its loaded list records every URL the browser hands
        // to it.
        Host.Page page = new Host.Page(activity);
        page.loadUrl("https://example.org/");
        webView.loadUrl("https://example.org/");
        ShadowWebView engine = shadowOf(webView);
        // The engine's page-start callback is what switches the toolbar into loading mode.
        engine.getWebViewClient().onPageStarted(page, "https://example.org/", null);
        // Menu changes are posted to the main looper, so they only show after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.myMenu.findItem(R.id.share).isVisible());
        // The previous-page item carries the back icon once a page has started.
        assertEquals(R.drawable.ic_action_back, shadowOf(activity.myMenu.findItem(R.id.webview_previous_page).getIcon()).getCreatedFromResId());
        assertEquals("https://example.org/", ((EditText) activity.findViewById(R.id.edittext)).getText().toString());
        // While loading, the stop button replaces Go.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Stopload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnGo).getVisibility());

        // The received title goes into the title bar.
        engine.getWebChromeClient().onReceivedTitle(page, "Example page");
        assertEquals("Example page", ((TextView) activity.findViewById(R.id.ShowTitleurl)).getText().toString());

        engine.getWebViewClient().onPageFinished(page, "https://example.org/");
        // A second finish for the same page is the case being tested: history must still hold one
        // row.
        engine.getWebViewClient().onPageFinished(page, "https://example.org/");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnGo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Stopload).getVisibility());
        // Exactly one history row, holding the finished page's URL.
        assertEquals(1, activity.database_history.getAllContacts().size());
        assertEquals("https://example.org/", activity.database_history.getAllContacts().get(0).getUrl());
        // Rebuilding the menu after finish shows the block-page and mobile-site items.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.myMenu.findItem(R.id.BlockPage).isVisible());
        assertTrue(activity.myMenu.findItem(R.id.mobilesite).isVisible());

        // The assets are expected in the page Base64-encoded without line breaks, so the test
        // encodes them the same way.
        String videoScript = android.util.Base64.encodeToString(read("loadvideohtml.js"), android.util.Base64.NO_WRAP);
        String gifScript = android.util.Base64.encodeToString(read("stopgif.js"), android.util.Base64.NO_WRAP);
        // The video script arrives through evaluateJavascript.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(videoScript));
        // The GIF script arrives through a loaded URL.
        assertTrue(page.loaded.stream().anyMatch(url -> url.contains(gifScript)));
        // freeze_gif() is called last, after its script has been injected.
        assertEquals("javascript:freeze_gif();", page.loaded.get(page.loaded.size() - 1));
    }

    /**
     * Reads a packaged asset in full.
     */
    byte[] read(String asset) throws Exception {
        try (java.io.InputStream in = activity.getAssets().open(asset)) {
            return in.readAllBytes();
        }
    }

    /**
     * Each switch changes the user agent, loads a viewport script and reloads, so two switches
     * give two reloads.
     */
    @Test
    public void desktopAndMobileSiteSwitchUserAgentAndViewport() {
        shadowOf(activity).clickMenuItem(R.id.mobilesite);
        // Mobile mode uses a mobile browser agent and device-width viewport.
        assertTrue(webView.getSettings().getUserAgentString().contains("Mobile Safari"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("width=device-width"));
        shadowOf(activity).clickMenuItem(R.id.desktopsite);
        // Desktop mode uses a Linux desktop agent and a 1024-pixel viewport.
        assertTrue(webView.getSettings().getUserAgentString().contains("X11; Linux x86_64"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("width=1024"));
        assertEquals(2, shadowOf(webView).getReloadInvocations());
    }

    /**
     * A long press opens a dialog whose choices depend on the hit-test type: link or image.
     */
    @Test
    public void longPressOnLinkCopiesAndOpensAndOnImageSaves() {
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/link"));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // On a link, the neutral button copies the address to the clipboard.
        Host.click(dialog, DialogInterface.BUTTON_NEUTRAL);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://example.org/link", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // On a link, the positive button opens it in the WebView.
        Host.click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.org/link", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.org/cat.png"));
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // On an image, the fourth item enqueues exactly one DownloadManager request for the image
        // URL.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://example.org/cat.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // On an image, the fifth item downloads and shares it once DownloadManager reports
        // completion.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // The share is started as a chooser, and the real intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The shared file goes out as a content URI with read permission granted, never as a file
        // path.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Covers share, home, the previous-page item, and what the back key does in each state.
     */
    @Test
    public void pageMenuAndBackKey() {
        webView.loadUrl("https://example.org/page");
        // Share sends the current URL as plain text through a chooser.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/page", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.gotohome);
        assertEquals("http://google.com", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).setCanGoBack(true);
        shadowOf(activity).clickMenuItem(R.id.webview_previous_page);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // With history, the back key goes back like the menu item.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(webView).getGoBackInvocations());

        shadowOf(activity).clickMenuItem(R.id.historyUrl);
        // With the history list open, back closes the list instead of going back.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.layHistoryList).getVisibility());
        // The goBack count is still 2, so the page did not move.
        assertEquals(2, shadowOf(webView).getGoBackInvocations());

        // The details item shows the how-to text in a dialog.
        shadowOf(activity).clickMenuItem(R.id.details);
        assertEquals(activity.getString(R.string.howto), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(webView).setCanGoBack(false);
        // With nowhere to go back, back asks whether to exit, and the positive button finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exitornot), shadowOf(exit).getTitle().toString());
        Host.click(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * A full-screen view hides the page, and back restores it and calls the engine's hide
     * callback.
     */
    @Test
    public void fullScreenVideoHidesThePageUntilBack() {
        View video = new View(activity);
        boolean[] hidden = {false};
        // The engine hands over a view plus a callback to run when full screen ends.
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, webView.getVisibility());
        FrameLayout container = activity.findViewById(R.id.customViewContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(video, container.getChildAt(0));

        // onKeyDown returns true, so the back press is consumed and does not close the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        // The engine is told that full screen ended.
        assertTrue(hidden[0]);
        assertFalse(activity.inCustomView());
    }

    /**
     * The receiver registered by the browser turns connectivity broadcasts into the browser's
     * isConnected flag.
     */
    @Test
    public void connectionChangesReachTheBrowser() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // No active network gives IsDisconnected, which clears the flag.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.isConnected);
        // A connected Wi-Fi network gives IsConnected, which sets the flag.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isConnected);
    }
}
