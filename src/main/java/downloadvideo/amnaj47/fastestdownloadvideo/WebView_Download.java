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

public class WebView_Download extends AppCompatActivity {
    LinearLayout POPUP_download;
    ImageButton stopload;
    EditText urltext,editTextCustomUrl;
    Button btnGo,reload,buttonHideeditname;
    LinearLayout layLinksforDownload,layHistoryList;
    LayoutInflater layoutInflaterLinkdownload;
    RelativeLayout  layoutwebview,searchlayout;

    LinksDownloadAdapter linksDownloadAdapter;
    HistoryUrlAdapter historyUrlAdapter;

    DatabaseSettings.Contact contactsettings;
    ListView listviewDownloadLinks,listUrlHistory;
    public static  ArrayList<DatabaseSettings.Contact> ArraycontactsSetting;
    static final int MY_PERMISSIONS_REQUEST = 102;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View mCustomView;
    MyWebChromeClient mWebChromeClient;
    TextView ShowTitleurl,linkdownloadItem;
    static Dialog dialog;
    static String folder_name;
    EditText editText,mUrlTV;
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    public boolean isConnected;
    public static final  boolean DEBUG = true;
    private NetworkStateReceiver receiver;
    SwipeRefreshLayout swipeLayout;
    WebView webView;
    /**
     * Both folder paths are fixed once, when the class loads, under the primary external storage
     * directory.
     */
    static File FolderDownload= new File(Environment.getExternalStorageDirectory() + "/Download");//download
    static File subFolder = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download");//download/videodownload

    Banner banner;
    App.PreferenceWrapper preferences;
    String setfileName;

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
    public static final int MyBlacklistClass=2;
    public static final int IsfirstTime=3;

    String shareImagename="";

    final int REQUEST_PERMISSION_SETTINGS = 1;

    public static final String CLASS_NAME = DownloadsList.class.getName();
    public static DownloadsList SetDownloadsList;

    public static String newFilename = "";
    public static String loadvideohtml;

    private static final String TAG = "DownloadTaskManager";


    //list found video on webpage.
    Map<String, Boolean> listIsVideo = new HashMap<>();
    //show download video size
    Map<String, String> listVideoSizeDownload = new HashMap<>();
    //show only download video name
    ArrayList<String> listVideoNameDownload = new ArrayList<>();
    //store all link downloadable
    public static Map<String, Bitmap> bitmapLinksdownload = new HashMap<String, Bitmap>();
    /**
     * These static collections are shared by every instance of this activity and outlive it until
     * they are cleared.
     */
    public static ArrayList<String> listLinksDownload = new ArrayList<>();
    public static Set<String> AllLinks = new HashSet<>();
    //for black list url website
    ArrayList<String> badarrayList = new ArrayList<>();
    boolean isCandownload = false;
    public static int linksCount=0;
    UIHandlerRefreshLinks uiHandlerRefreshLinks;
    Hide_keyboard hide_keyboard;
    public static Uri User_CreatedFolder_Uri_VideoDownload;
    public static Uri User_Picked_Uri_VideoDownload;
    String file_size;
    long sizeIndex;
    // Store all host
    public static final Set<String> hosts = new HashSet<>();
    private static final Locale locale = Locale.getDefault();
    boolean Eachday;

    public static String fullHtml;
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
    String Useragent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Safari/537.36";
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
        // Text without a scheme, such as "example.com/a", parses with no host, so the lowercased
        // text cut at the first slash after index 8 is returned, here "example.com".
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

    public boolean CheckSCR=false;
    String VideoName;

    /**
     * Schedules one refresh 500 ms later. handleMessage calls back here, so after the first call a
     * message is re-queued every 500 ms until pending messages are removed. uiHandlerRefreshLinks
     * must be assigned before the first call.
     */
    public void updateUILinks() {
        int doneDelay = 500;

        uiHandlerRefreshLinks.sendEmptyMessageDelayed(0, doneDelay);

    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
     * each message runs on that thread.
     */
    class UIHandlerRefreshLinks extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateUILinks();
        }
    }
}
