package downloadvideo.amnaj47.fastestdownloadvideo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.Utils;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Database_History;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Hide_keyboard;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class WebView_Download extends AppCompatActivity {

    WebView webView;
    RelativeLayout searchlayout;
    EditText urltext;
    Menu myMenu;
    TextView ShowTitleurl;
    SwipeRefreshLayout swipeLayout;
    LinearLayout POPUP_download;
    ImageButton stopload;
    private FrameLayout customViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    ListView listviewDownloadLinks;
    boolean UseDesktopMode;
    String file_size;
    Button btnGo;
    Hide_keyboard hide_keyboard;
    Database_History database_history;
    public static Set<String> AllLinks = new HashSet<>();
    public static ArrayList<String> listLinksDownload = new ArrayList<>();
    Map<String, String> listVideoSizeDownload = new HashMap<>();
    ArrayList<String> listVideoNameDownload = new ArrayList<>();
    public static Map<String,Bitmap> bitmapLinksdownload = new HashMap<>();
    public static int linksCount=0;

    public class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (UseDesktopMode) {
                // The viewport rewrite runs here, on page start and on page finish. Desktop mode
                // forces a 1024-pixel layout with zoom locked at 1.0. Mobile mode uses the device
                // width and allows up to 10x zoom. If a page has no viewport meta tag, the script
                // fails inside the page, not in Java.
                view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=1024,initial-scale=1.0,maximum-scale=1.0');");
            } else {
                view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=device-width,initial-scale=1.0,maximum-scale=10.0');");
            }
            try {
                if (url.contains("drive.google.com/file/d") && url.contains("?usp=drive_web")) {
                    String driver_id = url.substring(url.indexOf("d/") + 2);
                    view.loadUrl("https://docs.google.com/uc?id=" + driver_id.replace("?usp=drive_web", "") + "&export=download");
                } else if (url.contains("drive.google.com/file/d")) {
                    String driver_id = url.substring(url.indexOf("d/") + 2);
                    view.loadUrl("https://docs.google.com/uc?id=" + driver_id.replaceAll("/view", "") + "&export=download");
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (url.contains("&signature")) {
                    // This drops everything from "&mime=" to the end, then keeps only the text
                    // after "driveid=". For example, "...driveid=XYZ&mime=video" becomes "XYZ". If
                    // either marker is missing, indexOf gives -1 and substring throws, which the
                    // catch below absorbs.
                    String driver_id = url.replace(url.substring(url.indexOf("&mime=")), "");
                    view.loadUrl("https://docs.google.com/uc?id=" + driver_id.substring(driver_id.indexOf("driveid=")).replaceAll("driveid=", "") + "&export=download");
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(chechUrlendwith(url)) {
                    getDownloadFast(url);
                // Size and file-name lookups run only for a URL not already in listLinksDownload.
                // When the list is empty, they always run.
                if (listLinksDownload.size() > 0) {
                    boolean mboolean = checklistContents(listLinksDownload, url);
                    if (!mboolean) {
                        getFileSize(url);
                        String requestfilename = URLUtil.guessFileName(url, null, "*/*");
                        if (requestfilename != null) {
                            listVideoNameDownload.add(requestfilename);
                        }
                    }
                } else {
                    getFileSize(url);
                    String requestfilename = URLUtil.guessFileName(url, null, "*/*");
                    if (requestfilename != null) {
                        listVideoNameDownload.add(requestfilename);
                    }
                }
            }
            try {
                String mhost = getDomain(url);
                // A true return cancels the navigation. That happens when the lowercased host or
                // the full URL is in hosts or hosts2. If getDomain throws, the method returns
                // false and the page loads.
                return hosts.contains(mhost.toLowerCase(locale)) || hosts2.contains(mhost.toLowerCase(locale))|| hosts.contains(url)|| hosts2.contains(url);
            } catch (URISyntaxException e) {
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hide_keyboard.hide();
            EvaluateScriptFile(view);
            if (myMenu != null) {
                if (hosts.contains(url)) {
                    myMenu.findItem(R.id.BlockPage).setVisible(false);
                    myMenu.findItem(R.id.unBlockPage).setVisible(true);
                } else {
                    myMenu.findItem(R.id.BlockPage).setVisible(true);
                    myMenu.findItem(R.id.unBlockPage).setVisible(false);
                }
                if (UseDesktopMode) {
                    myMenu.findItem(R.id.desktopsite).setVisible(false);
                    myMenu.findItem(R.id.mobilesite).setVisible(true);
                } else {
                    myMenu.findItem(R.id.desktopsite).setVisible(true);
                    myMenu.findItem(R.id.mobilesite).setVisible(false);
                }
            }

            if (view.getUrl() != null) {
                try {
                    if (database_history.getAllContacts().size() > 0) {
                        // A visit is recorded only when it differs from the last history entry.
                        // Reloads therefore add nothing, but returning to an earlier page adds it
                        // again.
                        if (!database_history.getAllContacts().get(database_history.getAllContacts().size() - 1).getUrl().equals(view.getUrl())) {
                            database_history.addContacts(new Database_History.Contact(view.getUrl(), view.getTitle()));
                        }
                    } else {
                        database_history.addContacts(new Database_History.Contact(view.getUrl(), view.getTitle()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (UseDesktopMode) {
                view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=1024,initial-scale=1.0,maximum-scale=1.0');");
            } else {
                view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=device-width,initial-scale=1.0,maximum-scale=10.0');");
            }
            // The script must be injected before freeze_gif() is called, because that call relies
            // on the function the script defines.
            injectScriptFile(view, "stopgif.js");
            view.loadUrl("javascript:freeze_gif();");
            swipeLayout.setRefreshing(false);
            btnGo.setVisibility(View.VISIBLE);
            stopload.setVisibility(View.GONE);
            // The cache, including disk files, is cleared after every finished page.
            webView.clearCache(true);
            webView.freeMemory();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            urltext.setBackgroundColor(0);
            if (myMenu != null) {
                myMenu.findItem(R.id.webview_previous_page).setIcon(R.drawable.ic_action_back);
                myMenu.findItem(R.id.webview_next_page).setIcon(R.drawable.ic_action_next);
                if (url != null) {
                    myMenu.findItem(R.id.webview_show_links_fordownload).setIcon(R.drawable.ic_download);
                    myMenu.findItem(R.id.share).setVisible(true);
                }
            }
            POPUP_download.setVisibility(View.GONE);
            linksCount = 0;
            invalidateOptionsMenu();
            // These collections are static and shared by every instance of this activity. Each new
            // page start empties them and resets linksCount, so only links from the current page
            // are offered.
            AllLinks.clear();
            listLinksDownload.clear();
            listVideoSizeDownload.clear();
            listVideoNameDownload.clear();
            bitmapLinksdownload.clear();
            listviewDownloadLinks.refreshDrawableState();
            listviewDownloadLinks.invalidateViews();

            if (UseDesktopMode) {
                view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=1024,initial-scale=1.0,maximum-scale=1.0');");
            } else {
                view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=device-width,initial-scale=1.0,maximum-scale=10.0');");
            }

            stopload.setVisibility(View.VISIBLE);
            ShowTitleurl.setText("");
            btnGo.setVisibility(View.GONE);
            ImageView weblogo = (ImageView)findViewById(R.id.weblogo);
            weblogo.setImageBitmap(null);
            swipeLayout.setRefreshing(true);
            urltext.setText(url);
        }

    }

    /**
     * The result is written to the activity field file_size, not kept per task. onPreExecute
     * resets it, and onPostExecute reads the field rather than its argument, so overlapping tasks
     * share one value.
     */
    class getfileSize extends AsyncTask<String, Integer, String> {
        String url;
        @Override
        protected void onPreExecute() {
            file_size = null;
            TextView total_filesize = (TextView) findViewById(R.id.total_filesize);
            total_filesize.setText(getString(R.string.size) + "\n " + getString(R.string.waitCheckUrl));
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            URL filesizeUrl = null;
            try {
                filesizeUrl = new URL(params[0]);
                url = params[0];
                Uri uri = Uri.parse(url);
                if ("https".equals(uri.getScheme())) {
                    HttpsURLConnection httpsurl = (HttpsURLConnection) filesizeUrl.openConnection();
                    SSLContext sc = Utils.createSSLContext();
                    // The socket factory is replaced only when Utils returns a context. Otherwise
                    // the connection keeps its default factory.
                    if (sc != null) {
                        httpsurl.setSSLSocketFactory(sc.getSocketFactory());
                    }
                    // Reading the header opens the connection. A missing Content-Length header
                    // gives null, which leads to the "null" size branch below.
                    String newcon = httpsurl.getHeaderField("content-length");
                    try {
                        file_size = newcon;
                    }catch (NumberFormatException n)
                    {
                        n.printStackTrace();
                    }
                } else {
                    URLConnection conn = filesizeUrl.openConnection();
                    String newcon = conn.getHeaderField("content-length");
                    try {
                        file_size = newcon;
                    }catch (NumberFormatException n)
                    {
                        n.printStackTrace();
                    }
                }

            } catch (MalformedURLException m) {
                m.printStackTrace();
            } catch (IOException i) {
                i.printStackTrace();
            }catch (android.os.NetworkOnMainThreadException n)
            {
                n.printStackTrace();
            }
            return file_size;
        }

        @Override
        protected void onPostExecute(String result) {
            TextView total_filesize = (TextView) findViewById(R.id.total_filesize);
            Button buttonDownload = (Button) findViewById(R.id.buttonDownload);
            Button buttoShare = (Button) findViewById(R.id.buttonShare);
            if (file_size != null) {

                total_filesize.setText(getString(R.string.size) + "\n "+getFileSizefromURl(Long.parseLong(file_size)));
                // For signed, non-YouTube "videoplayback" links, a reported length of 0 disables
                // download and share and closes the popup.
                if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube")) {
                    if (Long.parseLong(file_size) == 0) {
                        buttonDownload.setEnabled(false);
                        buttoShare.setEnabled(false);
                        POPUP_download.setVisibility(View.GONE);
                    }else {
                        buttonDownload.setEnabled(true);
                        buttoShare.setEnabled(true);
                    }
                } else {
                    buttonDownload.setEnabled(true);
                    buttoShare.setEnabled(true);
                }

            } else if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube") || url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&app=storage") && !url.contains("youtube")) {
                buttonDownload.setEnabled(false);
                buttoShare.setEnabled(false);
                POPUP_download.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.this_invalid_url), Toast.LENGTH_SHORT).show();
            } else {
                buttonDownload.setEnabled(true);
                buttoShare.setEnabled(true);
                total_filesize.setText(getString(R.string.size) + " null");
            }

        }
    }

    /**
     * Pages call this through the JavaScript bridge on a WebView thread. The work is posted to the
     * UI thread because it touches views.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void getVideoHTML(final String html) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeLayout.setEnabled(false);
                        // Constructing a URL rejects strings that are not well-formed, so such
                        // calls show no popup.
                        URL getlink = new URL(html);
                        String url = getlink.toString();
                        if (url != null) {
                            if(chechUrlendwith(url)){
                            callShowDownloadpopup(url);
                            }else if(chechExtensionUrl(url)){
                                callShowDownloadpopup(url);
                            }
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Refresh-by-swipe is turned off only while the link is checked, and it is
                        // restored even when the check throws.
                        swipeLayout.setEnabled(true);
                    }
                }
            });
        }
    }
     /**
      * The default locale is read once, when the class loads, and is used to lowercase hosts
      * before matching.
      */
     private static final Locale locale = Locale.getDefault();
    public static final Set<String> hosts = new HashSet<>();
    public static final Set<String> hosts2 = new HashSet<>();


    class MyWebChromeClient extends WebChromeClient {

       public Bitmap getDefaultVideoPoster()
        {
        	return null;
	}
        @SuppressWarnings("deprecation")
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Passing the current quota back keeps the database quota from growing.
            quotaUpdater.updateQuota(currentQuota);
            Log.d("DatabaseQuota", url + databaseIdentifier + currentQuota + estimatedSize+totalQuota);
        }

        @Override
        public boolean onJsTimeout() {
            return super.onJsTimeout();
        }
        @SuppressWarnings("deprecation")
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d("(ConsoleMessage)", message + "_"+lineNumber+"_"+sourceID);
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
        @SuppressWarnings("deprecation")
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota updater is never called. The whole cache is cleared instead of raising the
            // limit.
            clearcache(WebView_Download.this);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            ShowTitleurl.setText(title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            ImageView weblogo = (ImageView)findViewById(R.id.weblogo);
            weblogo.setImageBitmap(icon);
        }

        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored, and both overloads share one path.
            onShowCustomView(view, callback);

        }
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN are swapped together so the window
            // actually goes fullscreen. onHideCustomView reverses the pair.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            webView.setVisibility(View.GONE);
            searchlayout.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;

        }
        public void onHideCustomView() {
            super.onHideCustomView();
            // There is nothing to undo if no custom view is showing.
            if (mCustomView == null)
                return;
            // Hide the custom view.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            searchlayout.setVisibility(View.VISIBLE);
            mCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            // The player is told the view is gone only after it has been removed from the
            // container.
            customViewCallback.onCustomViewHidden();
            // Clearing the field lets the next onShowCustomView be accepted.
            mCustomView = null;
        }

    }


}
