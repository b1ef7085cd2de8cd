package downloadvideo.amnaj47.fastestdownloadvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.Database_History;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class WebView_Download extends AppCompatActivity {
    static String folder_name;
    public static ArrayList<String> listLinksDownload = new ArrayList<>();
    ArrayList<Database_History.Contact> historylist;
    LayoutInflater layoutInflaterLinkdownload;
    ListView listviewDownloadLinks;
    ArrayList<String> badarrayList = new ArrayList<>();
    public boolean CheckSCR;

    public boolean chechExtensionUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // The first test is against the MIME type and all the others against the lowercased
            // extension. The result is true only when a MIME type is mapped for the extension and
            // it contains one of these substrings. Matching is by "contains", so short entries
            // such as "qt", "dv" or "rv" also accept any longer extension that includes them.
            if (mimeType != null && (mimeType.toLowerCase().contains("3gp") || extension.toLowerCase().contains("swf") || extension.toLowerCase().contains("avi") || extension.toLowerCase().contains("avc") || extension.toLowerCase().contains("m4v") || extension.toLowerCase().contains("moov") || extension.toLowerCase().contains("m4u") || extension.toLowerCase().contains("mpeg") || extension.toLowerCase().contains("m2ts") || extension.toLowerCase().contains("vdat") || extension.toLowerCase().contains("flc") || extension.toLowerCase().contains("divx") || extension.toLowerCase().contains("fid") || extension.toLowerCase().contains("rmvb") || extension.toLowerCase().contains("f4v") || extension.toLowerCase().contains("webm") || extension.toLowerCase().contains("asx") || extension.toLowerCase().contains("qtrv") || extension.toLowerCase().contains("axv") || extension.toLowerCase().contains("vivo") || extension.toLowerCase().contains("asf") || extension.toLowerCase().contains("wmx") || extension.toLowerCase().contains("mpeg") || extension.toLowerCase().contains("mp3") || extension.toLowerCase().contains("MPG") || extension.toLowerCase().contains("mkv") || extension.toLowerCase().contains("3gpp") || extension.toLowerCase().contains("rv") || extension.toLowerCase().contains("m2t") || extension.toLowerCase().contains("wmv") || extension.toLowerCase().contains("qt") || extension.toLowerCase().contains("m15") || extension.toLowerCase().contains("flv") || extension.toLowerCase().contains("3g2") || extension.toLowerCase().contains("iva") || extension.toLowerCase().contains("swf") || extension.toLowerCase().contains("3gp2") || extension.toLowerCase().contains("gvp") || extension.toLowerCase().contains("dv") || extension.toLowerCase().contains("3gpx") || extension.toLowerCase().contains("fli") || extension.toLowerCase().contains("3gpp2") || extension.toLowerCase().contains("qtl") || extension.toLowerCase().contains("otrkey") || extension.toLowerCase().contains("mpe") || extension.toLowerCase().contains("rms") || extension.toLowerCase().contains("gvi") || extension.toLowerCase().contains("mpl") || extension.toLowerCase().contains("rvx") || extension.toLowerCase().contains("ifo") || extension.toLowerCase().contains("mts") || extension.toLowerCase().contains("sdp") || extension.toLowerCase().contains("kmv") || extension.toLowerCase().contains("nsv") || extension.toLowerCase().contains("mpeg4") || extension.toLowerCase().contains("qtz") || extension.toLowerCase().contains("ogm") || extension.toLowerCase().contains("fmpeg") || extension.toLowerCase().contains("tvs") || extension.toLowerCase().contains("ogv") || extension.toLowerCase().contains("movie") || extension.toLowerCase().contains("wtv") || extension.toLowerCase().contains("mpg") || extension.toLowerCase().contains("anim") || extension.toLowerCase().contains("arf") || extension.toLowerCase().contains("mp2") || extension.toLowerCase().contains("bdmv") || extension.toLowerCase().contains("fbz") || extension.toLowerCase().contains("mov") || extension.toLowerCase().contains("mpls") || extension.toLowerCase().contains("r3d") || extension.toLowerCase().contains("mod") || extension.toLowerCase().contains("mp4v") || extension.toLowerCase().contains("vep") || extension.toLowerCase().contains("are") || extension.toLowerCase().contains("wvp") || extension.toLowerCase().contains("amc") || extension.toLowerCase().contains("vob") || extension.toLowerCase().contains("a2e") || extension.toLowerCase().contains("viv") || extension.toLowerCase().contains("3p2") || extension.toLowerCase().contains("smi") || extension.toLowerCase().contains("mp4") || extension.toLowerCase().contains(".mp4") || extension.toLowerCase().contains(".MP4"))) {
                return true;
            }
        }
        return false;
    }

    public boolean chechUrlendwith(String url) {
        if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".MP4") || url.toLowerCase().endsWith("3gp") || url.toLowerCase().endsWith(".swf") || url.toLowerCase().endsWith(".avi") || url.toLowerCase().endsWith(".avc") || url.toLowerCase().endsWith(".m4v") || url.toLowerCase().endsWith(".moov") || url.toLowerCase().endsWith(".m4u") || url.toLowerCase().endsWith(".mpeg") || url.toLowerCase().endsWith(".m2ts") || url.toLowerCase().endsWith(".vdat") || url.toLowerCase().endsWith(".flc") || url.toLowerCase().endsWith(".divx") || url.toLowerCase().endsWith(".fid") || url.toLowerCase().endsWith(".rmvb") || url.toLowerCase().endsWith(".f4v") || url.toLowerCase().endsWith(".webm") || url.toLowerCase().endsWith(".asx") || url.toLowerCase().endsWith(".qtrv") || url.toLowerCase().endsWith(".axv") || url.toLowerCase().endsWith(".vivo") || url.toLowerCase().endsWith(".asf") || url.toLowerCase().endsWith(".wmx") || url.toLowerCase().endsWith(".mpeg") || url.toLowerCase().endsWith(".mp3") || url.toLowerCase().endsWith(".MPG") || url.toLowerCase().endsWith(".mkv") || url.toLowerCase().endsWith(".3gpp") || url.toLowerCase().endsWith(".rv") || url.toLowerCase().endsWith(".m2t") || url.toLowerCase().endsWith(".wmv") || url.toLowerCase().endsWith(".qt") || url.toLowerCase().endsWith(".m15") || url.toLowerCase().endsWith(".flv") || url.toLowerCase().endsWith(".3g2") || url.toLowerCase().endsWith(".iva") || url.toLowerCase().endsWith(".swf") || url.toLowerCase().endsWith(".3gp2") || url.toLowerCase().endsWith(".gvp") || url.toLowerCase().endsWith(".dv") || url.toLowerCase().endsWith(".3gpx") || url.toLowerCase().endsWith(".fli") || url.toLowerCase().endsWith(".3gpp2") || url.toLowerCase().endsWith(".qtl") || url.toLowerCase().endsWith(".otrkey") || url.toLowerCase().endsWith(".mpe") || url.toLowerCase().endsWith(".rms") || url.toLowerCase().endsWith(".gvi") || url.toLowerCase().endsWith(".mpl") || url.toLowerCase().endsWith(".rvx") || url.toLowerCase().endsWith(".ifo") || url.toLowerCase().endsWith(".mts") || url.toLowerCase().endsWith(".sdp") || url.toLowerCase().endsWith(".kmv") || url.toLowerCase().endsWith(".nsv") || url.toLowerCase().endsWith(".mpeg4") || url.toLowerCase().endsWith(".qtz") || url.toLowerCase().endsWith(".ogm") || url.toLowerCase().endsWith(".fmpeg") || url.toLowerCase().endsWith(".tvs") || url.toLowerCase().endsWith(".ogv") || url.toLowerCase().endsWith(".movie") || url.toLowerCase().endsWith(".wtv") || url.toLowerCase().endsWith(".mpg") || url.toLowerCase().endsWith(".anim") || url.toLowerCase().endsWith(".arf") || url.toLowerCase().endsWith(".mp2") || url.toLowerCase().endsWith(".bdmv") || url.toLowerCase().endsWith(".fbz") || url.toLowerCase().endsWith(".mov") || url.toLowerCase().endsWith(".mpls") || url.toLowerCase().endsWith(".r3d") || url.toLowerCase().endsWith(".mod") || url.toLowerCase().endsWith(".mp4v") || url.toLowerCase().endsWith(".vep") || url.toLowerCase().endsWith(".are") || url.toLowerCase().endsWith(".wvp") || url.toLowerCase().endsWith(".amc") || url.toLowerCase().endsWith(".vob") || url.toLowerCase().endsWith(".a2e") || url.toLowerCase().endsWith(".viv") || url.toLowerCase().endsWith(".3p2") || url.toLowerCase().endsWith(".smi")) {
            return true;
        }
        return false;
    }

    public static String getFilenameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    // When the folder is missing, asks the user to create it through the document picker (API 29+).
    public static void Create_Folder_NewAPI(Activity mactivity, String Folder_name) {
        if (new File(Environment.getExternalStorageDirectory() + "/Download/" + Folder_name).exists()) {
            folder_name = Folder_name;
            if (Folder_name.equals("Video Download")) {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.putExtra("API", "content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download");
                }
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            folder_name = Folder_name;
            StorageManager sm = (StorageManager) mactivity.getApplicationContext().getSystemService("storage");
            if (Build.VERSION.SDK_INT >= 29) {
                // The tree intent from the primary volume is reused with its action switched to
                // CREATE_DOCUMENT and a directory MIME type. The picker therefore creates a
                // directory titled Folder_name, starting in Download.
                Intent intent2 = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent().setAction("android.intent.action.CREATE_DOCUMENT");
                intent2.addFlags(195);
                intent2.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                intent2.putExtra("android.intent.extra.LOCAL_ONLY", false);
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("vnd.android.document/directory");
                intent2.putExtra("android.intent.extra.TITLE", Folder_name);
                intent2.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload"));
                // folder_name is already set before the picker returns, even if the user cancels.
                // The outcome arrives in mactivity's onActivityResult with request code 5.
                mactivity.startActivityForResult(intent2, 5);
            }
        }
    }

    public static long TimetoMinute(int mini) {
        if (mini == 0) {
            return 0;
        }
        // The product is computed in int before widening, so mini above 35791 wraps around. For
        // example, 5 gives 5 * 60 * 1000 = 300000.
        return (long) (mini * 60 * 1000);
    }

    /**
     * The unchecked cast is erased, so any Throwable, checked or not, is thrown without being
     * declared. The return type lets callers write "throw rethrow$(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Caches a row's child views in its tag so findViewById runs once per inflated row, not on
     * every bind.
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
     * Every message, whatever its content, triggers updateUILinks on the thread whose looper this
     * handler was created on.
     */
    class UIHandlerRefreshLinks extends Handler {
        UIHandlerRefreshLinks() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebView_Download.this.updateUILinks();
        }
    }

    /**
     * Row count comes from the static listLinksDownload, which is shared by every instance of this
     * activity.
     */
    public class LinksDownloadAdapter extends BaseAdapter {
        Context ctx;

        @Override
        public int getCount() {
            return WebView_Download.listLinksDownload.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder;
            if (rowView == null) {
                holder = new ViewHolder();
                rowView = WebView_Download.this.layoutInflaterLinkdownload.inflate(R.layout.download_links_view, parent, false);
                holder.allLinksView = (LinearLayout) rowView.findViewById(R.id.allLinksView);
                holder.link = (TextView) rowView.findViewById(R.id.linksdown);
                holder.name = (TextView) rowView.findViewById(R.id.videoname);
                holder.size = (TextView) rowView.findViewById(R.id.videosize);
                holder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbnail);
                holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progress);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Recycled rows keep their old contents until populateView rebinds them for this
            // position.
            WebView_Download.this.populateView(holder, position);
            return rowView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The list views are invalidated before the base notification so visible rows redraw.
            // Any exception is printed, and callers never see a refresh failure.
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
            // historylist must be assigned before the list first asks for its count.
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
            View Item = LayoutInflater.from(WebView_Download.this).inflate(R.layout.history_view, null);
            TextView listNum = (TextView) Item.findViewById(R.id.textListNum);
            TextView titleTextview = (TextView) Item.findViewById(R.id.textTitle);
            TextView urlTextview = (TextView) Item.findViewById(R.id.textList);
            // Numbering is 1-based: position 0 shows "1".
            listNum.setText(String.valueOf(position + 1));
            if (position % 2 != 1) {
            }
            // Without a title, only the URL is set, and the title view keeps whatever the layout
            // gives it.
            if (WebView_Download.this.historylist.get(position).getUrlTitle() != null) {
                titleTextview.setText(String.valueOf(WebView_Download.this.historylist.get(position).getUrlTitle()));
                titleTextview.setTextColor(-256);
                urlTextview.setText(WebView_Download.this.historylist.get(position).getUrl());
            } else {
                urlTextview.setText(String.valueOf(WebView_Download.this.historylist.get(position).getUrl()));
            }
            urlTextview.setTextColor(-1);
            return Item;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    public class MyBrowser extends WebViewClient {
        public MyBrowser() {
        }

        @Override
        @Deprecated
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            int M = 0;
            // The three ad checks run in this order, and the first match wins. A blocked request
            // gets an empty text/plain body instead of an error, so the page keeps loading.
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
                // This is a plain substring test anywhere in the URL, so ".json" paths and query
                // strings containing ".js" are also downloaded and scanned.
                if (url.contains(".js")) {
                    M = 1;
                }
                if (M != 0) {
                    // For script URLs the script is downloaded here on the interception thread and
                    // scanned line by line. When CheckSCR is on and badarrayList is not empty, one
                    // line containing any entry blocks the whole script. A script that passes is
                    // then loaded again by the WebView itself, so it is fetched twice.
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
                // This name check blocks the script even when CheckSCR is off or the line scan
                // found nothing.
                if (!url.contains("coinhive.min.js")) {
                    return super.shouldInterceptRequest(view, url);
                }
                Log.d("WebViewIntercept", "url :" + url);
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
            }
        }
    }
}
