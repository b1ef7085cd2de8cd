/*
 * Runs an in-app browser that filters requests against blocklists, spots media links while pages
 * load, and hands a chosen link and file name to DownloadsList through intent extras. onCreate
 * sets up ads, the download folders and their document-tree access, a background thread that fills
 * the static hosts and hosts2 sets and the badarrayList list from assets and from files under the
 * app data folder, and the WebView with MyBrowser and MyWebChromeClient. MyBrowser answers blocked
 * requests with an empty response and passes media URLs to getDownloadFast, whose popup the
 * getfileSize task then fills in. The static link list, the name list, the size map and the bitmap
 * map describe the current page only: onPageStarted clears them, and populateView reads them at
 * the same position. The SSL prompt reads and writes its "don't ask again" choice in the first row
 * of DatabaseSettings.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.database2.DatabaseSettings;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Database_History;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Hide_keyboard;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.DownloadBlacklist;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.detectOutofmem;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getFilenameFromHeader;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.MenuItem;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.ListVideoFile;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.LoadingDialog;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.MyBlacklist;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import android.inputmethodservice.InputMethodService;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Base64;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import android.graphics.BitmapFactory;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.CheckIsVideoDuration;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getVideoThumbnail;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getvideofileSize;
import java.net.URLConnection;
import java.text.DecimalFormat;
import android.os.storage.StorageManager;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import java.io.ByteArrayInputStream;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.os.AsyncTask;
import android.webkit.WebStorage;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.Utils;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class WebView_Download extends AppCompatActivity {
    /**
     * Popup with download, share and cancel buttons. getDownloadFast,
     * getDownloadFastForListviewClicked and RunDectectDownloadmanager show it. Its own buttons
     * hide it again, as do getfileSize when a signed streaming link reports no usable size and
     * onPageStarted.
     */
    LinearLayout POPUP_download;
    ImageButton stopload;
    EditText urltext,editTextCustomUrl;
    Button btnGo,reload,buttonHideeditname;
    LinearLayout layLinksforDownload,layHistoryList;
    LayoutInflater layoutInflaterLinkdownload;
    RelativeLayout  layoutwebview,searchlayout;

    /**
     * Both adapters are inner classes that read the activity's lists directly:
     * LinksDownloadAdapter counts listLinksDownload and HistoryUrlAdapter counts historylist.
     * After either list is replaced or changed, the list view needs notifyDataSetChanged or a
     * redraw to show it.
     */
    LinksDownloadAdapter linksDownloadAdapter;
    HistoryUrlAdapter historyUrlAdapter;

    DatabaseSettings.Contact contactsettings;
    ListView listviewDownloadLinks,listUrlHistory;
    /**
     * Rows from DatabaseSettings, of which only the first is read. Its title and dialog strings
     * hold the SSL prompt choice: ("false", "hide") means proceed without asking and ("false",
     * "show") means ask. The rows are reloaded in onCreate, when the settings screen returns, and
     * on every SSL error.
     */
    public static  ArrayList<DatabaseSettings.Contact> ArraycontactsSetting;
    static final int MY_PERMISSIONS_REQUEST = 102;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View mCustomView;
    MyWebChromeClient mWebChromeClient;
    TextView ShowTitleurl,linkdownloadItem;
    static Dialog dialog;
    /**
     * Set by Create_Folder_NewAPI before it opens the create-document picker. onActivityResult
     * compares it with "Video Download" when the CREATE_FOLDER_REQUEST result arrives, so it has
     * to be set before that result is handled.
     */
    static String folder_name;
    EditText editText,mUrlTV;
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    public boolean isConnected;
    public static final  boolean DEBUG = true;
    private NetworkStateReceiver receiver;
    SwipeRefreshLayout swipeLayout;
    WebView webView;
    /**
     * Public Download folder on primary external storage. onCreate creates it when it is missing,
     * before the Video Download subfolder inside it.
     */
    static File FolderDownload= new File(Environment.getExternalStorageDirectory() + "/Download");//download
    /**
     * Target folder for saved videos. The download dialogs build this same path as a string, check
     * that a typed name stays inside it, and test whether a file of that name already exists.
     */
    static File subFolder = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download");//download/videodownload

    Banner banner;
    App.PreferenceWrapper preferences;
    String setfileName;

    /**
     * Request codes for the folder pickers: CREATE_FOLDER_REQUEST comes back with a newly created
     * document and CREATED_FOLDER with a picked tree. onActivityResult tells them apart only by
     * this number, so every code in its switch must be different.
     */
    public static final int CREATE_FOLDER_REQUEST=5;
    public static final int CREATED_FOLDER=6;
    public static final int  MENU_SETTINGS = 4;

    // blacklist file names
    private static final String FILE = "blacklis";
    private static final String FILE2 = "blacklis2";
    private static final String FILE3 = "blacklis3";
    private static final String FILE4 = "blacklis4";
    private static final String FILE5 = "blacklis5";
    private static final String FILE6 = "blacklis6";
    private static final String FILE7 = "blacklis7";
    private static final String FILE8 = "blacklis8";
    private static final String FILE9 = "blacklis9";
    /**
     * MyBlacklistClass is the request code for the blacklist editor, and as 2 it is also the
     * result code onActivityResult expects before it rereads Mylist.txt. IsfirstTime is the
     * request code goDownloadlistFirsttime uses, and its result is ignored.
     */
    public static final int MyBlacklistClass=2;
    public static final int IsfirstTime=3;

    /**
     * Decoded file name of the image queued by the share-image option. The completion receiver
     * builds /Download/<name> from it, so it must be set before that receiver runs.
     */
    String shareImagename="";

    final int REQUEST_PERMISSION_SETTINGS = 1;

    public static final String CLASS_NAME = DownloadsList.class.getName();
    public static DownloadsList SetDownloadsList;

    public static String newFilename = "";
    /**
     * When non-null, EvaluateScriptFile injects this text instead of the loadvideohtml.js asset.
     */
    public static String loadvideohtml;

    private static final String TAG = "DownloadTaskManager";


    //list found video on webpage.
    Map<String, Boolean> listIsVideo = new HashMap<>();
    //show download video size
    Map<String, String> listVideoSizeDownload = new HashMap<>();
    //show only download video name
    public ArrayList<String> listVideoNameDownload = new ArrayList<>();
    //store all link downloadable
    public static Map<String, Bitmap> bitmapLinksdownload = new HashMap<String, Bitmap>();
    /**
     * Links shown in the download list, read by position in populateView. onPageStarted clears
     * this list along with the name list, the size map and the bitmap map, so all of them describe
     * only the page being loaded.
     */
    public static ArrayList<String> listLinksDownload = new ArrayList<>();
    /**
     * Cleared with the other per-page link state in onPageStarted.
     */
    public static Set<String> AllLinks = new HashSet<>();
    //for black list url website
    ArrayList<String> badarrayList = new ArrayList<>();
    boolean isCandownload = false;
    /**
     * onCreateOptionsMenu shows this as the badge on the links menu item, and 0 hides the badge.
     * onPageStarted resets it and rebuilds the menu.
     */
    public static int linksCount=0;
    UIHandlerRefreshLinks uiHandlerRefreshLinks;
    Hide_keyboard hide_keyboard;
    /**
     * Document-tree URIs for the Video Download folder. They are saved in default
     * SharedPreferences under USER_CREATED_FOLDER_VIDEODOWNLOAD and
     * USER_PICKED_FOLDER_VIDEODOWNLOAD and restored in onCreate, which probes the picked one for
     * write access.
     */
    public static Uri User_CreatedFolder_Uri_VideoDownload;
    public static Uri User_Picked_Uri_VideoDownload;
    String file_size;
    long sizeIndex;
    // Store all host
    public static final Set<String> hosts = new HashSet<>();
    private static final Locale locale = Locale.getDefault();
    boolean Eachday;

    public static String fullHtml;
    /**
     * Lower-cased lines from every file in the blacklist folder whose name contains "block". It is
     * looked up alongside hosts, but the block and unblock menu items never write to it.
     */
    public static final Set<String> hosts2 = new HashSet<>();
    public static final Set<String> hosts3_scrt = new HashSet<>();

    Menu myMenu;
    public  static  String FilenameFromHeader;
    String Checksize_beforedownload;
    Database_History database_history;
    ArrayList<Database_History.Contact> historylist;
    public static DatabaseSettings databaseSettings;

    public WebView_Download webView_download;
    StartAppAd startAppAd;

    String activityname;
    /**
     * Desktop user agent by default. The desktop and mobile menu items swap it together with
     * UseDesktopMode and then reload the page.
     */
    String Useragent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36";
    /**
     * Chooses which viewport script MyBrowser runs when a page starts, when it finishes and before
     * a link is followed. It also chooses which of the desktop and mobile menu items is visible.
     */
    boolean UseDesktopMode = true;
    private static String getDomain(String url) throws URISyntaxException
    {
        url = url.toLowerCase(locale);
        int index = url.indexOf('/', 8); // -> http:// => 7
        if (index != -1) {
            url = url.substring(0, index);
        }

        URI uri = new URI(url);
        String domain = uri.getHost();
        if(domain==null){
            return url;
        }else {
            return domain.startsWith("www.") ? domain.substring(4) : domain;

        }

    }

    private static String getDomain2(String url) throws URISyntaxException
    {
        String lowerUrl = url.toLowerCase(locale);
        int index = lowerUrl.indexOf('/', 8); // -> http:// => 7
        if (index != -1) {
            return lowerUrl.substring(0, index);
        }else {
            // without a path the original, unchanged url is returned
            return url;
        }
    }

    /**
     * Off by default. Only when it is true do the two shouldInterceptRequest methods compare the
     * script lines they read with badarrayList.
     */
    public boolean CheckSCR=false;
    String VideoName;

    /**
     * Posts an empty message, and the handler answers it by calling this method again. One call
     * therefore starts a repeat every 500 ms for as long as the handler's looper runs.
     * uiHandlerRefreshLinks must already exist; onCreate creates it.
     */
    public void updateUILinks() {
        int doneDelay = 500;

        uiHandlerRefreshLinks.sendEmptyMessageDelayed(0, doneDelay);

    }
    /**
     * Created in onCreate on the main thread, so it is bound to the main looper and handleMessage
     * runs there.
     */
    class UIHandlerRefreshLinks extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateUILinks();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview__download);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runs before any view is looked up. When the media or storage permission is missing, it
        // shows a dialog whose OK button requests that permission.
        checkpermission(this);

        webView_download = this;
        showToast();
        hide_keyboard = new Hide_keyboard(webView_download);

        // Loads the settings rows. If none are stored, a default row (id 1, "false", "show") is
        // inserted, which makes SSL errors prompt. contactsettings is only filled here when a row
        // already existed.
        databaseSettings = new DatabaseSettings(WebView_Download.this);
        ArraycontactsSetting = new ArrayList<>(databaseSettings.getAllContacts());

        if (ArraycontactsSetting.size() > 0) {
            contactsettings = new DatabaseSettings.Contact(1, ArraycontactsSetting.get(0).getTitle(),
                    ArraycontactsSetting.get(0).getDialog());
        } else {
            databaseSettings.addContacts(new DatabaseSettings.Contact(1, "false", "show"));
            ArraycontactsSetting = new ArrayList<>(databaseSettings.getAllContacts());
        }

        // The SDK is initialised with the app ID before any StartAppAd below is created or shown.
        StartAppSDK.init(this, getString(R.string.start_APPLICATION_ID), false);
        startAppAd = new StartAppAd(this);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.SKY)
                        .setAppName(getString(R.string.app_name))
                        .setLogo(R.mipmap.ic_launcher)
                        .setOrientation(SplashConfig.Orientation.AUTO),
                new AdPreferences());

        // Lets the SDK show an automatic interstitial ad, with 10 activity transitions between
        // ads.
        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences().setActivitiesBetweenAds(10));

        banner = findViewById(R.id.startAppBanner);
        banner.setVisibility(View.VISIBLE);
        banner.showBanner();

        // Only a received ad needs handling: the banner is made visible and shown again. Failures,
        // clicks and impressions are ignored.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                banner.setVisibility(View.VISIBLE);
                banner.showBanner();
            }

            @Override
            public void onFailedToReceiveAd(View view) {
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onImpression(View view) {
            }
        });


        // Must exist before updateUILinks posts to it.
        uiHandlerRefreshLinks = new UIHandlerRefreshLinks();


        // Reads the network state once, here. isConnected stays false when there is no
        // connectivity service or no active network. The daily ad and the blocklist download below
        // both depend on this value.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
        }


        receiver = new NetworkStateReceiver(this);

        if (isConnected) {

            // Once-a-day ad: the last launch day is stored in the "Eachday" preferences as a
            // yyyyMMdd string, and only the first connected launch on a new day schedules an ad.
            SharedPreferences sharedPreferences = this.getSharedPreferences("Eachday", Context.MODE_PRIVATE);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String currentDate = simpleDateFormat.format(new Date());
            String getLaunch = sharedPreferences.getString("LAST_LAUNCH_DATE", "nodate");
            // A stored day that contains today's string means the ad has already run today. The
            // default "nodate" never matches, so the first launch always counts as a new day.
            if (getLaunch.contains(currentDate)) {
                Eachday = false;
            } else {
                Eachday = true;

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LAST_LAUNCH_DATE", currentDate);
                editor.apply();
                editor.commit();

                // If the video ad reports ready right after loadAd, it is the one shown; otherwise
                // an automatic ad is loaded instead. Either way it is shown MinutesToMillis(10) =
                // 600000 ms later, through a Handler on the main thread.
                final StartAppAd videoAd = new StartAppAd(this);
                videoAd.loadAd(StartAppAd.AdMode.VIDEO);

                if (videoAd.isReady()) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            videoAd.showAd();

                        }
                    }, MinutesToMillis(10));

                } else {
                    final StartAppAd startAppAd2 = new StartAppAd(this);
                    startAppAd2.loadAd(StartAppAd.AdMode.AUTOMATIC);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            startAppAd2.showAd();

                        }
                    }, MinutesToMillis(10));
                }
            }
        }

        activityname = this.getClass().getName();
        setTitle("");

        App.initDB2(this);
        // A view request from another app for an http or https URL is passed straight on to
        // DownloadsList.
        handleIntent(getIntent());

        detectOutofmem detectOutofmem = new detectOutofmem();
        detectOutofmem.setup();

        // Restores the folder URIs chosen in earlier runs; an empty string means none was saved.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WebView_Download.this);
        if (!sharedPreferences.getString("USER_PICKED_FOLDER_VIDEODOWNLOAD", "").isEmpty()) {
            User_Picked_Uri_VideoDownload = Uri.parse(sharedPreferences.
                    getString("USER_PICKED_FOLDER_VIDEODOWNLOAD", ""));
        }

        if (!sharedPreferences.getString("USER_CREATED_FOLDER_VIDEODOWNLOAD", "").isEmpty()) {
            User_CreatedFolder_Uri_VideoDownload = Uri.parse(sharedPreferences.
                    getString("USER_CREATED_FOLDER_VIDEODOWNLOAD", ""));
        }

        layoutInflaterLinkdownload = LayoutInflater.from(WebView_Download.this);

        // Loads the browsing history. When it holds more than 1000 rows, deleteContact() is
        // called, while the in-memory list keeps the rows read here.
        database_history = new Database_History(this);
        historylist = new ArrayList<>(database_history.getAllContacts());

        if (historylist.size() > 1000) {
            database_history.deleteContact();
        }

        POPUP_download = findViewById(R.id.POPUP_download);
        POPUP_download.setVisibility(View.GONE);


        layHistoryList = findViewById(R.id.layHistoryList);
        layHistoryList.setVisibility(View.GONE);

        historyUrlAdapter = new HistoryUrlAdapter();
        listUrlHistory = findViewById(R.id.listHistory);
        // The adapter is attached 300 ms later on the main thread, not during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                listUrlHistory.setAdapter(historyUrlAdapter);
            }
        }, 300);

        ImageView Clearhistory = findViewById(R.id.clearWebhistory);
        Clearhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is only touched when rows exist, but the in-memory list is always
                // cleared and the list redrawn. The view therefore empties even when the database
                // call is skipped.
                if (historylist.size() > 0) {
                    database_history.deleteContact();
                }
                historylist.clear();
                historyUrlAdapter.notifyDataSetChanged();
                listUrlHistory.refreshDrawableState();
                listUrlHistory.invalidateViews();
            }
        });

        listUrlHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historylist, the same list HistoryUrlAdapter draws, so the
                // tapped row's URL is loaded and the list is hidden.
                webView.loadUrl(historylist.get(position).getUrl());
                layHistoryList.setVisibility(View.GONE);
            }
        });

        listUrlHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // A long press offers only to copy that row's URL to the clipboard.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebView_Download.this);

                alertDialog.setPositiveButton(getString(R.string.Copyurl), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebView_Download.copyURL(WebView_Download.this, historylist.get(position).getUrl());
                        Toast.makeText(getApplicationContext(), R.string.copylinksucc, Toast.LENGTH_SHORT).show();
                    }
                });
                alertDialog.create().show();
                return true;
            }
        });


        layLinksforDownload = findViewById(R.id.layLinksforDownload);
        layLinksforDownload.setVisibility(View.GONE);

        ImageView MenuListlinks = findViewById(R.id.MenulistLinks);
        ImageView hideLinkfordownload = findViewById(R.id.hidelayLinksforDownload);
        listviewDownloadLinks = findViewById(R.id.listviewDownloadLinks);
        linksDownloadAdapter = new LinksDownloadAdapter();

        MenuListlinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebinds and redraws the link list and shows, as a toast, how many links it
                // holds. It does not make the list visible.
                linksDownloadAdapter.notifyDataSetChanged();
                listviewDownloadLinks.setAdapter(linksDownloadAdapter);
                listviewDownloadLinks.refreshDrawableState();
                listviewDownloadLinks.invalidateViews();

                Toast.makeText(getApplicationContext(), String.valueOf(listLinksDownload.size()), Toast.LENGTH_SHORT).show();
            }
        });

        hideLinkfordownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layLinksforDownload.setVisibility(View.GONE);
            }
        });

        listviewDownloadLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is one entry of listLinksDownload, so the position picks the URL whose
                // download popup opens.
                getDownloadFastForListviewClicked(listLinksDownload.get(position));
            }
        });

        dialog = new Dialog(this);


        // Download is created first so that Video Download can be made inside it. On API 30 and
        // above a missing subfolder is created through the document picker; below that, mkdirs is
        // enough.
        if (!FolderDownload.exists()) {
            FolderDownload.mkdir();
        }

        if (!subFolder.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Create_Folder_NewAPI(WebView_Download.this, "Video Download");

            } else {
                subFolder.mkdirs();
            }
        } else {
            try {
                // On API 30 and above an existing folder still needs a document-tree grant. A
                // saved picked URI is probed for write access. With none saved, the tree picker
                // opens at Download/Video Download and its result comes back as CREATED_FOLDER.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (User_Picked_Uri_VideoDownload != null) {

                        // Probe write access to the picked folder; ask for it again when access was lost
                        try {
                            // Removes a leftover ".file" and creates a new one. The create call
                            // throws SecurityException when the stored grant no longer allows
                            // writing, which leads to the picker below. Other failures, including
                            // a null documentFile, fall to the outer catches and are only printed.
                            DocumentFile documentFile = DocumentFile.fromTreeUri(WebView_Download.this, User_Picked_Uri_VideoDownload);
                            if (documentFile != null && documentFile.findFile(".file") != null
                                    && documentFile.findFile(".file").exists()) {
                                documentFile.findFile(".file").delete();
                            }

                            DocumentsContract.createDocument(getContentResolver(), documentFile.getUri(), "*/*", ".file");
                        } catch (SecurityException e) {
                            e.printStackTrace();

                            // Opens the tree picker again at the expected folder so the user can
                            // grant access once more; the result arrives as CREATED_FOLDER.
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                                    Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"));

                            startActivityForResult(intent, CREATED_FOLDER);

                        }


                    } else {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                                Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"));

                        startActivityForResult(intent, CREATED_FOLDER);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Creates the app's external files subfolder "files" when it is missing.
        File filesDir = getExternalFilesDir("files");
        if (!filesDir.exists()) {
            getExternalFilesDir("files").mkdirs();
        }

        // Creates the Android/data folder named by the package string written here; dumpData
        // writes its heap dump to the same path.
        File appDataDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/downloadvideo.amnaj47.fastestdownloadvideo");
        if (!appDataDir.exists()) {
            appDataDir.mkdirs();
        }

        // Addresses of the remote lists. They are handed to DownloadBlacklist only when a network
        // was found above.
        String[] urlUrlBlacklist = {
                "https://blocklists.example/mylist/list1.txt",
                "https://blocklists.example/mylist/list2.txt",
                "https://blocklists.example/mylist/list3.txt",
                "https://blocklists.example/mylist/list4.txt",
                "https://blocklists.example/mylist/list5.txt",
                "https://blocklists.example/mylist/list6.txt",
                "https://blocklists.example/mylist/list7.txt",
                "https://blocklists.example/mylist/list8.txt",
                "https://blocklists.example/mylist/list9.txt",
                "https://blocklists.example/mylist/list10.txt",
                "https://blocklists.example/mylist/badlist1.txt",
        };

        if (isConnected) {

            final DownloadBlacklist downloadBlacklist = new DownloadBlacklist(this, urlUrlBlacklist);
            // The same array goes both to the constructor and to execute as the task's parameters.
            downloadBlacklist.execute(urlUrlBlacklist);

        }

        hide_keyboard.hide();

        // Fills the lookup sets off the main thread in this order: files whose name contains
        // "block" into hosts2, badlist1.txt into badarrayList, Mylist.txt into hosts, then the
        // assets blacklis to blacklis9 into hosts. Each source has its own try, so a missing file
        // or asset only skips that source. Pages can start loading before this thread finishes, so
        // early requests may be checked against partly filled sets.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] outFiles = null;

                try {
                    // listFiles returns null when the folder does not exist. The for loop then
                    // throws NullPointerException, and the catch below turns that into skipping
                    // this step.
                    outFiles = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/blacklist").listFiles();

                    for (File outputfil : outFiles) {
                        try {
                            if (outputfil.exists()) {
                                // Only files whose name contains "block" feed hosts2. Each line is
                                // lower-cased with the default locale.
                                if (outputfil.exists() && outputfil.getName().contains("block")) {

                                    BufferedReader reader = new BufferedReader(new FileReader(outputfil));
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        hosts2.add(line.toLowerCase(locale));
                                    }
                                    reader.close();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


                // A missing badlist1.txt throws FileNotFoundException and leaves badarrayList
                // empty, so the script checks have nothing to match.
                try {
                    BufferedReader reader2 = new BufferedReader(
                            new FileReader(Environment.getExternalStorageDirectory()
                                    + "/Android/data/" + getPackageName() + "/blacklist/badlist1.txt"
                            ));
                    String line2;

                    try {
                        while ((line2 = reader2.readLine()) != null) {
                            badarrayList.add(line2);
                        }
                        reader2.close();
                    } catch (IOException ee) {
                        ee.printStackTrace();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


                BufferedReader input = null;
                try {

                    File f = new File(Environment.getExternalStorageDirectory()
                            + "/Android/data/" + getPackageName() + "/blacklist/Mylist.txt");
                    // The user's own list is read only when the file exists. Its lines are
                    // lower-cased so they match the lower-cased lookups.
                    if (f.exists()) {


                    final BufferedReader reader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory()
                            + "/Android/data/" + getPackageName() + "/blacklist/" + "Mylist.txt"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    reader.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Each bundled asset is read into hosts. A missing asset throws IOException, which
                // is ignored so the remaining assets still load.
                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }


                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis2")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis3")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis4")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis5")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis6")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }


                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis7")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis8")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }


                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis9")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    input.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }


        }).start();


        ShowTitleurl = findViewById(R.id.ShowTitleurl);
        ShowTitleurl.setTextColor(Color.WHITE);
        ShowTitleurl.setSelected(true);
        ShowTitleurl.setText(getString(R.string.searchTitle));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = findViewById(R.id.webViews);

        // initWebView runs before the settings below. Where both set the same thing, such as the
        // scroll bar style, the later call in onCreate wins.
        initWebView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Marks the renderer as important, with that priority waived while the WebView is not
            // visible.
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }

        searchlayout = findViewById(R.id.searchLayout);

        btnGo = findViewById(R.id.btnGo);
        urltext = findViewById(R.id.edittext);
        urltext.setCursorVisible(true);
        // Turns the address bar text into a URL. The keyboard's Go key below applies the same
        // rules.
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hide_keyboard.hide();
                String url = ((EditText) findViewById(R.id.edittext)).getText().toString();

                if (url.contains(".") && !url.startsWith("about:") && !url.startsWith("file:")) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        webView.loadUrl(url);
                    } else {
                        if (url.startsWith("www.")) {
                            webView.loadUrl("http://" + url);
                        } else {
                            webView.loadUrl("http://" + url);
                        }
                    }
                } else {
                    if (url.startsWith("about:") || url.startsWith("file:")) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl("http://www.google.com/search?q=" + url);
                    }

                }
            }
        });


        // Downloads the page itself starts are handed to DetectDownloadListener together with this
        // activity.
        webView.setDownloadListener(new DetectDownloadListener(WebView_Download.this));


        layoutwebview = findViewById(R.id.Layoutwebview);

        customViewContainer = findViewById(R.id.customViewContainer);

        urltext.setImeOptions(EditorInfo.IME_ACTION_GO);
        // The Go action arrives with a null event, and a hardware Enter key arrives with an event.
        // For Enter, only the key-down loads the page; the key-up is consumed by returning true,
        // so one press loads the page once.
        urltext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event == null && actionId == EditorInfo.IME_ACTION_GO)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    hide_keyboard.hide();
                    String url = ((EditText) findViewById(R.id.edittext)).getText().toString();

                    if (url.contains(".") && !url.startsWith("about:") && !url.startsWith("file:")) {
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            webView.loadUrl(url);
                        } else {
                            if (url.startsWith("www.")) {
                                webView.loadUrl("http://" + url);
                            } else {
                                webView.loadUrl("http://" + url);
                            }
                        }
                    } else {
                        if (url.startsWith("about:") || url.startsWith("file:")) {
                            webView.loadUrl(url);
                        } else {
                            webView.loadUrl("http://www.google.com/search?q=" + url);
                        }

                    }
                    return true;
                }
                return false;
            }
        });


        // Cookies are accepted and session cookies are removed. clearCookies below then asks for
        // all remaining cookies to be removed, so each start begins without stored cookies.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookies(null);
        }

        // MyBrowser handles request blocking, link detection and history recording.
        webView.setWebViewClient(new MyBrowser());

        // Both calls come after webView is assigned, because clearcache uses the webView field.
        clearcache(getApplicationContext());
        clearCookies(getApplicationContext());


        swipeLayout = findViewById(R.id.swiperefresh);

        // Pulling down reloads the page, and onPageFinished stops the spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });


        stopload = findViewById(R.id.Stopload);

        stopload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.stopLoading();

            }
        });
        reload = findViewById(R.id.reload);

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webView.reload();
            }
        });

        // Both buttons start hidden. onPageStarted shows the stop button and onPageFinished hides
        // it again.
        stopload.setVisibility(View.GONE);
        reload.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user gesture.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        webView.getSettings().setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // JavaScript in file: pages may not read other file: URLs or other origins. File
            // access as such stays on, as set below.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // Replaces the INSIDE_OVERLAY style that initWebView set, because this call runs later.
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // if SDK version is greater of 19 then activate hardware acceleration, otherwise activate software acceleration

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        settings.setUseWideViewPort(true);

        settings.setSaveFormData(true);
        settings.setEnableSmoothTransition(true);

        // Exposes MyJavaScriptInterface to page script as window.HtmlOut. Only its
        // @JavascriptInterface method, getVideoHTML, can be called from the page.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HtmlOut");

        // A long press first injects the video script and then reads the hit test. A link opens a
        // dialog to copy, share or open it, an image offers five actions, and anything else
        // injects the script again. Returning false lets the WebView go on with its own long-press
        // handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                EvaluateScriptFile(webView);

                final WebView.HitTestResult result = webView.getHitTestResult();

                if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebView_Download.this);

                    TextView title = new TextView(WebView_Download.this);
                    title.setText(String.valueOf(result.getExtra()));
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(15);
                    title.setPadding(5, 0, 5, 0);
                    alertDialog.setCustomTitle(title);
                    alertDialog.setCancelable(true);


                    // The neutral, negative and positive buttons map to copy, share and open. Copy
                    // does nothing when the hit test has no URL.
                    alertDialog.setNeutralButton(R.string.Copyurl, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String Copyurl0 = result.getExtra();
                            if (Copyurl0 != null) {
                                copyURL(WebView_Download.this, Copyurl0);
                                Toast.makeText(getApplicationContext(), R.string.copylinksucc, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }
                    });

                    alertDialog.setNegativeButton(R.string.shareLink, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent sharewebLink = new Intent(Intent.ACTION_SEND);
                            sharewebLink.setType("text/plain");
                            sharewebLink.putExtra(Intent.EXTRA_TEXT, result.getExtra());
                            startActivity(Intent.createChooser(sharewebLink, getString(R.string.sharevia)));
                        }
                    });
                    alertDialog.setPositiveButton(R.string.openLink, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            webView.loadUrl(String.valueOf(result.getExtra()));
                        }
                    });
                    alertDialog.show();
                } else {
                    // Covers both plain images and images inside links.
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebView_Download.this);

                        alertDialog.setItems(new String[]{
                                getString(R.string.Copyurl),
                                getString(R.string.shareLink),
                                getString(R.string.openLink),
                                getString(R.string.saveImage),
                                getString(R.string.shareImage)
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The item index follows the order of the array above: 0 copy, 1
                                // share link, 2 open, 3 save, 4 share image.
                                switch (which) {
                                    case 0:
                                        String Copyurl0 = result.getExtra();
                                        if (Copyurl0 != null) {

                                            copyURL(WebView_Download.this, Copyurl0);
                                        }
                                        Toast.makeText(getApplicationContext(), R.string.copylinksucc, Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        break;

                                    case 1:
                                        Intent shareImage = new Intent(Intent.ACTION_SEND);
                                        shareImage.setType("text/plain");
                                        shareImage.putExtra(Intent.EXTRA_TEXT, result.getExtra());
                                        startActivity(Intent.createChooser(shareImage, getString(R.string.sharevia)));
                                        break;

                                    case 2:
                                        webView.loadUrl(String.valueOf(result.getExtra()));
                                        break;

                                    // Save hands the image URL to the system DownloadManager,
                                    // which stores it in public Downloads under the last path
                                    // segment of the URL. The request is only enqueued when the
                                    // static FilenameFromHeader is already non-null here. The
                                    // header task started just above runs asynchronously, so this
                                    // check sees whatever value FilenameFromHeader holds at this
                                    // instant. After enqueueing, the static is reset to null.
                                    case 3:
                                        try {
                                            // Shows a toast and unregisters itself on the first
                                            // download-complete broadcast it receives. The catch
                                            // covers the case where it is already unregistered.
                                            BroadcastReceiver onComplete = new BroadcastReceiver() {
                                                @Override
                                                public void onReceive(Context ctxt, Intent intent) {
                                                    Toast.makeText(ctxt, "saved", Toast.LENGTH_SHORT).show();
                                                    try {
                                                        ctxt.unregisterReceiver(this);
                                                    } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                }
                                                }
                                            };
                                            DownloadManager mManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(result.getExtra()));

                                            final String mimeString = "image/*";
                                            URLUtil.guessFileName(result.getExtra(), null, "image/*");

                                            new getFilenameFromHeader(null, WebView_Download.this, null, null, null)
                                                    .execute(result.getExtra());

                                            if (FilenameFromHeader != null) {
                                                request.allowScanningByMediaScanner();
                                                request.setNotificationVisibility(
                                                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                request.setTitle(FilenameFromHeader);
                                                request.setMimeType(mimeString);
                                                // getFilenameFromUrl keeps everything after the last
                                                // '/', query included, so ".../img/a.png?x=1" is
                                                // saved as "a.png?x=1".
                                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS
                                                        , getFilenameFromUrl(result.getExtra()));

                                                if (mManager != null) {
                                                    mManager.enqueue(request);
                                                }

                                                registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                                Toast.makeText(WebView_Download.this, "saving...", Toast.LENGTH_SHORT).show();
                                                FilenameFromHeader = null;

                                            }
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                            Toast.makeText(WebView_Download.this, "Cannot :(", Toast.LENGTH_SHORT).show();
                                        }


                                        break;

                                    // Share follows the same enqueue rule as save. It also
                                    // remembers the decoded file name, so the receiver can share
                                    // the finished file from /Download through the app's
                                    // FileProvider.
                                    case 4:
                                        try {
                                            BroadcastReceiver onComplete = new BroadcastReceiver() {
                                                @Override
                                                public void onReceive(Context ctxt, Intent intent) {
                                                    Intent shareImage = new Intent(Intent.ACTION_SEND);
                                                    shareImage.setType("image/*");

                                                    Toast.makeText(getApplicationContext(), new File(Environment.getExternalStorageDirectory()
                                                            + "/Download/" + shareImagename).getAbsolutePath(), Toast.LENGTH_LONG).show();

                                                    shareImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    shareImage.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(WebView_Download.this, "downloadvideo.amnaj47.fastestdownloadvideo.provider", new File(Environment.getExternalStorageDirectory()
                                                            + "/Download/" + shareImagename)));

                                                    startActivity(Intent.createChooser(shareImage, getString(R.string.sharevia)));
                                                    try {
                                                        ctxt.unregisterReceiver(this);
                                                    } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                }
                                                }
                                            };
                                            DownloadManager mManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(result.getExtra()));

                                            final String mimeString = "image/*";
                                            URLUtil.guessFileName(result.getExtra(), null, "image/*");

                                            new getFilenameFromHeader(null, WebView_Download.this, null, null, null)
                                                    .execute(result.getExtra());

                                            if (FilenameFromHeader != null) {
                                                request.allowScanningByMediaScanner();
                                                request.setNotificationVisibility(
                                                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                request.setTitle(FilenameFromHeader);
                                                request.setMimeType(mimeString);
                                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS
                                                        , getFilenameFromUrl(result.getExtra()));

                                                if (mManager != null) {
                                                    mManager.enqueue(request);
                                                }

                                                try {
                                                    // URL decoding turns "a%20b.png" into "a b.png"
                                                    // before the receiver builds its path from it.
                                                    shareImagename = URLDecoder.decode(getFilenameFromUrl(result.getExtra()), "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    // UTF-8 is always supported
                                                }

                                                registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                                                Toast.makeText(WebView_Download.this, "saving...", Toast.LENGTH_SHORT).show();
                                                FilenameFromHeader = null;

                                            }
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                            Toast.makeText(WebView_Download.this, "Cannot :(", Toast.LENGTH_SHORT).show();
                                        }
                                }

                            }
                        });
                        alertDialog.create().show();
                    } else {
                        EvaluateScriptFile(webView);
                    }

                }

                return false;
            }
        });


    }

	/**
	 * Clears the WebView cache, including its disk files, frees memory, then deletes the app cache
	 * folder. delete() alone fails on a folder that is not empty, so deleteDir empties it
	 * recursively. Any exception, such as webView still being null, is swallowed.
	 */
	public void clearcache(Context con){  
		try {
			webView.clearCache(true);
			webView.freeMemory();
			con.getCacheDir().delete();
			deleteDir(con.getCacheDir());
		} catch (Exception e) {}
	}


	/**
	 * Deletes a file, or a directory with all it holds. Returns false for null or a missing file,
	 * and stops at the first child whose call returns false.
	 */
	public boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}

	/**
	 * From API 22 on, the cookies are removed through CookieManager and flush persists the
	 * removal. Older versions wrap the removal in a CookieSyncManager sync.
	 */
	@SuppressWarnings("deprecation")
	public void clearCookies(Context con) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		}
		else { 
			CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(con);
			cookieSyncMngr.startSync();

			CookieManager.getInstance().removeAllCookie();
			CookieManager.getInstance().removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}
	}

	/**
	 * Runs each time the menu is about to show. With a current URL, block or unblock is offered
	 * depending on whether that whole lower-cased URL is in hosts, and the desktop and mobile
	 * items follow UseDesktopMode. With no URL, the items keep the state onCreateOptionsMenu gave
	 * them. Returning true lets the menu display.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {  

		MenuItem block=menu.findItem(R.id.BlockPage);
		MenuItem unblock=menu.findItem(R.id.unBlockPage);  
		if (webView != null && webView.getUrl() != null) {
			boolean blocked = hosts.contains(webView.getUrl().toLowerCase(locale));
			block.setVisible(!blocked);
			unblock.setVisible(blocked);
			menu.findItem(R.id.desktopsite).setVisible(!UseDesktopMode);
			menu.findItem(R.id.mobilesite).setVisible(UseDesktopMode);
			menu.findItem(R.id.share).setVisible(true);
			menu.findItem(R.id.webview_show_links_fordownload).setIcon(R.drawable.ic_download);
			menu.findItem(R.id.webview_previous_page).setIcon(R.drawable.ic_action_back);
			menu.findItem(R.id.webview_next_page).setIcon(R.drawable.ic_action_next);
		}
		return(true); 
	}

	/**
	 * Inflates the menu and sets its no-page state: block, unblock, desktop and share hidden, and
	 * dimmed navigation icons. invalidateOptionsMenu in onPageStarted makes this run again, which
	 * refreshes the badge from linksCount.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.myMenu = menu;

		getMenuInflater().inflate(R.menu.menu_home, menu);
		if(this.myMenu != null && this.myMenu.findItem(R.id.webview_show_links_fordownload) != null){
			MenuItem menuItem = menu.findItem(R.id.webview_show_links_fordownload);
			View actionView = menuItem.getActionView();
			linkdownloadItem = actionView.findViewById(R.id.counts);
			// The badge shows the link count, and a count of 0 hides it.
			if(linksCount != 0){
				linkdownloadItem.setVisibility(View.VISIBLE);
				linkdownloadItem.setText(String.valueOf(linksCount));
			}else{
				linkdownloadItem.setVisibility(View.GONE);
			}
			// A menu item with a custom action view gets no automatic click handling, so the view
			// forwards its click to onOptionsItemSelected.
			actionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onOptionsItemSelected(menuItem); 
					}
				});
		}  
		if(myMenu != null){
			myMenu.findItem(R.id.BlockPage).setVisible(false);
			myMenu.findItem(R.id.unBlockPage).setVisible(false); 
			myMenu.findItem(R.id.desktopsite).setVisible(false);
			myMenu.findItem(R.id.mobilesite).setVisible(true);
			myMenu.findItem(R.id.share).setVisible(false);
			myMenu.findItem(R.id.webview_show_links_fordownload).setIcon(R.drawable.ic_download_hide);
			myMenu.findItem(R.id.webview_previous_page).setIcon(R.drawable.webview_previous_page_hide);
			myMenu.findItem(R.id.webview_next_page).setIcon(R.drawable.webview_next_page_hide);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		// Each id is matched once. Whichever branch runs, the call still ends with
		// super.onOptionsItemSelected.
		if (id == R.id.viewDownloadList) {
			Intent i = new Intent(this, DownloadsList.class);
            i.putExtra("View_Videolist", "View_Videolist");
	        startActivity(i);
 		} else if (id == R.id.gotohome) {
			webView.loadUrl("http://google.com");
		}else if(id == R.id.Blacklist){
			Intent intent = new Intent(WebView_Download.this,MyBlacklist.class);
			startActivityForResult(intent,MyBlacklistClass);
		}else if(id == R.id.BlockPage){ 
			if(webView.getUrl() != null){
				File adBlockDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/");

				if(!adBlockDir.exists()) {
					adBlockDir.mkdirs();
				}
				File blockFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/Mylist.txt");

				// Compares the lower-cased address bar text to the stored entries, which are
				// lower-cased, so an address already blocked is not appended again.
				if(hosts.contains(urltext.getText().toString().toLowerCase(locale))){
					return true;} 
				try {
					// Reads the file with "\n" after each line, so the new entry lands on a line
					// of its own: "a\nb" becomes "a\nb\nc" after blocking "c". An empty file has
					// no "\n" and is replaced by the entry alone.
					BufferedReader bufferedReader = new BufferedReader(new FileReader(blockFile));
					StringBuilder stringBuilder = new StringBuilder();
					String line;
					String ls = "\n";
					while ((line = bufferedReader.readLine()) != null) {
						stringBuilder.append(line);
						stringBuilder.append(ls);
					}
					bufferedReader.close();
					
					File myFile = new File(adBlockDir, "Mylist.txt");
					FileOutputStream fOut = new FileOutputStream(myFile);
					OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
					if(stringBuilder.toString().contains(ls)){
						oWriter.append(stringBuilder.toString() + urltext.getText().toString());
						oWriter.close();
						fOut.close();
					}else{
						oWriter.append(urltext.getText().toString());
						oWriter.close();
						fOut.close();
					}
				}catch(FileNotFoundException e){
					// A missing Mylist.txt ends up here and is created holding only the new entry.
					try {
						File myFile = new File(adBlockDir, "Mylist.txt");
						FileOutputStream fOut = new FileOutputStream(myFile);
						OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
						oWriter.append(urltext.getText().toString());
						oWriter.close();
						fOut.close();
					}catch(FileNotFoundException e3){
						e3.printStackTrace();
					}catch(IOException e4){
						e4.printStackTrace();
					}

					e.printStackTrace();
				}catch(IOException e2){
					e2.printStackTrace();
				}finally{


					// Runs whether or not the file write worked, so the block applies for this
					// session even when the file could not be written. Each line of the address
					// text is added lower-cased, and the page is reloaded once per line so its
					// requests pass the filter again.
					final BufferedReader hostsReader = new BufferedReader(new StringReader(urltext.getText().toString()));
					try {
						String host;
						while ((host = hostsReader.readLine()) != null) {
							hosts.add(host.toLowerCase(locale));
							webView.reload();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}


			}
		}else if(id == R.id.unBlockPage){
			// Unblocking is refused with a toast on youtube.com pages. Otherwise a loading dialog
			// shows and the work runs 2000 ms later on the main thread, with the dialog dismissed
			// in finally.
			if(webView.getUrl() != null){
				if(webView.getUrl().contains("youtube.com")){
					Toast.makeText(getApplicationContext(), "cannot :(", Toast.LENGTH_SHORT).show();
				}else{
					final LoadingDialog loadingDialog = new LoadingDialog(this);
					loadingDialog.show();
					if(loadingDialog.isShowing()){
						new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run() {
									try {
										File adBlockDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/");
										if(!adBlockDir.exists()) {
											adBlockDir.mkdirs();
										}

										File blockFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+ "/blacklist/Mylist.txt");

										BufferedReader bufferedReader = new BufferedReader(new FileReader(blockFile));
										StringBuilder stringBuilder = new StringBuilder();
										String line;
										// Every line is lower-cased and ends in "\n", the last one
										// included, so the whole-line patterns below can match it.
										while ((line = bufferedReader.readLine()) != null) {
											stringBuilder.append(line.toLowerCase(locale));
											stringBuilder.append("\n");
										}
										bufferedReader.close();

										File myFile = new File(adBlockDir, "Mylist.txt");
										ArrayList<String> arraylists = new ArrayList<String>();
										arraylists.addAll(hosts);
										for(int p = 0;p < arraylists.size();p++){
											if(urltext.getText().toString().toLowerCase(locale).contains(arraylists.get(p))){
												try {
													String host = arraylists.get(p);
													hosts.remove(host);
													// The host is removed as a whole line of literal text,
													// so an address holding "?" or "+" is removed too and
													// a longer entry that ends with it stays. Each pass
													// keeps the earlier removals.
													String text = stringBuilder.toString().replaceAll("(?m)^" + Pattern.quote(host) + "\n","");
													stringBuilder = new StringBuilder(text);
													FileOutputStream fOut = new FileOutputStream(myFile);
													OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
													oWriter.append(text);
													oWriter.close();
													fOut.close();

												}catch(FileNotFoundException e){
													e.printStackTrace();
												}catch(IOException e3){
													e3.printStackTrace();
												}catch(PatternSyntaxException ep){
													ep.printStackTrace();
												}
											}else{
												try {

													hosts.remove(urltext.getText().toString().toLowerCase(locale));
													String text = stringBuilder.toString().replaceAll("(?m)^" + Pattern.quote(urltext.getText().toString().toLowerCase(locale)) + "\n","");
													stringBuilder = new StringBuilder(text);
													FileOutputStream fOut = new FileOutputStream(myFile);
													OutputStreamWriter oWriter = new OutputStreamWriter(fOut);
													oWriter.append(text);
													oWriter.close();
													fOut.close();

												}catch(FileNotFoundException e){
													e.printStackTrace();
												}catch(IOException e3){
													e3.printStackTrace();
												}catch(PatternSyntaxException ep){
													ep.printStackTrace();
												}
											}
										}
										// Reloads so the page's requests are checked against the
										// reduced set.
										webView.reload();	
									}catch(FileNotFoundException e){
										e.printStackTrace();
									}catch(IOException e2){
										e2.printStackTrace();
									}finally{
										loadingDialog.dismiss();
										loadingDialog.cancel();
									}
								}
							}, 2000);


					}
				}
			}

		}else if(id == R.id.viewVideo){
			startActivity(new Intent(this, ListVideoFile.class));
		}else if(id == R.id.details){
			// Loads an ad and shows it only if it is ready at once, then shows the help text.
			ShowStartAd();
			AlertDialog.Builder layoutDialog3 = new AlertDialog.Builder(this);
			layoutDialog3.setMessage(getString(R.string.howto)); 
			layoutDialog3.setPositiveButton("OK", 
            	new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			AlertDialog dlg3 = layoutDialog3.create();
			dlg3.show(); 
		}
		else if(id == R.id.desktopsite) {
			// Switches to the desktop agent and a viewport 1024 px wide. The viewport script
			// targets the current document, and MyBrowser runs the same script when a page starts
			// and finishes, so it also reaches the reloaded page.
			UseDesktopMode = true;
 			Useragent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36";
			webView.getSettings().setUserAgentString(Useragent);
			webView.reload();
			webView.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=1024,initial-scale=1.0,maximum-scale=1.0');");

		}
		else if(id == R.id.mobilesite){
			// Mobile agent built from the device's Android release string, with a device-width
			// viewport applied the same way as desktop mode.
			UseDesktopMode = false;

 			Useragent = "Mozilla/5.0 (Linux; Android "+Build.VERSION.RELEASE+"; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36";
			webView.getSettings().setUserAgentString(Useragent);
			webView.reload();
			webView.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=device-width,initial-scale=1.0,maximum-scale=10.0');");
 		}
		else if(id == R.id.facebookpage){
			webView.loadUrl("https://www.facebook.com/example-download-page/");
		}
		else if(id == R.id.webview_previous_page){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(id == R.id.webview_next_page){
			if(webView.canGoForward()){
				webView.goForward();
			}
		}else if(id == R.id.share){
			if(webView.getUrl() != null){
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
			}
 		}else if(id == R.id.historyUrl){
			// Check if no view has focus:
			View view = this.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
			} 

			POPUP_download.setVisibility(View.GONE);
			layLinksforDownload.setVisibility(View.GONE);
			// The history is reread from the database before the list is shown, so rows added by
			// onPageFinished appear and the positions match the click listeners.
			historylist = new ArrayList<Database_History.Contact>(database_history.getAllContacts());
			layHistoryList.setVisibility(View.VISIBLE);
			
			listUrlHistory.setAdapter(historyUrlAdapter); 
			historyUrlAdapter.notifyDataSetChanged();
			listUrlHistory.refreshDrawableState();
			listUrlHistory.invalidateViews();

 
		}else if(id == R.id.webview_show_links_fordownload){
 			if(webView.getUrl() != null){
				// The list is only shown when links were found on this page; otherwise a toast
				// says there are none.
				if(listLinksDownload.size() > 0){ 
					linksDownloadAdapter.notifyDataSetChanged();
					listviewDownloadLinks.setAdapter(linksDownloadAdapter);
					listviewDownloadLinks.refreshDrawableState();
					listviewDownloadLinks.invalidateViews();
					layLinksforDownload.setVisibility(View.VISIBLE);

				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.novideolinks), Toast.LENGTH_LONG).show();
				}
			}
		}else if(id == R.id.settings_page){
  			// Stops loading and clears the cache and the remembered SSL decisions before opening
  			// settings. The MENU_SETTINGS result rereads the SSL setting row.
  			webView.stopLoading(); 
			webView.clearCache(true);
			webView.clearSslPreferences();
			Intent i = new Intent(this, MenuSettting.class);
  			startActivityForResult(i,MENU_SETTINGS);
			
		}

 

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 
	}

	// Looks the method up by name and the given parameter types and calls it; failures are only printed.
	private static final Object methodInvoke(Object target, String method, Class<?>[] parameterTypes, Object[] parameterValues) {
		// getMethod finds public methods only, inherited ones included. A method missing on this
		// platform throws NoSuchMethodException, which is printed and ignored. The return value is
		// always null.
		try {
			final Method meth = target.getClass().getMethod(method, parameterTypes);
			meth.invoke(target, parameterValues);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Applies the base WebView settings; onCreate changes some of them afterwards.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(WebView webView) { 
		WebSettings webSettings = webView.getSettings();
		
		// Picks the user agent from UseDesktopMode, which at start-up gives the desktop one.
		if (UseDesktopMode)
			Useragent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36";
		else
			Useragent = "Mozilla/5.0 (Linux; Android "+Build.VERSION.RELEASE+"; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36";
		
		webSettings.setUserAgentString(Useragent);  
		webView.getSettings().setFixedFontFamily("sans-serif"); 
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)webSettings.setSafeBrowsingEnabled(true);
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
			webSettings.setOffscreenPreRaster( true );
        
        webSettings.setJavaScriptEnabled(true);
	    webSettings.setAllowFileAccess(true);
	    webSettings.setDomStorageEnabled(true);
		
		webView.getSettings();
		// Uses any cached copy, even an expired one, before going to the network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
		// These reflective calls repeat settings by method name. Where a method does not exist,
		// the call only prints the exception, so none of them can stop start-up.
		methodInvoke(webSettings, "setPluginsEnabled", new Class[]{Boolean.TYPE},
                new Object[] { Boolean.valueOf(true) });
		
		webSettings.setPluginState(WebSettings.PluginState.ON);
        
		methodInvoke(webSettings, "setPluginState", new Class[]{WebSettings.PluginState.class},
                 new Object[] {WebSettings.PluginState.ON } );
		methodInvoke(webSettings, "setPluginsEnabled", new Class[]{Boolean.TYPE},
				new Object[] {true});
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        	webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		methodInvoke(webSettings, "setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE},
				new Object[] { false });
		methodInvoke(webSettings, "setAllowFileAccessFromFileURLs", new Class[]{Boolean.TYPE},
				new Object[] { false });

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);
		// An initial scale of 1 percent asks for pages to open fully zoomed out.
		webView.setInitialScale(1);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        // The client is kept in mWebChromeClient so that hideCustomView can call it, which
        // requires this method to have run first.
        webView.setWebChromeClient(mWebChromeClient = new MyWebChromeClient());

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setEnableSmoothTransition(true);
		}
	}

    /**
     * Only ACTION_VIEW with an http or https URL starts DownloadsList. It passes the URL, a
     * guessed name such as "clip.mp4" for ".../clip.mp4", and the StartFastdownload extra. The
     * action is logged in every case.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                if (data.getScheme().equals("http") || data.getScheme().equals("https")) {
                    String name = URLUtil.guessFileName(data.toString(), null, "*/*");
                    Intent inte = new Intent(this, DownloadsList.class);
                    inte.putExtra("SetDownUrl", data.toString());
                    inte.putExtra("SetDownName", name);
                    inte.putExtra("StartFastdownload", "");
                    startActivity(inte);
                }
            }
        }
        Log.i("DownloadAccelerator", "Action: " + action);
    }


    /**
     * Popup for a link tapped in the download list; getDownloadFast builds the same popup for
     * detected links. The work is posted to the main thread because it changes views and starts an
     * AsyncTask.
     */
    public void getDownloadFastForListviewClicked(final String url) {

        runOnUiThread(new Runnable() {
            public void run() {
                // Starts the size lookup, which fills the size text and may change the buttons
                // when it finishes.
                new getfileSize().execute(url);
                TextView filetxt = findViewById(R.id.total_filesize);

                String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                String type =null;
                // The first substring found in this order picks the extension, with mp4 as the
                // fallback. The extension is only used when the user leaves the file name empty.
                if(ext!=null) {
                     if (url.contains(".mp4")) {
                        type = "mp4";
                       }else if (url.contains(".3gp")) {
                        type = "3gp";
                    }else if (url.contains(".swf")) {
                        type = "swf";
                    }else if (url.contains(".avi")) {
                        type = "avi";
                    }else if (url.contains(".mpeg")) {
                        type = "mpeg";
                    }else if (url.contains(".mp3")) {
                         type = "mp3";
                    }else if (url.contains(".3gpp")) {
                        type = "3gpp";
                    }else if (url.contains(".flv")) {
                        type = "flv";
                    }else if (url.contains(".webm")) {
                        type = "webm";
                    }else{
                        type = "mp4";
                    }
                }

                String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                URLUtil.guessFileName(url, null, "*/*");

                final String extension = type;
                POPUP_download.setVisibility(View.VISIBLE);
                Button buttonDownload = findViewById(R.id.buttonDownload);
                Button shareDownload = findViewById(R.id.buttonShare);
                ImageView cancelDown = findViewById(R.id.buttonCancel);

                // Signed streaming links (videoplayback with requiressl plus a signature or
                // app=storage, not youtube) start with both buttons disabled. getfileSize's
                // onPostExecute, which can only run after this block returns, enables them if a
                // non-zero size comes back.
                if ((url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube"))
                        || (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&app=storage") && !url.contains("youtube"))
                        ) {
                    filetxt.setText(getString(R.string.size) + "\n " + getString(R.string.waitCheckUrl) + "," + getString(R.string.wait));
                    buttonDownload.setEnabled(false);
                    shareDownload.setEnabled(false);
                } else {
                    buttonDownload.setEnabled(true);
                    shareDownload.setEnabled(true);
                }


                // The popup's buttons are single views, so every call replaces their listeners and
                // the popup acts on the URL of the latest call.
                buttonDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.gc();
                        webView.clearView();
                        POPUP_download.setVisibility(View.GONE);
                        final AlertDialog.Builder alert = new AlertDialog.Builder(WebView_Download.this);
                        alert.setTitle(getString(R.string.guidesetName));
                        alert.setMessage(getString(R.string.guidesetName2));
                        final EditText editTextName = new EditText(WebView_Download.this);
                        ProgressBar progressBar = new ProgressBar(WebView_Download.this);
                        LinearLayout ll = new LinearLayout(WebView_Download.this);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.addView(progressBar);
                        ll.addView(editTextName);

                        // Receives the name field, the dialog, the progress bar and the layout,
                        // and is started before the dialog is shown.
                        getFilenameFromHeader fileName = new getFilenameFromHeader(editTextName, WebView_Download.this, alert, progressBar, ll);
                        fileName.execute(url);


                        alert.setView(ll);

                        String fileNameGET = URLUtil.guessFileName(url, null, "*/*");
                        if (fileNameGET != null) {

                            // A guessed ".bin" name is replaced by a timestamp name of the form
                            // dd_MM_yy_kkmmss.mp4. Any other guessed name is used as it is.
                            if (fileNameGET.contains(".bin")) {
                                String nearName = DateFormat.format("dd_MM_yy_kkmmss", new java.util.Date()) + ".mp4";
                                String fileNameSet = fileNameGET.replace(fileNameGET, nearName);
                                editTextName.setText(String.valueOf(fileNameSet));

                            } else {
                                editTextName.setText(String.valueOf(fileNameGET));
                            }
                        }

                        // The confirm action sits in the negative button slot, labelled OK.
                        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int whichButtongooge_adword) {
                                editTextName.requestFocus();

                                hide_keyboard.hide();
                                setfileName = editTextName.getText().toString();

                                File folder = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/");
                                // A name that resolves outside Video Download, such as "../x.mp4",
                                // reopens the whole name dialog through the download button
                                // instead of starting a download.
                                if (!setfileName.isEmpty() && !isInsideFolder(folder, new File(folder, setfileName))) {
                                    buttonDownload.performClick();
                                    return;
                                }

                                File file = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/"
                                        + setfileName);

                                // An existing file gets a second dialog: Replace deletes it and
                                // starts the download, and edit reopens the name dialog. An
                                // empty name gets the timestamp name below without asking.
                                if (!setfileName.isEmpty() && file.exists()) {
                                    AlertDialog.Builder DoneBuilder;
                                    DoneBuilder = new AlertDialog.Builder(WebView_Download.this);
                                    DoneBuilder.setTitle(getString(R.string.nameisalready));

                                    DoneBuilder.setPositiveButton(getString(R.string.Replace),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton1) {
                                                    File file = new File(Environment.getExternalStorageDirectory()
                                                            + "/Download/Video Download/"
                                                            + setfileName);
                                                    file.delete();
                                                    if (setfileName.isEmpty()) {
                                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                                        setfileName = time + "." + extension;
                                                    }
                                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                                    inte.putExtra("SetDownUrl", url);
                                                    inte.putExtra("SetDownName", setfileName);
                                                    inte.putExtra("StartFastdownload", "");
                                                    startActivity(inte);
                                                }
                                            });


                                    DoneBuilder.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            buttonDownload.performClick();
                                        }
                                    });
                                    DoneBuilder.show();
                                } else {
                                    // An empty name becomes the time followed by the extension
                                    // chosen above, so 14:30:05 gives "143005.mp4". The URL and
                                    // the name go to DownloadsList with the StartFastdownload
                                    // extra.
                                    if (setfileName.isEmpty()) {
                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                        setfileName = time + "." + extension;
                                    }
                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                    inte.putExtra("SetDownUrl", url);
                                    inte.putExtra("SetDownName", setfileName);
                                    inte.putExtra("StartFastdownload", "");
                                    startActivity(inte);
                                }
                            }

                        });

                        AlertDialog dialog = alert.create();
                        dialog.show();
                    }
                });


                // Shares the URL as plain text, with the same URL also under the GetURL extra, and
                // hides the popup.
                shareDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, url);
                        share.putExtra("GetURL",url);
                        startActivity(Intent.createChooser(share, getString(R.string.sharevia)));
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


                cancelDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


            }
        });


    }
    /**
     * Same popup as getDownloadFastForListviewClicked, used for links that MyBrowser and
     * callShowDownloadpopup find on the page. It can be called from any thread, because the work
     * is posted to the main thread.
     */
    public void getDownloadFast(final String url) {

        runOnUiThread(new Runnable() {
            public void run() {
                new getfileSize().execute(url);
                TextView filetxt = findViewById(R.id.total_filesize);

                final String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                String type =null;
                if(ext!=null) {
                    if (url.contains(".mp4")) {
                        type = "mp4";
                    }else if (url.contains(".3gp")) {
                        type = "3gp";
                    }else if (url.contains(".swf")) {
                        type = "swf";
                    }else if (url.contains(".avi")) {
                        type = "avi";
                    }else if (url.contains(".mpeg")) {
                        type = "mpeg";
                    }else if (url.contains(".mp3")) {
                        type = "mp3";
                    }else if (url.contains(".3gpp")) {
                        type = "3gpp";
                    }else if (url.contains(".flv")) {
                        type = "flv";
                    }else if (url.contains(".webm")) {
                        type = "webm";
                    }else{
                        type = "mp4";
                    }
                }
                                String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                URLUtil.guessFileName(url, null, "*/*");

                final String extension = type;
                POPUP_download.setVisibility(View.VISIBLE);
                Button buttonDownload = findViewById(R.id.buttonDownload);
                Button shareDownload = findViewById(R.id.buttonShare);
                ImageView cancelDown = findViewById(R.id.buttonCancel);
                if ((url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube"))
                        || (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&app=storage") && !url.contains("youtube"))
                        ) {
                    filetxt.setText(getString(R.string.size) + "\n " + getString(R.string.waitCheckUrl) + "," + getString(R.string.wait));
                    buttonDownload.setEnabled(false);
                    shareDownload.setEnabled(false);
                } else {
                    buttonDownload.setEnabled(true);
                    shareDownload.setEnabled(true);
                }


                buttonDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.gc();
                        webView.clearView();
                        POPUP_download.setVisibility(View.GONE);
                        final AlertDialog.Builder alert = new AlertDialog.Builder(WebView_Download.this);
                        alert.setTitle(getString(R.string.guidesetName));
                        alert.setMessage(getString(R.string.guidesetName2));
                        final EditText editTextName = new EditText(WebView_Download.this);
                        ProgressBar progressBar = new ProgressBar(WebView_Download.this);
                        LinearLayout ll = new LinearLayout(WebView_Download.this);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.addView(progressBar);
                        ll.addView(editTextName);


                        getFilenameFromHeader fileName = new getFilenameFromHeader(editTextName, WebView_Download.this, alert, progressBar, ll);
                        fileName.execute(url);


                        alert.setView(ll);

                        String fileNameGET = URLUtil.guessFileName(url, null, "*/*");
                        if (fileNameGET != null) {

                            if (fileNameGET.contains(".bin")) {
                                String nearName = DateFormat.format("dd_MM_yy_kkmmss", new java.util.Date()) + ".mp4";
                                String fileNameSet = fileNameGET.replace(fileNameGET, nearName);
                                editTextName.setText(String.valueOf(fileNameSet));

                            } else {
                                editTextName.setText(String.valueOf(fileNameGET));
                            }
                        }

                        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialog, int whichButtongooge_adword) {
                                editTextName.requestFocus();


                                hide_keyboard.hide();

                                setfileName = editTextName.getText().toString();

                                File folder = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/");
                                // Same folder check as in the list popup: a name that escapes the
                                // folder reopens the dialog.
                                if (!setfileName.isEmpty() && !isInsideFolder(folder, new File(folder, setfileName))) {
                                    buttonDownload.performClick();
                                    return;
                                }

                                File file = new File(Environment.getExternalStorageDirectory()
                                        + "/Download/Video Download/"
                                        + setfileName);

                                if (!setfileName.isEmpty() && file.exists()) {
                                    AlertDialog.Builder DoneBuilder;
                                    DoneBuilder = new AlertDialog.Builder(WebView_Download.this);
                                    DoneBuilder.setTitle(getString(R.string.nameisalready));

                                    DoneBuilder.setPositiveButton(getString(R.string.Replace),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton1) {
                                                    File file = new File(Environment.getExternalStorageDirectory()
                                                            + "/Download/Video Download/"
                                                            + setfileName);
                                                    file.delete();
                                                    if (setfileName.isEmpty()) {
                                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                                        setfileName = time + "." + extension;
                                                    }
                                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                                    inte.putExtra("SetDownUrl", url);
                                                    inte.putExtra("SetDownName", setfileName);
                                                    inte.putExtra("StartFastdownload", "");
                                                    startActivity(inte);
                                                }
                                            });


                                    DoneBuilder.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            buttonDownload.performClick();
                                        }
                                    });
                                    DoneBuilder.show();
                                } else {
                                    if (setfileName.isEmpty()) {
                                        String time = String.valueOf(android.text.format.DateFormat.format("kkmmss", new java.util.Date()));
                                        setfileName = time + "." + extension;
                                    }
                                    Intent inte = new Intent(WebView_Download.this, DownloadsList.class);
                                    inte.putExtra("SetDownUrl", url);
                                    inte.putExtra("SetDownName", setfileName);
                                    inte.putExtra("StartFastdownload", "");
                                    startActivity(inte);
                                }
                            }

                        });

                        AlertDialog dialog = alert.create();
                        dialog.show();
                    }
                });


                shareDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, url);
                        share.putExtra("GetURL",url);
                        startActivity(Intent.createChooser(share, getString(R.string.sharevia)));
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


                cancelDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POPUP_download.setVisibility(View.GONE);
                    }
                });


            }
        });


    }


    /**
     * Asks before acting on a link reported by the page script. On Download the popup opens. A URL
     * not yet in listLinksDownload also gets its size and thumbnail tasks, and its guessed name is
     * appended to listVideoNameDownload.
     */
    public void callShowDownloadpopup(final String url) {
        runOnUiThread(new Runnable() {
            public void run() {

                final AlertDialog.Builder alertDownloadDialog = new AlertDialog.Builder(WebView_Download.this);
                alertDownloadDialog.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (url != null) {
                            getDownloadFast(url);

                            // An empty list cannot contain the URL, so both branches do the same
                            // work; the check only skips links that are already listed.
                            if (listLinksDownload.size() > 0) {
                                if (!checklistContents(listLinksDownload, url)) {
                                    getFileSize(url);
                                    String name = URLUtil.guessFileName(url, null, "*/*");
                                    if (name != null) {
                                        listVideoNameDownload.add(name);
                                    }

                                }
                            } else {
                                getFileSize(url);
                                String name = URLUtil.guessFileName(url, null, "*/*");
                                if (name != null) {
                                    listVideoNameDownload.add(name);
                                }
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "NO_URL", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDownloadDialog.create().show();
            }
        });

    }

    /**
     * Back first closes full-screen video. Then it goes back in page history or closes the history
     * list, and with no page history left it closes the list or asks before leaving. Other keys
     * and key-up events end in the default handling, except a back key-up while full-screen video
     * is showing.
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // finish any pending text composition

            InputMethodService ims = new InputMethodService();

            InputConnection ic = ims.getCurrentInputConnection();

            if (ic != null) {

                ic.finishComposingText();

            }

            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    // Back first closes a shown custom view (full-screen video).
                    if (inCustomView()) {
                        hideCustomView();
                        return true;
                    }

                    if (webView.canGoBack()) {//go back to previous page
                        // Page navigation happens only while the address bar is visible and the
                        // history list is hidden; with the list open, back just hides it. The
                        // cache is cleared after each step back.
                        if (searchlayout.getVisibility() == View.VISIBLE && layHistoryList.getVisibility() == View.GONE) {
                            webView.goBack();

                            webView.clearCache(true);

                            webView.freeMemory();
                        }else if (layHistoryList.getVisibility() == View.VISIBLE) {
                            layHistoryList.setVisibility(View.GONE);
                        }

                        return true;
                    } else {
                        // no page to go back to: close the history list or ask before exiting
                        if (layHistoryList.getVisibility() == View.VISIBLE) {
                            layHistoryList.setVisibility(View.GONE);
                        } else {


                            // Leaving needs confirmation. The dialog cannot be cancelled, and Exit
                            // finishes the activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setTitle(getString(R.string.exitornot));

                            builder.setMessage(getString(R.string.downloadwillstop))

                                    .setCancelable(false)

                                    .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {


                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            WebView_Download.this.finish();
                                        }
                                    })

                                    .setNegativeButton(getString(R.string.stay), new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();

                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }

                        return true;
                    }

            }

        } else {

            // The key-up of back also closes full-screen video; without one, it falls through to
            // the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                InputMethodService ims = new InputMethodService();

                InputConnection ic = ims.getCurrentInputConnection();

                if (ic != null) {

                    ic.finishComposingText();

                }

                if (inCustomView()) {

                    hideCustomView();

                    return true;

                }

            } else {

                InputMethodService ims = new InputMethodService();

                InputConnection ic = ims.getCurrentInputConnection();

                if (ic != null) {

                    ic.finishComposingText();
                }

            }

        }

        return super.onKeyDown(keyCode, event);

    }



    /**
     * Canonical paths resolve ".." and links. The separator appended to the folder path keeps
     * "/x/Video Download2/a" from counting as inside "/x/Video Download". An IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // Registration in onResume and removal here must stay paired, because removing a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);

    }


    @Override

    protected void onResume() {

        super.onResume();
        // Listens for connectivity changes while the activity is in front.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        webView.onResume();

    }
    @Override
    public void onStart() {
        super.onStart();


        // Any scroll re-enables pull-to-refresh, which getVideoHTML turns off while it runs. The
        // listener is kept in a field so that onStop removes the same instance.
        swipeLayout.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        swipeLayout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

    /**
     * A full-screen video view is showing exactly when mCustomView is set.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }

    /**
     * Goes through the chrome client, so its clean-up also restores the layout.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    public void showToast() {
        Toast toast = Toast.makeText(getApplicationContext(), R.string.toasthow, Toast.LENGTH_LONG);
        toast.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Copies the text as the primary clip with no label, trimmed of surrounding whitespace.
     */
    public static void copyURL(Context context, String str) {
        String url = str;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, url.trim());
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);

        }
    }

    /**
     * Name made of the current time in milliseconds since the epoch plus ".mp4".
     */
    public String getFileName() {
        return System.currentTimeMillis() + ".mp4";
    }

    /**
     * Shows the ad only if it is ready right after loadAd; otherwise nothing is shown.
     */
    public void ShowStartAd() {

        startAppAd.loadAd();
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * On API 33 and above it checks READ_MEDIA_VIDEO. Older versions check WRITE_EXTERNAL_STORAGE
     * and prompt only from API 23, where runtime permissions exist. The dialog's OK requests the
     * permission and Cancel just closes it. context must be an Activity, because the request casts
     * it.
     */
    public void checkpermission(final Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			int permissionReadVideo = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
			if (permissionReadVideo != PackageManager.PERMISSION_GRANTED) {

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(WebView_Download.this);
			alertBuilder.setMessage(getString(R.string.Permission_needed));
			alertBuilder.setCancelable(false);
			alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_MEDIA_VIDEO,}, MY_PERMISSIONS_REQUEST);
				}
			});
			alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = alertBuilder.create();
			alert.show();

			}
		} else {
			int permissionStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (permissionStorage != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(WebView_Download.this);
				alertBuilder.setMessage(getString(R.string.Permission_needed));
				alertBuilder.setCancelable(false);
				alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, MY_PERMISSIONS_REQUEST);
					}
				});
				alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = alertBuilder.create();
				alert.show();

			}
		}
	}

    /**
     * For each denied permission: if the system will not show a rationale, the app settings screen
     * opens; otherwise the same permission is requested again at once. Granted results need no
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            for (int indexOfPackage = 0; indexOfPackage < permissions.length; indexOfPackage++) {
                String theP = permissions[indexOfPackage];
                if (grantResults[indexOfPackage] == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showRationale = shouldShowRequestPermissionRationale(theP);
                    if (!showRationale) {
                        permission();
		} else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(theP)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST);
		} else if (Manifest.permission.READ_MEDIA_VIDEO.equals(theP)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, MY_PERMISSIONS_REQUEST);
		}
	}
}
}
}
    /**
     * Opens this app's details page in system settings on API 23 and above, and always shows a
     * toast asking for the permission.
     */
    public void permission(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS);
        }
        Toast.makeText(this, R.string.PLease_Allow_permission,Toast.LENGTH_SHORT).show();
    }
