/*
 * Keeps one list of downloads for the whole process, mirrored to the downloads table of database2,
 * and shows it as two-line rows in a ListView. onCreate fills the list from the table once per
 * process, and start() adds a row and an entry and runs OkHttpDownloader on a new thread. Both
 * that thread's progress callback and end() change the shared Download fields and then call
 * refresh(). refresh() posts a notify on the main thread to the instance that onCreate most
 * recently stored in WebView_Download.SetDownloadsList. App.initDB2 must run before any query or
 * insert, which is why onCreate calls it first.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.OkHttpDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads what the browser hands on (extras SetDownUrl, SetDownName and StartFastdownload or
 * StartNormaldownload) into Download/Video Download, as name.tmp until it is complete, and lists
 * every download with its progress and state. Opened with View_Videolist it only shows the list.
 */
public class DownloadsList extends AppCompatActivity {
    /**
     * Shared by every instance, so downloads go on after the screen is left; filled from the
     * database2 store on the first start.
     */
    static final ArrayList<Download> downloads = new ArrayList<>();
    /**
     * Per-instance view of the static list; refresh() reaches it through
     * WebView_Download.SetDownloadsList, not through this reference.
     */
    BaseAdapter adapter;

    /**
     * One list row; id is the table's row id, which end() uses to find the row again.
     */
    static class Download {
        long id;
        String url, name;
        /**
         * Written by the download thread and read by getView on the main thread, hence volatile.
         */
        volatile String state;
        volatile int percent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.initDB2(this);
        // The static list outlives the activity, so a second onCreate in the same process must not
        // load the table again or every row would appear twice.
        if (downloads.isEmpty()) {
            try (Cursor cursor = App.db2.query("downloads", new String[]{"id", "url", "name", "state"}, null, null, null, null, "id")) {
                while (cursor.moveToNext()) {
                    Download download = new Download();
                    download.id = cursor.getLong(0);
                    download.url = cursor.getString(1);
                    download.name = cursor.getString(2);
                    // A download still running when the last process ended has no thread left: it failed.
                    download.state = "running".equals(cursor.getString(3)) ? "failed" : cursor.getString(3);
                    // Only finished rows show 100%; failed and other rows restart from 0 because
                    // no byte count is stored.
                    download.percent = "done".equals(download.state) ? 100 : 0;
                    downloads.add(download);
                }
            }
        }
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new DownloadsAdapter();
        listView.setAdapter(adapter);
        // Registers this screen as the target of refresh() from any download thread, including
        // ones started by an earlier instance.
        WebView_Download.SetDownloadsList = this;

        Intent intent = getIntent();
        // View_Videolist wins: an intent that carries both a URL and that extra only shows the
        // list. Fast mode is on when StartFastdownload is present, whatever its value.
        if (intent.hasExtra("SetDownUrl") && !intent.hasExtra("View_Videolist")) {
            start(intent.getStringExtra("SetDownUrl"), intent.getStringExtra("SetDownName"), intent.hasExtra("StartFastdownload"));
        }
    }

    /**
     * Must run on the main thread, since it calls notifyDataSetChanged directly before handing the
     * transfer to a worker thread.
     */
    void start(String url, String name, boolean fast) {
        Download download = new Download();
        download.url = url;
        download.name = name;
        download.state = "running";
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", name);
        values.put("state", download.state);
        // insert returns the new row id, or -1 if the insert fails, in which case end() later
        // updates no row.
        download.id = App.db2.insert("downloads", null, values);
        downloads.add(download);
        adapter.notifyDataSetChanged();

        new Thread(() -> {
            File folder = new File(Environment.getExternalStorageDirectory() + "/Download/Video Download");
            folder.mkdirs();
            // Bytes go to name.tmp, so a file under the final name only exists once the whole
            // transfer has succeeded.
            File tmp = new File(folder, name + ".tmp");
            try {
                new OkHttpDownloader(null).download(url, tmp, fast, (done, total) -> {
                    // Example: done 512, total 2048 gives 25. An unknown total (-1) keeps it at 0,
                    // and done * 100 is computed in long before the cast.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only when the whole percent changes caps the UI updates at about one
                    // hundred per download, instead of one per 8 KB buffer.
                    if (percent != download.percent) {
                        download.percent = percent;
                        refresh();
                    }
                });
                // renameTo reports failure by returning false, so this turns it into the same
                // failed path as a network error.
                if (!tmp.renameTo(new File(folder, name))) {
                    throw new IOException("cannot rename " + tmp);
                }
                download.percent = 100;
                end(download, "done");
            } catch (Exception e) {
                e.printStackTrace();
                // A failed transfer leaves no partial .tmp behind.
                tmp.delete();
                end(download, "failed");
            }
        }).start();
    }

    /**
     * Called from the download thread, so the table write happens off the main thread and only the
     * list refresh is posted back.
     */
    static void end(Download download, String state) {
        download.state = state;
        ContentValues values = new ContentValues();
        values.put("state", state);
        App.db2.update("downloads", values, "id = ?", new String[]{String.valueOf(download.id)});
        refresh();
    }

    static void refresh() {
        // Adapters must be notified on the main thread, and the registered screen may have changed
        // since the download began.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (WebView_Download.SetDownloadsList != null) {
                WebView_Download.SetDownloadsList.adapter.notifyDataSetChanged();
            }
        });
    }

    class DownloadsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloads.size();
        }

        @Override
        public Object getItem(int position) {
            return downloads.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the table id is not exposed to the ListView.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and both texts are overwritten, so no stale value from
            // another download shows.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            Download download = downloads.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(download.name);
            ((TextView) row.findViewById(android.R.id.text2)).setText(download.percent + "% " + download.state);
            return row;
        }
    }
}
