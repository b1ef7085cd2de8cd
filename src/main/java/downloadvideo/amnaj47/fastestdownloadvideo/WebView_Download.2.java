package downloadvideo.amnaj47.fastestdownloadvideo;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import androidx.documentfile.provider.DocumentFile;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.database2.DatabaseSettings;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Database_History;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.DownloadBlacklist;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Hide_keyboard;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.detectOutofmem;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.getFilenameFromHeader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class WebView_Download extends AppCompatActivity {
    public static Uri User_CreatedFolder_Uri_VideoDownload, User_Picked_Uri_VideoDownload;
    public static ArrayList<DatabaseSettings.Contact> ArraycontactsSetting;
    public static DatabaseSettings databaseSettings;
    DatabaseSettings.Contact contactsettings;

    static Dialog dialog;
    public static ArrayList<String> listLinksDownload = new ArrayList<>();
    Hide_keyboard hide_keyboard;
    public WebView_Download webView_download;
    String shareImagename = "";
    boolean Eachday;
    Button btnGo, reload;
    EditText urltext;
    public static final Set<String> hosts = new HashSet<String>();
    private static final Locale locale = Locale.getDefault();

    public static final Set<String> hosts2 = new HashSet<String>();


    /* Layout history */
    LinearLayout layHistoryList, layLinksforDownload;
    Database_History database_history;
    ArrayList<Database_History.Contact> historylist;
    ListView listUrlHistory, listviewDownloadLinks;
    HistoryUrlAdapter historyUrlAdapter;
    LinksDownloadAdapter linksDownloadAdapter;
    ImageButton stopload;

    SwipeRefreshLayout swipeLayout;

    public static String FilenameFromHeader;

    public boolean isConnected;
    String activityname;
    static File FolderDownload = new File(Environment.getExternalStorageDirectory() + "/Download");
    static File subFolder = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download");
    private FrameLayout customViewContainer;
    ArrayList<String> badarrayList = new ArrayList<>();

    RelativeLayout searchlayout;

    RelativeLayout layoutwebview;

    Banner banner;
    StartAppAd startAppAd;

    LinearLayout POPUP_download;
    TextView ShowTitleurl;
    LayoutInflater layoutInflaterLinkdownload;
    private NetworkStateReceiver receiver;
    UIHandlerRefreshLinks uiHandlerRefreshLinks;


    class MyJavaScriptInterface {
        @JavascriptInterface
        public void getVideoHTML(final String url) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        swipeLayout.setEnabled(false);

                        String url2 = new URL(url).toString();
                        if (url2 != null) {
                            if (chechUrlendwith(url2)) {
                                callShowDownloadpopup(url2);

                            } else {
                                if (chechExtensionUrl(url2)) {
                                    callShowDownloadpopup(url2);
                                }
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

    class UIHandlerRefreshLinks extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateUILinks();
        }
    }

    WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview__download);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        checkpermission(this);

        webView_download = this;
        showToast();
        hide_keyboard = new Hide_keyboard(webView_download);

        databaseSettings = new DatabaseSettings(WebView_Download.this);
        ArraycontactsSetting = new ArrayList<>(databaseSettings.getAllContacts());

        if (ArraycontactsSetting.size() > 0) {
            contactsettings = new DatabaseSettings.Contact(1, ArraycontactsSetting.get(0).getTitle(),
                    ArraycontactsSetting.get(0).getDialog());
        } else {
            databaseSettings.addContacts(new DatabaseSettings.Contact(1, "false", "show"));
            ArraycontactsSetting = new ArrayList<>(databaseSettings.getAllContacts());
        }

        StartAppSDK.init(this, getString(R.string.start_APPLICATION_ID), false);
        startAppAd = new StartAppAd(this);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.SKY)
                        .setAppName(getString(R.string.app_name))
                        .setLogo(R.mipmap.ic_launcher)
                        .setOrientation(SplashConfig.Orientation.AUTO),
                new AdPreferences());

        StartAppAd.setAutoInterstitialPreferences(
                new AutoInterstitialPreferences().setActivitiesBetweenAds(10));

        banner = findViewById(R.id.startAppBanner);
        banner.setVisibility(View.VISIBLE);
        banner.showBanner();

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


        uiHandlerRefreshLinks = new UIHandlerRefreshLinks();


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
        }


        receiver = new NetworkStateReceiver(this);

        if (isConnected) {

            SharedPreferences sharedPreferences = this.getSharedPreferences("Eachday", Context.MODE_PRIVATE);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            String currentDate = simpleDateFormat.format(new Date());
            String getLaunch = sharedPreferences.getString("LAST_LAUNCH_DATE", "nodate");
            if (getLaunch.contains(currentDate)) {
                Eachday = false;
            } else {
                Eachday = true;

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("LAST_LAUNCH_DATE", currentDate);
                editor.apply();
                editor.commit();

                final StartAppAd videoAd = new StartAppAd(this);
                videoAd.loadAd(StartAppAd.AdMode.VIDEO);

                if (videoAd.isReady()) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            videoAd.showAd();

                        }
                    }, TimetoMinute(10));

                } else {
                    final StartAppAd startAppAd2 = new StartAppAd(this);
                    startAppAd2.loadAd(StartAppAd.AdMode.AUTOMATIC);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            startAppAd2.showAd();

                        }
                    }, TimetoMinute(10));
                }
            }
        }

        activityname = this.getClass().getName();
        setTitle("");

        App.initDB2(this);
        handleIntent(getIntent());

        detectOutofmem detectOutofmem = new detectOutofmem();
        detectOutofmem.setup();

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
                webView.loadUrl(historylist.get(position).getUrl());
                layHistoryList.setVisibility(View.GONE);
            }
        });

        listUrlHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebView_Download.this);

                alertDialog.setPositiveButton(getString(R.string.Copyurl), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebView_Download.copyURL(WebView_Download.this, historylist.get(position).getUrl());
                        Toast.makeText(getApplicationContext(), R.string.copylinksucc, Toast.LENGTH_SHORT).show();
                    }
                });
                alertDialog.create().show();
                return false;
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
                getDownloadFastForListviewClicked(listLinksDownload.get(position));
            }
        });

        dialog = new Dialog(this);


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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (User_Picked_Uri_VideoDownload != null) {

                        // Probe write access to the picked folder; ask for it again when access was lost
                        try {
                            DocumentFile documentFile = DocumentFile.fromTreeUri(WebView_Download.this, User_Picked_Uri_VideoDownload);
                            if (documentFile != null && documentFile.findFile(".file") != null
                                    && documentFile.findFile(".file").exists()) {
                                documentFile.findFile(".file").delete();
                            }

                            DocumentsContract.createDocument(getContentResolver(), documentFile.getUri(), "*/*", ".file");
                        } catch (SecurityException e) {
                            e.printStackTrace();

                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                                    Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"));

                            startActivityForResult(intent, 6);

                        }


                    } else {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);

                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                                Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download"));

                        startActivityForResult(intent, 6);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File filesDir = getExternalFilesDir("files");
        if (!filesDir.exists()) {
            getExternalFilesDir("files").mkdirs();
        }

        File appDataDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/downloadvideo.amnaj47.fastestdownloadvideo");
        if (!appDataDir.exists()) {
            appDataDir.mkdirs();
        }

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
            downloadBlacklist.execute(urlUrlBlacklist);

        }

        hide_keyboard.hide();

        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] outFiles = null;

                try {
                    outFiles = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/blacklist").listFiles();

                    for (File outputfil : outFiles) {
                        try {
                            if (outputfil.exists()) {
                                if (outputfil.exists() && outputfil.getName().contains("block")) {

                                    BufferedReader reader = new BufferedReader(new FileReader(outputfil));
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        hosts2.add(line);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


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
                    if (f.exists()) {


                    final BufferedReader reader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory()
                            + "/Android/data/" + getPackageName() + "/blacklist/" + "Mylist.txt"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }


                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis2")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis3")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis4")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis5")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis6")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }


                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis7")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }

                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis8")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
                } catch (IOException e) {
                    // Do nothing
                }


                try {

                    input = new BufferedReader(new InputStreamReader(getAssets().open("blacklis9")));
                    String line;
                    while ((line = input.readLine()) != null) {
                        hosts.add(line.toLowerCase(locale));
                    }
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

        initWebView(webView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }

        searchlayout = (RelativeLayout) findViewById(R.id.searchLayout);

        btnGo = findViewById(R.id.btnGo);
        urltext = findViewById(R.id.edittext);
        urltext.setCursorVisible(true);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hide_keyboard.hide();
                String url = ((EditText) findViewById(R.id.edittext)).getText().toString();

                if (url.contains(".")) {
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


        webView.setDownloadListener(new DetectDownloadListener(WebView_Download.this));


        layoutwebview = findViewById(R.id.Layoutwebview);

        customViewContainer = findViewById(R.id.customViewContainer);

        urltext.setImeOptions(EditorInfo.IME_ACTION_GO);
        urltext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event == null && actionId == EditorInfo.IME_ACTION_GO)
                        || (event != null && event.getAction() == KeyEvent.KEYCODE_ENTER)) {

                    hide_keyboard.hide();
                    String url = ((EditText) findViewById(R.id.edittext)).getText().toString();

                    if (url.contains(".")) {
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


        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookies(null);
        }

        webView.setWebViewClient(new MyBrowser());

        clearcache(getApplicationContext());
        clearCookies(getApplicationContext());


        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });


        stopload = (ImageButton) findViewById(R.id.Stopload);

        stopload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.stopLoading();

            }
        });
        reload = (Button) findViewById(R.id.reload);

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webView.reload();
            }
        });

        stopload.setVisibility(View.GONE);
        reload.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        webView.getSettings().setAllowContentAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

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

        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HtmlOut");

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

                                    case 3:
                                        try {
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

                                    case 4:
                                        try {
                                            BroadcastReceiver onComplete = new BroadcastReceiver() {
                                                @Override
                                                public void onReceive(Context ctxt, Intent intent) {
                                                    Intent shareImage = new Intent(Intent.ACTION_SEND);
                                                    shareImage.setType("image/*");

                                                    Toast.makeText(getApplicationContext(), new File(Environment.getExternalStorageDirectory()
                                                            + "/Download/" + shareImagename).getAbsolutePath(), Toast.LENGTH_LONG).show();

                                                    shareImage.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory()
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


}