/**
 * Injects the video script into the page head on the main thread, using the stored loadvideohtml
 * text if it is set and the loadvideohtml.js asset otherwise. The source is Base64-encoded so
 * quotes and line breaks cannot end the JavaScript string early, and atob decodes it in the page.
 * Nothing runs below API 19, which lacks evaluateJavascript.
 */
private void EvaluateScriptFile(final WebView view) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if(loadvideohtml!=null){
                        // The stored text is turned into bytes with the platform default charset.
                        String encoded = Base64.encodeToString(loadvideohtml.getBytes(Charset.defaultCharset()), Base64.NO_WRAP);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            // On a page without a head element, item(0) is null, so the script
                            // fails inside the page and nothing reaches Java.
                            view.evaluateJavascript("javascript:(function() {" +
                                    "var parent = document.getElementsByTagName('head').item(0);" +
                                    "var script = document.createElement('script');" +
                                    "script.type = 'text/javascript';" +
                                    "script.innerHTML = window.atob('" + encoded + "');" +
                                    "parent.appendChild(script)})()", null);

                        }
                    }else{
                        InputStream is = getAssets().open("loadvideohtml.js");
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript("javascript:(function() {" +
                                    "var parent = document.getElementsByTagName('head').item(0);" +
                                    "var script = document.createElement('script');" +
                                    "script.type = 'text/javascript';" +
                                    "script.innerHTML = window.atob('" + encoded + "');" +
                                    "parent.appendChild(script)})()", null);
                        }
                    }

                }catch (NullPointerException e){
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


}
    /**
     * Same head injection, with the script read from code.txt at the root of external storage. A
     * missing file is printed and skipped.
     */
    private void injectScriptFile2(final WebView view ) {
        runOnUiThread(new Runnable() {
        @Override
        public void run() {
            try {
                InputStream is  = new FileInputStream(new File(Environment.getExternalStorageDirectory()+"/code.txt"));
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("javascript:(function() {" +
                            "var parent = document.getElementsByTagName('head').item(0);" +
                            "var script = document.createElement('script');" +
                            "script.type = 'text/javascript';" +
                            "script.innerHTML = window.atob('" + encoded + "');" +
                            "parent.appendChild(script)})()", null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        });
    }

    /**
     * Injects an asset script through a javascript: URL, which also works below API 19. When
     * called on the main thread, runOnUiThread runs the body at once, so in onPageFinished
     * stopgif.js is queued before the freeze_gif() call that follows it.
     */
    private void injectScriptFile(final WebView view, final String scriptFile) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        try {
            InputStream is = getAssets().open(scriptFile);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            if (encoded != null) {
                view.loadUrl("javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        // the browser BASE64-decodes the string into the script
                        "script.innerHTML = window.atob('" + encoded + "');" +
                        "parent.appendChild(script)" + "})()");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
        });
}


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support as soon as the base context is attached.
        MultiDex.install(this);
    }


    /**
     * Takes one of two paths depending on the URL. Links containing googleusercontent.com get an
     * extension from a lower-cased substring match and go straight to the name dialog. Every other
     * link gets a size lookup and the popup. It changes views and starts tasks directly, so it
     * must be called on the main thread.
     */
    public void RunDectectDownloadmanager(String RequestURL) {
        if (RequestURL != null) {
            if (RequestURL.contains("googleusercontent.com")) { // GoogleUserContent
                String extension = MimeTypeMap.getFileExtensionFromUrl(RequestURL);
                if (extension != null) {

                    if (RequestURL.toLowerCase().contains(".mp4")) {
                        extension = "mp4";
                    } else if (RequestURL.toLowerCase().contains(".3gp")) {
                        extension = "3gp";
                    } else if (RequestURL.toLowerCase().contains(".swf")) {
                        extension = "swf";
                    } else if (RequestURL.toLowerCase().contains(".avi")) {
                        extension = "avi";
                    } else if (RequestURL.toLowerCase().contains(".mpeg")) {
                        extension = "mpeg";

                    } else if (RequestURL.toLowerCase().contains(".mp3")) {
                        extension = "mp3";
                    } else if (RequestURL.toLowerCase().contains(".3gpp")) {
                        extension = "3gpp";
                    } else if (RequestURL.toLowerCase().contains(".flv")) {
                        extension = "flv";
                    } else if (RequestURL.toLowerCase().contains(".webm")) {
                        extension = "webm";
                    } else {
                        extension = "mp4";

                    }
                }
                ShowDialogEditDownload(RequestURL, extension);
            } else { // general
                // On this path only mp4, 3gp, flv and mp3 replace the extension. For any other
                // URL, the value from getFileExtensionFromUrl is kept.
                new getfileSize().execute(RequestURL);

                String extension = MimeTypeMap.getFileExtensionFromUrl(RequestURL);

                if (extension != null) {
                    if (RequestURL.contains(".mp4")) {
                        extension = "mp4";
                    } else if (RequestURL.contains(".3gp")) {
                        extension = "3gp";
                    } else if (RequestURL.contains(".flv")) {
                        extension = "flv";
                    } else if (RequestURL.contains(".mp3")) {
                        extension = "mp3";
                    }
                }

                POPUP_download.setVisibility(View.VISIBLE);
                Button buttonDownload = findViewById(R.id.buttonDownload);
                Button buttonShare = findViewById(R.id.buttonShare);
                ImageView buttonCancel = findViewById(R.id.buttonCancel);
                final String finalExtension = extension;

                buttonDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alert;
                        String fileName = null;
                        System.gc();
                        webView.clearView();
                        POPUP_download.setVisibility(View.GONE);
                        ProgressBar getsizevideo;
                        LinearLayout linearLayout1;
                        alert = new AlertDialog.Builder(WebView_Download.this);

                        alert.setTitle(getString(R.string.guidesetName));
                        alert.setMessage(getString(R.string.guidesetName2));

                        final EditText input = new EditText(WebView_Download.this);


                        String timeStamp = String.valueOf(DateFormat.format("dd_MM_yy_kkmmss", new java.util.Date()));

                        fileName = URLUtil.guessFileName(RequestURL,null,"*/*");

                        getsizevideo = new ProgressBar(WebView_Download.this);

                        linearLayout1 = new LinearLayout(WebView_Download.this);
                        linearLayout1.setOrientation(LinearLayout.VERTICAL);
                        linearLayout1.addView(getsizevideo);
                        linearLayout1.addView(input);
                        // The header-name task is started before the dialog is shown, and the
                        // guessed name below fills the field first.
                        new getFilenameFromHeader(input,WebView_Download.this ,alert,getsizevideo,linearLayout1).execute(RequestURL);
                        alert.setView(linearLayout1);


                        if(fileName!=null){
                            input.setText(String.valueOf(fileName));
                        }


                        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                input.requestFocus();
                                hide_keyboard.hide();

                                setfileName = input.getText().toString();

                                // Same flow as the other name dialogs but without the folder
                                // check: an existing file offers Replace or edit, and an empty
                                // name becomes the time plus finalExtension.
                                if (!setfileName.isEmpty() && new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName).exists()) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(WebView_Download.this);
                                    builder1.setTitle(getString(R.string.nameisalready));

                                    builder1.setPositiveButton(getString(R.string.Replace), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog1, int whichButton1) {

                                            new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName).delete();

                                            if (setfileName.isEmpty()) {
                                                setfileName = DateFormat.format("kkmmss", new java.util.Date()) + "." + finalExtension;
                                            }

                                            Intent intent = new Intent(WebView_Download.this, DownloadsList.class);
                                            intent.putExtra("SetDownUrl", RequestURL);
                                            intent.putExtra("SetDownName", setfileName);
                                            intent.putExtra("StartFastdownload", "");
                                            startActivity(intent);
                                            getFileSize(RequestURL);
                                            listVideoNameDownload.add(FilenameFromHeader);
                                        }
                                    });
                                    builder1.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            buttonDownload.performClick();

                                        }
                                    });
                                    builder1.show();
                                } else {

                                    if (setfileName.isEmpty()) {
                                        setfileName = DateFormat.format("kkmmss", new java.util.Date()) + "." + finalExtension;
                                    }

                                    Intent intent = new Intent(WebView_Download.this, DownloadsList.class);
                                    intent.putExtra("SetDownUrl", RequestURL);
                                    intent.putExtra("SetDownName", setfileName);
                                    intent.putExtra("StartFastdownload", "");
                                    startActivity(intent);
                                    getFileSize(RequestURL);
                                    String guessedName = URLUtil.guessFileName(RequestURL, null, "*/*");
                                    if (guessedName != null) {
                                        listVideoNameDownload.add(guessedName);
                                    }
                                }
                            }
                        });

                        alert.create().show();
                    }
                });

                buttonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, RequestURL);
                        WebView_Download.this.startActivity(Intent.createChooser(intent, getString(R.string.sharevia)));
                        POPUP_download.setVisibility(View.GONE);
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        POPUP_download.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


    public boolean isAd(String url) {
        String domain;
        try {
            domain = getDomain(url);
        } catch (URISyntaxException e) {
            return false;
        }
        return hosts.contains(domain.toLowerCase(locale)) || hosts2.contains(domain.toLowerCase(locale));
    }

    public boolean isAd2(String url) {
        String domain = url.toLowerCase(locale);
        return hosts.contains(domain) || hosts2.contains(domain);
    }


    public boolean isAd3(String url) {
        String domain2;
        try {
            domain2 = getDomain2(url);
        } catch (URISyntaxException e) {
            return false;
        }
        return hosts.contains(domain2.toLowerCase(locale)) || hosts2.contains(domain2.toLowerCase(locale));
    }


    /**
     * Reloads hosts2 from the blacklist folder's files whose name contains "block", and appends
     * badlist1.txt to badarrayList. The sets only grow, so existing entries stay. A missing folder
     * is caught as NullPointerException, and a missing badlist1.txt ends the method through the
     * outer IOException catch.
     */
    public void addBlacklist(){


        Thread thread = new Thread(new Runnable() {

            public void run() {
                try {

                    File sending = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName()+"/blacklist");
                    File[] ListOfBlockedhost = sending.listFiles();


                    try {
                        String line;


                        for (File blc : ListOfBlockedhost) {

                            try {

                                if (blc.exists() && blc.getName().contains("block")) {
                                    final BufferedReader br = new BufferedReader(new FileReader(blc));

                                    while ((line = br.readLine()) != null) {
                                        hosts2.add(line.toLowerCase(locale));
                                    }
                                    br.close();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    String line3;


                    final BufferedReader br2 = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/blacklist/badlist1.txt"));
                    while ((line3 = br2.readLine()) != null) {
                        badarrayList.add(line3);
                    }
                    br2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        });

        // runs on the calling thread
        thread.run();

    }

    /**
     * Handles the results of the blacklist editor, the settings screen and the two folder pickers,
     * chosen by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case MyBlacklistClass:
                // Only result code 2 from the editor rereads Mylist.txt into hosts.
                if (resultCode == 2){
                    String blacklist = "";
                    try {
                        try {
                            BufferedReader br = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory()+"/Android/data/"
                                    + this.getPackageName() + "/blacklist/Mylist.txt"));

                            try {
                                // The reader is shared by every pass of the outer loop, so the
                                // file is read once overall. Each pass continues where the last
                                // one stopped and adds lines until one contains the current entry
                                // of the snapshot. With hosts empty, the outer loop never runs and
                                // nothing is added.
                                ArrayList<String> arrLinksadded = new ArrayList<>(WebView_Download.hosts);
                                for (int i = 0; i < arrLinksadded.size(); i++) {
                                    String line;
                                    while ((line = br.readLine()) != null) {
                                        if (!line.contains(arrLinksadded.get(i))) {
                                            blacklist += line + "\n";
                                            WebView_Download.hosts.add(line.toLowerCase(locale));
                                        } else
                                            break;
                                    }
                                }
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                break;
            case IsfirstTime:
                break;
            case MENU_SETTINGS:
                // Rereads the SSL setting row and forgets stored SSL decisions, so a changed
                // choice applies to the next error.
                ArraycontactsSetting = new ArrayList<>(databaseSettings.getAllContacts());
                if (ArraycontactsSetting.size() > 0)
                    contactsettings = new DatabaseSettings.Contact(1, ArraycontactsSetting.get(0).getTitle(), ArraycontactsSetting.get(0).getDialog());
                webView.clearSslPreferences();
                webView.clearCache(true);
                break;
            // Result of the create-document picker. The granted read and write flags are kept as a
            // persistable permission.
            case CREATE_FOLDER_REQUEST:
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {

                        final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getContentResolver().takePersistableUriPermission(uri, takeFlags);

                        // Only the exact expected document, Download/Video Download, is accepted.
                        // It is saved as the created-folder URI, and the tree picker opens at it
                        // with its result coming back as CREATED_FOLDER. A document created
                        // anywhere else is deleted and creation is asked for again.
                        if (folder_name.equals("Video Download")) {

                            if (uri.equals(Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"))) {
                                User_CreatedFolder_Uri_VideoDownload = uri;
                                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
                                pref.putString("USER_CREATED_FOLDER_VIDEODOWNLOAD", uri.toString());
                                pref.apply();
                                pref.commit();

                                Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, intent.getData());
                                startActivityForResult(intent1, CREATED_FOLDER);

                            } else {
                                DocumentFile file = DocumentFile.fromSingleUri(this, intent.getData());
                                file.delete();
                                Toast.makeText(getApplicationContext(), "please_create_file_here", Toast.LENGTH_SHORT).show();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    Create_Folder_NewAPI(WebView_Download.this, "Video Download");
                            }
                        }
                    }
                }
                break;
            // Result of the tree picker. Only the tree URI of Download/Video Download is kept, as
            // the picked folder; this is the tree/ form, unlike the document/ form used when
            // creating. Any other pick reopens the picker, starting at the created folder when one
            // is known.
            case CREATED_FOLDER:
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {

                        final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getContentResolver().takePersistableUriPermission(uri, takeFlags);


                        if (!uri.equals(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FVideo%20Download"))) {
                            if (User_CreatedFolder_Uri_VideoDownload != null) {
                                Toast.makeText(getApplicationContext(), "please_use_this_folder", Toast.LENGTH_SHORT).show();
                                Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, User_CreatedFolder_Uri_VideoDownload);
                                startActivityForResult(intent1, CREATED_FOLDER);
                            } else {
                                Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                intent1.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"));
                                startActivityForResult(intent1, CREATED_FOLDER);
                            }
                        } else {
                            User_Picked_Uri_VideoDownload = uri;
                            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
                            pref.putString("USER_PICKED_FOLDER_VIDEODOWNLOAD", uri.toString());
                            pref.apply();
                            pref.commit();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens DownloadsList with the IsFirstTime extra. The result comes back under IsfirstTime and
     * is ignored.
     */
    public void goDownloadlistFirsttime() {
        Toast.makeText(getApplicationContext(), "GO_TO_LIST", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(WebView_Download.this, DownloadsList.class);
        intent.putExtra("IsFirstTime", "IsFirstTime");
        startActivityForResult(intent, IsfirstTime);
    }

    /**
     * Returns null when no "history" set has ever been stored.
     */
    public Set<String> getStringHistoryset() {

        Set<String> myarray = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getStringSet("history", null);

        return myarray;

    }

    /**
     * Fills one link row from the per-page data: listLinksDownload and listVideoNameDownload by
     * position, and the bitmap and size maps by link. Any failure, including an index past the end
     * of the name list or an out-of-memory error, is printed and leaves the row partly filled.
     */
    private void populateView(final ViewHolder holder, final int position) {
        try {
            holder.link.setTextSize(6);

            if (listLinksDownload.size() > 0)
                holder.link.setText(String.valueOf(listLinksDownload.get(position)));

            if (bitmapLinksdownload.size() > 0 && listLinksDownload.size() > 0)
                holder.thumbnail.setImageBitmap(bitmapLinksdownload.get(listLinksDownload.get(position)));

            // A spinner shows until a thumbnail bitmap has been set.
            if (holder.thumbnail.getDrawable() != null)
                holder.progressBar.setVisibility(View.GONE);
            else
                holder.progressBar.setVisibility(View.VISIBLE);

            // Rows alternate backgrounds: even positions dark gray, odd ones black.
            if (position % 2 == 0)
                holder.link.setBackgroundColor(Color.DKGRAY);
            else
                holder.link.setBackgroundColor(Color.BLACK);


            // The size map holds the content-length text, which getFileSizefromURl formats. A
            // non-numeric value is printed and the size text is left as it was.
            if (listVideoSizeDownload.size() > 0 && listLinksDownload.size() > 0 && listVideoSizeDownload.get(listLinksDownload.get(position)) != null) {

                try {
                    String sz = getFileSizefromURl(Long.parseLong(listVideoSizeDownload.get(listLinksDownload.get(position))));
                    holder.size.setText(getString(R.string.size) + "- " + sz);
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            }

            holder.name.setText(String.valueOf(listVideoNameDownload.get(position)));

            holder.size.setTextColor(Color.RED);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats a byte count with the unit picked by floor(log1024(size)). Example: for 1536000,
     * log10 gives 6.186, and 6.186 / 3.010 = 2.05, so group 2; then 1536000 / 1048576 = 1.4648,
     * shown as "1.46 MB". Zero or negative sizes return "0". The unit array ends at TB.
     */
    public static String getFileSizefromURl(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Shows a loading dialog and, 3 seconds later on the main thread, writes a heap dump to
     * dump.hprof in the app data folder. The dialog closes in finally whether or not the dump
     * worked.
     */
    public void dumpData() {

        LoadingDialog loadingDialog = new LoadingDialog(WebView_Download.this);
        loadingDialog.show();
        if (loadingDialog.isShowing()) {
            // To dismiss the dialog
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/downloadvideo.amnaj47.fastestdownloadvideo");
                        if (!file.exists())
                            file.mkdir();

                        File dumpFile = new File(file.getAbsolutePath(), "dump.hprof");
                        Log.i("DownloadTaskManager", "Dumping hprof data to: " + dumpFile);
                        android.os.Debug.dumpHprofData(dumpFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                    }
                }
            }, 3 * 1000);
        }
    }

    /**
     * Starts three tasks for one link: CheckIsVideoDuration, getvideofileSize, which is given
     * listVideoSizeDownload, and getVideoThumbnail, which is given the noimage bitmap and
     * listIsVideo. Each task also receives the list view.
     */
    public void getFileSize(String link) {
        CheckIsVideoDuration checkVideo = new CheckIsVideoDuration(listviewDownloadLinks, WebView_Download.this);
        checkVideo.execute(link);

        // Decoded from resources on every call and handed to the thumbnail task.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);

        getvideofileSize getFileSizeDownload = new getvideofileSize(listVideoSizeDownload, listviewDownloadLinks, listLinksDownload);
        getFileSizeDownload.execute(link);

        getVideoThumbnail getThumb = new getVideoThumbnail(listviewDownloadLinks, bitmap, listLinksDownload, listIsVideo);
        getThumb.execute(link);
    }

    /**
     * Name dialog for links sent here directly. Unlike the popup flow, it starts DownloadsList
     * with the StartNormaldownload extra.
     */
    public void ShowDialogEditDownload(String LinkDownload, String extension) {

        final String link = LinkDownload;


        AlertDialog.Builder alert = new AlertDialog.Builder(WebView_Download.this);
        alert.setTitle(getString(R.string.guidesetName));

        alert.setMessage(getString(R.string.guidesetName2) + "\n\n" + link);

        final EditText input = new EditText(WebView_Download.this);

        input.setText("");

        String children = String.valueOf(DateFormat.format("dd_MM_yy_kkmmss", new Date()));

        String currUrl = URLUtil.guessFileName(link, null, "*/*");


        final ProgressBar pr = new ProgressBar(WebView_Download.this);
        final LinearLayout lay = new LinearLayout(WebView_Download.this);

        // The header task starts before the dialog shows. The field is then set to the current
        // static FilenameFromHeader, which shows as empty text when it is null.
        getFilenameFromHeader gfile = new getFilenameFromHeader(input, WebView_Download.this, alert, pr, lay);
        gfile.execute(link);



        lay.setOrientation(LinearLayout.VERTICAL);
        lay.addView(pr);
        lay.addView(input);

        alert.setView(lay);


        input.setText(FilenameFromHeader);


        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                setfileName = input.getText().toString();
                input.requestFocus();
                hide_keyboard.hide();

                String path2 = Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName;
                File file2 = new File(path2);
                boolean exists2 = file2.exists();

                // An existing file offers Replace, which deletes it only when the path stays
                // inside Video Download, or edit, which reopens this dialog for the same link.
                // FilenameFromHeader is cleared as soon as this second dialog is shown.
                if (!setfileName.isEmpty() && exists2) {
                    AlertDialog.Builder alert2 = new AlertDialog.Builder(
                            WebView_Download.this);

                    alert2.setTitle(getString(R.string.nameisalready));
                    alert2.setPositiveButton(getString(R.string.Replace), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog2, int id2) {
                            File downloadFolder = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/");
                            File file4 = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download/" + setfileName);
                            if (isInsideFolder(downloadFolder, file4))
                                file4.delete();


                            if(setfileName.isEmpty())
                                setfileName=DateFormat.format("kkmmss", new Date()) + "."+extension;

                            Intent intent2 = new Intent(WebView_Download.this, DownloadsList.class);
                            intent2.putExtra("SetDownUrl", link);
                            intent2.putExtra("SetDownName", setfileName);
                            intent2.putExtra("StartNormaldownload", "");

                            startActivity(intent2);
                        }
                    });
                    alert2.setNegativeButton(getString(R.string.edit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog2, int id2) {
                            ShowDialogEditDownload(link, extension);
                        }
                    });
                    alert2.show();

                    FilenameFromHeader=null;

                } else {


                    if(setfileName.isEmpty())
                        setfileName=DateFormat.format("kkmmss", new Date()) + "."+extension;


                    Intent intent2 = new Intent(WebView_Download.this, DownloadsList.class);
                    intent2.putExtra("SetDownUrl", link);
                    intent2.putExtra("SetDownName", setfileName);
                    intent2.putExtra("StartNormaldownload", "");


                    startActivity(intent2);

                    // After the download starts, a link not yet listed gets its tasks. Its name
                    // comes from the header when one is known, and is otherwise guessed from the
                    // URL.
                    if(listLinksDownload.size()>0) {
                        if (!checklistContents(listLinksDownload, link)){
                            getFileSize(link);
                            String currUrl = URLUtil.guessFileName(link, null, "*/*");
                            if(FilenameFromHeader!=null)
                                listVideoNameDownload.add(FilenameFromHeader);
                            else
                                listVideoNameDownload.add(currUrl);
                        }
                    }
                    else{
                        getFileSize(link);
                        String currUrl = URLUtil.guessFileName(link, null, "*/*");
                        if(FilenameFromHeader!=null)
                            listVideoNameDownload.add(FilenameFromHeader);
                        else
                            listVideoNameDownload.add(currUrl);
                    }

                    FilenameFromHeader=null;

                }
            }
        });

        AlertDialog helpDialog = alert.create();
        if (!helpDialog.isShowing()) {
            helpDialog.cancel();

        }


        helpDialog.show();
        // The message view exists only once the dialog is shown, so making the link text
        // selectable has to come after show().
        TextView messageText = (TextView) helpDialog.getWindow().getDecorView().findViewById(android.R.id.message);
        messageText.setTextIsSelectable(true);

    }

    /**
     * Linear search by equals, with the same result as l.contains(search) for a non-null search.
     */
    boolean checklistContents(ArrayList<String> l, String search) {
        boolean exists = false;
        for (String str : l) {
            if (str.equals(search)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * True only when the name-based type guess starts with "video"; a null guess gives false.
     */
    boolean checkIsVideoFile(String currUrl) {
        String mimetype = URLConnection.guessContentTypeFromName(currUrl);
        if (mimetype != null && mimetype.startsWith("video")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Public setters for the connectivity flag. onCreate reads the flag only during start-up, so
     * later changes do not run the daily ad or the blocklist download again.
     */
    public void IsConnected() {
        isConnected = true;
    }

    public void IsDisconnected() {

        isConnected = false;

    }

    /**
     * Two conditions apply. The platform MIME map must know a type for the URL's extension, and
     * then either that type contains "3gp" or the lower-cased extension contains one of the listed
     * strings. Example: ".../clip.webm" gives "webm" with type "video/webm" and matches, while
     * ".../page.html" has a type but matches none.
     */
    public boolean chechExtensionUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null && (mimeType.toLowerCase().contains("3gp") || extension.toLowerCase().contains("swf") || extension.toLowerCase().contains("avi") || extension.toLowerCase().contains("avc") || extension.toLowerCase().contains("m4v") || extension.toLowerCase().contains("moov") || extension.toLowerCase().contains("m4u") || extension.toLowerCase().contains("mpeg") || extension.toLowerCase().contains("m2ts") || extension.toLowerCase().contains("vdat") || extension.toLowerCase().contains("flc") || extension.toLowerCase().contains("divx") || extension.toLowerCase().contains("fid") || extension.toLowerCase().contains("rmvb") || extension.toLowerCase().contains("f4v") || extension.toLowerCase().contains("webm") || extension.toLowerCase().contains("asx") || extension.toLowerCase().contains("qtrv") || extension.toLowerCase().contains("axv") || extension.toLowerCase().contains("vivo") || extension.toLowerCase().contains("asf") || extension.toLowerCase().contains("wmx") || extension.toLowerCase().contains("mpeg") || extension.toLowerCase().contains("mp3") || extension.toLowerCase().contains("MPG") || extension.toLowerCase().contains("mkv") || extension.toLowerCase().contains("3gpp") || extension.toLowerCase().contains("rv") || extension.toLowerCase().contains("m2t") || extension.toLowerCase().contains("wmv") || extension.toLowerCase().contains("qt") || extension.toLowerCase().contains("m15") || extension.toLowerCase().contains("flv") || extension.toLowerCase().contains("3g2") || extension.toLowerCase().contains("iva") || extension.toLowerCase().contains("swf") || extension.toLowerCase().contains("3gp2") || extension.toLowerCase().contains("gvp") || extension.toLowerCase().contains("dv") || extension.toLowerCase().contains("3gpx") || extension.toLowerCase().contains("fli") || extension.toLowerCase().contains("3gpp2") || extension.toLowerCase().contains("qtl") || extension.toLowerCase().contains("otrkey") || extension.toLowerCase().contains("mpe") || extension.toLowerCase().contains("rms") || extension.toLowerCase().contains("gvi") || extension.toLowerCase().contains("mpl") || extension.toLowerCase().contains("rvx") || extension.toLowerCase().contains("ifo") || extension.toLowerCase().contains("mts") || extension.toLowerCase().contains("sdp") || extension.toLowerCase().contains("kmv") || extension.toLowerCase().contains("nsv") || extension.toLowerCase().contains("mpeg4") || extension.toLowerCase().contains("qtz") || extension.toLowerCase().contains("ogm") || extension.toLowerCase().contains("fmpeg") || extension.toLowerCase().contains("tvs") || extension.toLowerCase().contains("ogv") || extension.toLowerCase().contains("movie") || extension.toLowerCase().contains("wtv") || extension.toLowerCase().contains("mpg") || extension.toLowerCase().contains("anim") || extension.toLowerCase().contains("arf") || extension.toLowerCase().contains("mp2") || extension.toLowerCase().contains("bdmv") || extension.toLowerCase().contains("fbz") || extension.toLowerCase().contains("mov") || extension.toLowerCase().contains("mpls") || extension.toLowerCase().contains("r3d") || extension.toLowerCase().contains("mod") || extension.toLowerCase().contains("mp4v") || extension.toLowerCase().contains("vep") || extension.toLowerCase().contains("are") || extension.toLowerCase().contains("wvp") || extension.toLowerCase().contains("amc") || extension.toLowerCase().contains("vob") || extension.toLowerCase().contains("a2e") || extension.toLowerCase().contains("viv") || extension.toLowerCase().contains("3p2") || extension.toLowerCase().contains("smi") || extension.toLowerCase().contains("mp4") || extension.toLowerCase().contains(".mp4") || extension.toLowerCase().contains(".MP4"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the end of the whole lower-cased URL, so a query string hides the extension:
     * ".../a.MP4" matches but ".../a.mp4?x=1" does not.
     */
    public boolean chechUrlendwith(String url) {
        if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".MP4") || url.toLowerCase().endsWith("3gp") || url.toLowerCase().endsWith(".swf") || url.toLowerCase().endsWith(".avi") || url.toLowerCase().endsWith(".avc") || url.toLowerCase().endsWith(".m4v") || url.toLowerCase().endsWith(".moov") || url.toLowerCase().endsWith(".m4u") || url.toLowerCase().endsWith(".mpeg") || url.toLowerCase().endsWith(".m2ts") || url.toLowerCase().endsWith(".vdat") || url.toLowerCase().endsWith(".flc") || url.toLowerCase().endsWith(".divx") || url.toLowerCase().endsWith(".fid") || url.toLowerCase().endsWith(".rmvb") || url.toLowerCase().endsWith(".f4v") || url.toLowerCase().endsWith(".webm") || url.toLowerCase().endsWith(".asx") || url.toLowerCase().endsWith(".qtrv") || url.toLowerCase().endsWith(".axv") || url.toLowerCase().endsWith(".vivo") || url.toLowerCase().endsWith(".asf") || url.toLowerCase().endsWith(".wmx") || url.toLowerCase().endsWith(".mpeg") || url.toLowerCase().endsWith(".mp3") || url.toLowerCase().endsWith(".MPG") || url.toLowerCase().endsWith(".mkv") || url.toLowerCase().endsWith(".3gpp") || url.toLowerCase().endsWith(".rv") || url.toLowerCase().endsWith(".m2t") || url.toLowerCase().endsWith(".wmv") || url.toLowerCase().endsWith(".qt") || url.toLowerCase().endsWith(".m15") || url.toLowerCase().endsWith(".flv") || url.toLowerCase().endsWith(".3g2") || url.toLowerCase().endsWith(".iva") || url.toLowerCase().endsWith(".swf") || url.toLowerCase().endsWith(".3gp2") || url.toLowerCase().endsWith(".gvp") || url.toLowerCase().endsWith(".dv") || url.toLowerCase().endsWith(".3gpx") || url.toLowerCase().endsWith(".fli") || url.toLowerCase().endsWith(".3gpp2") || url.toLowerCase().endsWith(".qtl") || url.toLowerCase().endsWith(".otrkey") || url.toLowerCase().endsWith(".mpe") || url.toLowerCase().endsWith(".rms") || url.toLowerCase().endsWith(".gvi") || url.toLowerCase().endsWith(".mpl") || url.toLowerCase().endsWith(".rvx") || url.toLowerCase().endsWith(".ifo") || url.toLowerCase().endsWith(".mts") || url.toLowerCase().endsWith(".sdp") || url.toLowerCase().endsWith(".kmv") || url.toLowerCase().endsWith(".nsv") || url.toLowerCase().endsWith(".mpeg4") || url.toLowerCase().endsWith(".qtz") || url.toLowerCase().endsWith(".ogm") || url.toLowerCase().endsWith(".fmpeg") || url.toLowerCase().endsWith(".tvs") || url.toLowerCase().endsWith(".ogv") || url.toLowerCase().endsWith(".movie") || url.toLowerCase().endsWith(".wtv") || url.toLowerCase().endsWith(".mpg") || url.toLowerCase().endsWith(".anim") || url.toLowerCase().endsWith(".arf") || url.toLowerCase().endsWith(".mp2") || url.toLowerCase().endsWith(".bdmv") || url.toLowerCase().endsWith(".fbz") || url.toLowerCase().endsWith(".mov") || url.toLowerCase().endsWith(".mpls") || url.toLowerCase().endsWith(".r3d") || url.toLowerCase().endsWith(".mod") || url.toLowerCase().endsWith(".mp4v") || url.toLowerCase().endsWith(".vep") || url.toLowerCase().endsWith(".are") || url.toLowerCase().endsWith(".wvp") || url.toLowerCase().endsWith(".amc") || url.toLowerCase().endsWith(".vob") || url.toLowerCase().endsWith(".a2e") || url.toLowerCase().endsWith(".viv") || url.toLowerCase().endsWith(".3p2") || url.toLowerCase().endsWith(".smi")) {
            return true;
        }
        return false;
    }

    /**
     * Returns everything after the last '/', query included. A string without '/' comes back
     * whole, because lastIndexOf returns -1.
     */
    public static String getFilenameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    // When the folder is missing, asks the user to create it through the document picker (API 29+).
    public static void Create_Folder_NewAPI(Activity mactivity, String Folder_name) {
        // For an existing folder no picker is needed, and only folder_name is set. Otherwise, on
        // API 29 and above, folder_name is recorded for onActivityResult and a create-document
        // picker for a directory named Folder_name opens at Download, returning
        // CREATE_FOLDER_REQUEST. Below API 29 a missing folder is left alone.
        if (new File(Environment.getExternalStorageDirectory() + "/Download/" + Folder_name).exists()) {
            folder_name = Folder_name;
            if (Folder_name.equals("Video Download")) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra("API", "content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download");
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            folder_name = Folder_name;
            StorageManager sm = (StorageManager) mactivity.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent intent2 = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent().setAction(Intent.ACTION_CREATE_DOCUMENT);
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent2.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                intent2.setType(DocumentsContract.Document.MIME_TYPE_DIR);
                intent2.putExtra(Intent.EXTRA_TITLE, Folder_name);
                intent2.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload"));
                mactivity.startActivityForResult(intent2, CREATE_FOLDER_REQUEST);
            }
        }
    }

    /**
     * onCreate passes 10, which gives the 600000 ms delay for the daily ad.
     */
    public static long MinutesToMillis(int minutes) {
        if (minutes == 0) {
            return 0;
        }
        // The product is computed in int before widening, so minutes above 35791 wrap around. For
        // example, 5 gives 5 * 60 * 1000 = 300000.
        return minutes * 60 * 1000;
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is unchecked and erased, so the
     * compiler accepts a checked exception here. It never returns normally; the return type only
     * lets callers write throw rethrow$(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Holds one row's views and is stored in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        LinearLayout allLinksView;
        TextView link;
        TextView name;
        ProgressBar progressBar;
        TextView size;
        ImageView thumbnail;

        ViewHolder() {
        }
    }

    /**
     * Adapter for the per-page link list.
     */
    public class LinksDownloadAdapter extends BaseAdapter {
        Context ctx;

        @Override
        public int getCount() {
            // Counts the static list directly, so the list view follows whatever has been added
            // for the page or cleared by onPageStarted.
            return WebView_Download.listLinksDownload.size();
        }

        /**
         * There are no item objects or ids; the click listener in onCreate works from the position
         * alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        /**
         * Inflates a row only when there is none to reuse; either way, populateView fills it for
         * this position.
         */
        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder;
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = WebView_Download.this.layoutInflaterLinkdownload.inflate(R.layout.download_links_view, parent, false);
                holder.allLinksView = rowView.findViewById(R.id.allLinksView);
                holder.link = rowView.findViewById(R.id.linksdown);
                holder.name = rowView.findViewById(R.id.videoname);
                holder.size = rowView.findViewById(R.id.videosize);
                holder.thumbnail = rowView.findViewById(R.id.thumbnail);
                holder.progressBar = rowView.findViewById(R.id.progress);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            WebView_Download.this.populateView(holder, position);
            return rowView;
        }

        /**
         * Redraws the list view before the normal change notification; failures are printed.
         */
        @Override
        public void notifyDataSetChanged() {
            try {
                if (WebView_Download.this.listviewDownloadLinks != null) {
                    WebView_Download.this.listviewDownloadLinks.refreshDrawableState();
                    WebView_Download.this.listviewDownloadLinks.invalidateViews();
                }
                super.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class HistoryUrlAdapter extends BaseAdapter {
        Context ctx;

        @Override
        public int getCount() {
            return WebView_Download.this.historylist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, without reusing convertView. The number is
            // position + 1, so the first row shows 1, and a stored title shows in yellow above the
            // URL.
            View Item = LayoutInflater.from(WebView_Download.this).inflate(R.layout.history_view, null);
            TextView listNum = Item.findViewById(R.id.textListNum);
            TextView titleTextview = Item.findViewById(R.id.textTitle);
            TextView urlTextview = Item.findViewById(R.id.textList);
            listNum.setText(String.valueOf(position + 1));
            if (WebView_Download.this.historylist.get(position).getUrlTitle() != null) {
                titleTextview.setText(WebView_Download.this.historylist.get(position).getUrlTitle());
                titleTextview.setTextColor(Color.YELLOW);
                urlTextview.setText(WebView_Download.this.historylist.get(position).getUrl());
            } else {
                urlTextview.setText(String.valueOf(WebView_Download.this.historylist.get(position).getUrl()));
            }
            urlTextview.setTextColor(Color.WHITE);
            return Item;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * WebViewClient that blocks requests, scans scripts, detects media links, rewrites some Drive
     * links and records history.
     */
    public class MyBrowser extends WebViewClient {
        public MyBrowser() {
        }

        /**
         * Older string-based hook for platforms before API 21, with the same order of checks as
         * the request-based version below.
         */
        @Override
        @Deprecated
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            int M = 0;
            // A blocked request gets an empty text/plain response, so nothing is fetched from the
            // network for it.
            if (WebView_Download.this.isAd(url)) {
                Log.d("Blocked1!", url);
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
            } else if (WebView_Download.this.isAd2(url)) {
                Log.d("Blocked2!", url);
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
            } else if (WebView_Download.this.isAd3(url)) {
                Log.d("Blocked3!", url);
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
            } else {
                if (url.contains(".js")) {
                    M = 1;
                }
                // URLs containing ".js" are fetched once here and read line by line. With CheckSCR
                // on, the first line containing a badarrayList pattern blocks the script. Any
                // exception is printed and the request goes on.
                if (M != 0) {
                    try {
                        InputStream Url = new URL(url).openStream();
                        BufferedReader bfr = new BufferedReader(new InputStreamReader(Url));
                        while (true) {
                            String readLine = bfr.readLine();
                            String inputLine = readLine;
                            if (readLine == null) {
                                break;
                            } else if (WebView_Download.this.CheckSCR && !WebView_Download.this.badarrayList.isEmpty()) {
                                for (int i = 0; i < WebView_Download.this.badarrayList.size(); i++) {
                                    if (inputLine.contains(WebView_Download.this.badarrayList.get(i))) {
                                        Log.d("blockscr! " + inputLine, url);
                                        bfr.close();
                                        Url.close();
                                        return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                                    }
                                }
                                inputLine.contains("miner");
                            }
                        }
                        bfr.close();
                        Url.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A script whose URL contains the one name checked here gets an empty response;
                // every other URL gets the default handling.
                if (!url.contains("coinhive.min.js")) {
                    return super.shouldInterceptRequest(view, url);
                }
                Log.d("WebViewIntercept", "url :" + url);
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
            }
        }


        /**
         * Called on a WebView background thread, so the script download below does not run on the
         * main thread.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final String url = request.getUrl().toString();

                // Domain, whole-URL and scheme-and-host lookups run in turn, and the first hit
                // answers the request with an empty body.
                if (isAd(url)) {
                    Log.d("Blocked1!", url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                } else if (isAd2(url)) {
                    Log.d("Blocked2!", url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                } else if (isAd3(url)) {
                    Log.d("Blocked3!", url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                }

                // Scan scripts line by line and block them when they contain a listed pattern
                if (url.contains(".js")) {
                    try {
                        URL uRl = new URL(url);
                        InputStream inputStream = uRl.openStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (CheckSCR && !badarrayList.isEmpty()) {
                                for(int i=0; i<badarrayList.size(); i++){
                                    if (line.contains(badarrayList.get(i))) {
                                        Log.d("blockscr! " + line, url);
                                        reader.close();
                                        inputStream.close();
                                        return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                                    }
                                }
                                if(line.contains("miner")){
                                }
                            }
                        }
                        reader.close();
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (url.contains("coinhive.min.js") ) {
                    Log.d("WebViewIntercept", "url :" + url);
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
                }
            }
            // The default method returns null, which lets the WebView load the resource itself.
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Picks a title for the primary error, then either proceeds silently, when the first
         * settings row holds ("false", "hide"), or asks the user. No dialog is built when the
         * settings table is empty or no inflater is available.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String title;
            ImageView lockbig = findViewById(R.id.weblogo);
            switch (error.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID: {
                    title = "The date of the certificate is invalid.";
                    break;
                }
                case SslError.SSL_EXPIRED: {
                    title = "The certificate has expired.";
                    break;
                }
                case SslError.SSL_IDMISMATCH: {
                    title = "The certificate Hostname mismatch.";
                    break;
                }
                case SslError.SSL_NOTYETVALID: {
                    title = "The certificate is not yet valid.";
                    break;
                }
                case SslError.SSL_UNTRUSTED: {
                    title = "The certificate authority is not trusted.";
                    break;
                }
                case SslError.SSL_INVALID: {
                    title = "A generic error occurred.";
                    break;
                }
                case SslError.SSL_MAX_ERROR: {
                    title = "Unknown error occurred.";
                    break;
                }
                default: {
                    title = "SSL Certificate error.";
                    break;
                }
            }

            String message = getString(R.string.thisSithasDangerlink) + " " + error.getUrl();
            // One-element arrays, so the anonymous listeners can change the choice and the
            // checkbox state, which a captured local variable could not.
            final boolean[] Allow = {false};
            final boolean[] checked = {false};

            AlertDialog.Builder builder = new AlertDialog.Builder(WebView_Download.this);

            final CheckBox checkBox;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            builder.setIcon(R.drawable.ic_dangerous);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            ArraycontactsSetting = new ArrayList<>();
            ArraycontactsSetting.addAll( databaseSettings.getAllContacts() );

            if (ArraycontactsSetting.size() > 0){

                contactsettings = new DatabaseSettings.Contact(1, ArraycontactsSetting.get(0).getTitle(),ArraycontactsSetting.get(0).getDialog());
                // A stored "false"/"hide" setting ("don't ask again" and Continue) proceeds without asking
                if (contactsettings.getTitle().equals("false") && contactsettings.getDialog().equals("hide")) {
                    handler.proceed();
                } else {
                    // The positive button cancels the load and the negative button continues it.
                    builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Allow[0] = false;
                            handler.cancel();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.Continue), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Allow[0] = true;
                            handler.proceed();
                        }
                    });

                    if (inflater != null) {
                        View view1 = inflater.inflate(R.layout.checkbox_dontaskagain, null);
                        builder.setView(view1);
                        checkBox = view1.findViewById(R.id.skip);

                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (checkBox.isChecked()) {
                                    checked[0] = true;
                                } else {
                                    checked[0] = false;
                                }
                            }
                        });

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            // On dismiss the choice is stored. Only a ticked box together with
                            // Continue saves ("false", "hide"); every other outcome saves
                            // ("false", "show"), so the dialog keeps appearing. This listener is
                            // only registered from API 17.
                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    if (checked[0]) {
                                        if (Allow[0]) {
                                            contactsettings = new DatabaseSettings.Contact(1,"false", "hide");
                                            databaseSettings.updateContact(contactsettings, 1);
                                            ArraycontactsSetting = new ArrayList<>();
                                            ArraycontactsSetting.addAll(databaseSettings.getAllContacts());
                                        } else {
                                            contactsettings = new DatabaseSettings.Contact(1,"false", "show");
                                            databaseSettings.updateContact(contactsettings, 1);
                                            ArraycontactsSetting = new ArrayList<>();
                                            ArraycontactsSetting.addAll(databaseSettings.getAllContacts());
                                        }
                                    } else {
                                        contactsettings = new DatabaseSettings.Contact(1,"false", "show");
                                        databaseSettings.updateContact(contactsettings, 1);
                                        ArraycontactsSetting = new ArrayList<>();
                                        ArraycontactsSetting.addAll(databaseSettings.getAllContacts());
                                    }
                                }
                            });
                        }

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        }

        /**
         * Both error hooks only log.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d("DownloadList", "onReceivedError :" + error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.d("DownloadList", "onReceivedHttpError:" + errorResponse);
        }

        /**
         * Runs for every resource the page loads. Several URL shapes count as media links: signed
         * streaming URLs, certain per-host patterns, and media-file endings. Each hit opens the
         * download popup and, for a URL not yet in listLinksDownload, starts its tasks and appends
         * its guessed name.
         */
        @Override
        public void onLoadResource(final WebView view, final String url) {

            // Streaming URL with requiressl and a signature, not from youtube.
            if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && !url.contains("youtube")) {
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + url));
                GetURLVideo.putExtra("GetURLVideo", url);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            // The same handling for streaming URLs marked app=storage.
            if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&app=storage") && !url.contains("youtube")) {

                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + url));
                GetURLVideo.putExtra("GetURLVideo", url);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            if (url.contains("videoplayback?") && url.contains("requiressl") && url.contains("&signature") && url.contains("&app=storage") && !url.contains("youtube")) {
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + url));
                GetURLVideo.putExtra("GetURLVideo", url);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            // This host's .mp4 links are handled 100 ms later on the main thread through a
            // Handler.
            if (url.contains("fruithosted.net") && url.contains(".mp4")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDownloadFast(url);
                        if (listLinksDownload.size() > 0) {
                            if (!checklistContents(listLinksDownload, url)) {
                                getFileSize(url);
                                final String filename = URLUtil.guessFileName(url, null, "*/*");
                                if (filename != null) {
                                    listVideoNameDownload.add(filename);
                                }
                            }
                        } else {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }

                    }
                }, 100);
            }

            // The 18 skipped characters are the length of "googleapis.com/mlk". The popup still
            // gets the full URL.
            if (url.contains("googleapis.com/mlk")) {
                String idvideo = url.substring(url.indexOf("googleapis.com/mlk") + 18);
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + idvideo));
                GetURLVideo.putExtra("GetURLVideo", idvideo);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            try {
                // Builds a download URL from the text after the first "id=", with "&authuser"
                // removed, and loads it in the same WebView. A URL without "id=" still yields a
                // substring, starting at index 2.
                if (url.contains("drive.google.com/get_video_info")) {
                    String Googledrive = url;
                    String subgoogledrive= Googledrive.substring(Googledrive.indexOf("id=") + 3);
                    String IDGoogleDrive = subgoogledrive.replaceAll("&authuser","");
                    String Output = "https://docs.google.com/uc?id=";
                    view.loadUrl(Output+IDGoogleDrive+"&export=download");
                }
            }catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (url.contains("openload.co/stream/")) {
                // The 19 skipped characters are the length of the matched marker; here too the
                // popup gets the full URL.
                String idvideo = url.substring(url.indexOf("openload.co/stream/") + 19);
                Intent GetURLVideo = new Intent(Intent.ACTION_VIEW);
                GetURLVideo.setData(Uri.parse("https:" + idvideo));
                GetURLVideo.putExtra("GetURLVideo", idvideo);
                if (GetURLVideo.getExtras() != null && GetURLVideo.getExtras().containsKey("GetURLVideo")) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }

            // A lower-cased URL ending in one of these nine extensions is a media link; otherwise
            // chechExtensionUrl decides by its MIME and extension rules.
            if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".3gp") || url.toLowerCase().endsWith(".swf") || url.toLowerCase().endsWith(".avi") || url.toLowerCase().endsWith(".mpeg") || url.toLowerCase().endsWith(".mp3") || url.toLowerCase().endsWith(".3gpp")  || url.toLowerCase().endsWith(".flv") || url.toLowerCase().endsWith(".webm")) {
                getDownloadFast(url);
                if (listLinksDownload.size() > 0) {
                    if (!checklistContents(listLinksDownload, url)) {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                } else {
                    getFileSize(url);
                    final String filename = URLUtil.guessFileName(url, null, "*/*");
                    if (filename != null) {
                        listVideoNameDownload.add(filename);
                    }
                }
            } else {
                if (chechExtensionUrl(url)) {
                    getDownloadFast(url);
                    if (listLinksDownload.size() > 0) {
                        if (!checklistContents(listLinksDownload, url)) {
                            getFileSize(url);
                            final String filename = URLUtil.guessFileName(url, null, "*/*");
                            if (filename != null) {
                                listVideoNameDownload.add(filename);
                            }
                        }
                    } else {
                        getFileSize(url);
                        final String filename = URLUtil.guessFileName(url, null, "*/*");
                        if (filename != null) {
                            listVideoNameDownload.add(filename);
                        }
                    }
                }
            }
        }

        /**
         * Reapplies the viewport script, rewrites Drive file links and signed links to
         * direct-download URLs, treats media endings as download links, and finally decides
         * whether to block the navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (UseDesktopMode) {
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
                // Cuts everything from "&mime=" on and keeps the text after "driveid=". Without
                // either marker the substring call throws StringIndexOutOfBoundsException, which
                // is printed, and nothing extra loads.
                if (url.contains("&signature")) {
                    String driver_id = url.replace(url.substring(url.indexOf("&mime=")), "");
                    view.loadUrl("https://docs.google.com/uc?id=" + driver_id.substring(driver_id.indexOf("driveid=")).replaceAll("driveid=", "") + "&export=download");
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A URL with a media ending opens the popup and, if it is new, starts its tasks and
            // adds its name.
            if(chechUrlendwith(url)) {
                    getDownloadFast(url);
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
                // A true return cancels the navigation. That happens when the lowercased host is
                // in hosts or hosts2, the lowercased URL is in hosts or the full URL is in hosts2.
                // If getDomain throws, the method returns false and the page loads.
                return hosts.contains(mhost.toLowerCase(locale)) || hosts2.contains(mhost.toLowerCase(locale))|| hosts.contains(url.toLowerCase(locale))|| hosts2.contains(url);
            } catch (URISyntaxException e) {
            }
            return false;
        }

        /**
         * After each load it hides the keyboard, injects the video script, matches the menu to the
         * page, records history, reapplies the viewport, freezes GIFs, resets the loading controls
         * and clears the cache.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hide_keyboard.hide();
            EvaluateScriptFile(view);
            if (myMenu != null) {
                // Same rule as in onPrepareOptionsMenu: the whole lower-cased URL decides between
                // block and unblock.
                if (hosts.contains(url.toLowerCase(locale))) {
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
                    // A URL is recorded only when it differs from the last row getAllContacts
                    // returns, so reloading a page does not add it twice in a row.
                    if (database_history.getAllContacts().size() > 0) {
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
            // stopgif.js is injected first, and freeze_gif() is then called in the page.
            injectScriptFile(view, "stopgif.js");
            view.loadUrl("javascript:freeze_gif();");
            swipeLayout.setRefreshing(false);
            btnGo.setVisibility(View.VISIBLE);
            stopload.setVisibility(View.GONE);
            // The cache is cleared and memory freed after every page.
            webView.clearCache(true);
            webView.freeMemory();

        }

        /**
         * A new load resets the per-page state. It hides the popup, sets the link count to 0,
         * rebuilds the menu, clears all link lists and maps, shows the loading controls and puts
         * the new URL in the address bar.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            urltext.setBackgroundColor(Color.TRANSPARENT);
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
            // Recreates the menu so the badge reflects the link count of 0.
            invalidateOptionsMenu();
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
            ImageView weblogo = findViewById(R.id.weblogo);
            weblogo.setImageBitmap(null);
            swipeLayout.setRefreshing(true);
            urltext.setText(url);
        }
    }

    /**
     * Reads the Content-Length header for the popup's size line and enables or disables the popup
     * buttons from it. The value is kept in the activity field file_size, so tasks running at the
     * same time share one value.
     */
    class getfileSize extends AsyncTask<String, Integer, String> {
        String url;
        @Override
        protected void onPreExecute() {
            // Clears the shared size and shows the waiting text before the background lookup.
            file_size = null;
            TextView total_filesize = findViewById(R.id.total_filesize);
            total_filesize.setText(getString(R.string.size) + "\n " + getString(R.string.waitCheckUrl));
            super.onPreExecute();
        }

        /**
         * getHeaderField opens the connection and sends the request. HTTPS connections use the
         * socket factory from Utils.createSSLContext when it returns a context. The header text is
         * returned, or null on failure or when the header is missing.
         */
        @Override
        protected String doInBackground(String... params) {
            URL filesizeUrl = null;
            try {
                url = params[0];
                filesizeUrl = new URL(params[0]);
                Uri uri = Uri.parse(url);
                if ("https".equals(uri.getScheme())) {
                    HttpsURLConnection httpsurl = (HttpsURLConnection) filesizeUrl.openConnection();
                    SSLContext sc = Utils.createSSLContext();
                    if (sc != null) {
                        httpsurl.setSSLSocketFactory(sc.getSocketFactory());
                    }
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
            TextView total_filesize = findViewById(R.id.total_filesize);
            Button buttonDownload = findViewById(R.id.buttonDownload);
            Button buttoShare = findViewById(R.id.buttonShare);
            // A known size is shown formatted, so "1536000" appears as "1.46 MB". For a signed
            // streaming link, a size of 0 disables both buttons and hides the popup; otherwise the
            // buttons are enabled.
            if (file_size != null) {

                total_filesize.setText(getString(R.string.size) + "\n "+getFileSizefromURl(Long.parseLong(file_size)));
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
                // A streaming link with no size is treated as an invalid link: the buttons are
                // disabled, the popup is hidden and a toast is shown. Other links without a size
                // stay downloadable, with "null" as the size text.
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
     * Bridge object registered as HtmlOut, through which page script reports candidate media URLs
     * to getVideoHTML.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void getVideoHTML(final String html) {

            // Bridge methods run on a WebView background thread, so the work moves to the main
            // thread. The text must parse as a URL and have a media ending or extension to open
            // the confirm dialog. Pull-to-refresh is off meanwhile and turned back on in finally.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeLayout.setEnabled(false);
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
                        swipeLayout.setEnabled(true);
                    }
                }
            });
        }
    }


    /**
     * Chrome client that shows the page title and icon, handles the storage quota callbacks and
     * shows full-screen video.
     */
    class MyWebChromeClient extends WebChromeClient {

       public Bitmap getDefaultVideoPoster()
        {
        	return null;
	}
        @SuppressWarnings("deprecation")
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Keeps the quota at its current size instead of granting the estimated size.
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
            // Clears the caches when the app cache is full, without raising the quota.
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
            ImageView weblogo = findViewById(R.id.weblogo);
            weblogo.setImageBitmap(icon);
        }

        /**
         * The variant with an orientation only forwards to the two-argument version.
         */
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);

        }
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The full-screen view takes the place of the WebView and the address bar in the
            // container, the window goes full screen, and the callback is kept for hiding it
            // later.
            mCustomView = view;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            webView.setVisibility(View.GONE);
            searchlayout.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;

        }
        /**
         * Undoes onShowCustomView step by step. The callback tells the WebView the view is gone,
         * and clearing mCustomView afterwards makes inCustomView false again.
         */
        public void onHideCustomView() {
            super.onHideCustomView();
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
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

    }
}
