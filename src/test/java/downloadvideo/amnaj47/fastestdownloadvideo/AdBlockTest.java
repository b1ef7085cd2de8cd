/*
 * Starts the browser under Robolectric and drives its WebViewClient directly. It serves block
 * lists from local HTTP servers and checks which requests the client blocks, lets through or
 * refuses to load.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import downloadvideo.amnaj47.fastestdownloadvideo.tool.DownloadBlacklist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The built-in and downloaded ad-block lists, and what the browser does with them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBlockTest {
    /**
     * Recreated before each test by start().
     */
    WebView_Download activity;
    WebView webView;
    /**
     * The client the browser installed on its WebView, called directly as the web engine would
     * call it.
     */
    WebViewClient browser;

    /**
     * Every test gets a freshly started browser and its WebView.
     */
    @Before
    public void start() throws Exception {
        activity = Host.startBrowser().get();
        webView = activity.findViewById(R.id.webViews);
        browser = shadowOf(webView).getWebViewClient();
    }

    /**
     * A minimal subresource GET with no headers, enough for shouldInterceptRequest.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    boolean blocked(String url) throws Exception {
        android.webkit.WebResourceResponse response = browser.shouldInterceptRequest(webView, request(url));
        // Blocked means an empty substitute response; null means the request goes on to the
        // network untouched.
        return response != null && response.getData().available() == 0;
    }

    /**
     * Covers download, reload from disk, blocking by host, blocking by script content, and reading
     * the lists again with no network.
     */
    @Test
    public void downloadedAndBuiltInListsBlockHostsAndScripts() throws Exception {
        // The mixed-case entry and the entry with a scheme check that host entries are normalised
        // before matching.
        HttpServer hostsList = Host.serve("/mylist/list1.txt", "Ads.Example.net\nhttp://tracker.example.net\n".getBytes(StandardCharsets.UTF_8), false, null);
        HttpServer badList = Host.serve("/mylist/badlist1.txt", "evilminer\n".getBytes(StandardCharsets.UTF_8), false, null);
        HttpServer script = Host.serve("/miner.js", "var job = 'evilminer';\n".getBytes(StandardCharsets.UTF_8), false, null);
        try {
            // list2.txt is not served, so its fetch fails and must be skipped without stopping
            // badlist1.txt.
            String[] urls = {Host.url(hostsList, "/mylist/list1.txt"), Host.url(hostsList, "/mylist/list2.txt"), Host.url(badList, "/mylist/badlist1.txt")};
            new DownloadBlacklist(activity, urls).execute(urls);
            // Waits until addBlacklist has loaded both kinds of list, lower-cased hosts into
            // hosts2 and script words into badarrayList.
            Host.idleUntil(() -> WebView_Download.hosts2.contains("ads.example.net") && activity.badarrayList.contains("evilminer"));
            File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/blacklist");
            // The file names follow DownloadBlacklist's rule: a block_ prefix, except for names
            // starting with badlist.
            assertTrue(new File(folder, "block_list1.txt").exists());
            assertTrue(new File(folder, "badlist1.txt").exists());
            assertFalse(new File(folder, "block_list2.txt").exists());

            // doubleclick.net comes from the built-in list, not from the served files.
            Host.idleUntil(() -> WebView_Download.hosts.contains("doubleclick.net"));
            // A subdomain of a listed host is blocked too.
            assertTrue(blocked("https://ad.doubleclick.net/banner.png"));
            assertTrue(blocked("https://ads.example.net/banner.png"));
            // The entry written with a scheme still blocks its host.
            assertTrue(blocked("http://tracker.example.net/pixel.gif"));
            assertNull(browser.shouldInterceptRequest(webView, request("https://example.org/picture.png")));
            // true means the page load is refused for a listed host and allowed otherwise.
            assertTrue(browser.shouldOverrideUrlLoading(webView, "https://ads.example.net/page"));
            assertFalse(browser.shouldOverrideUrlLoading(webView, "https://example.org/page"));

            // Script blocking by content is off by default, so the script containing a listed word
            // still loads.
            assertFalse(blocked(Host.url(script, "/miner.js")));
            activity.CheckSCR = true;
            assertTrue(blocked(Host.url(script, "/miner.js")));

            // With no active network, the next browser start must take the lists from the saved
            // folder.
            shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Host.startBrowser();
            // hosts2 is refilled from disk even without network.
            Host.idleUntil(() -> WebView_Download.hosts2.contains("ads.example.net"));
        } finally {
            // Servers are stopped even when an assertion fails, so their ports do not leak into
            // other tests.
            hostsList.stop(0);
            badList.stop(0);
            script.stop(0);
        }
    }
}
