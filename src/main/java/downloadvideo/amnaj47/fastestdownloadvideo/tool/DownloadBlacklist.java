/*
 * Runs on a background thread over the URLs passed to the constructor. The strings given to
 * execute() are not read. Each list is fetched with a shared OkHttpClient and its whole body is
 * written to one file in the blacklist folder. Once every URL has been tried, the main thread
 * calls the browser's addBlacklist().
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import downloadvideo.amnaj47.fastestdownloadvideo.WebView_Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the remote ad-block lists into <external storage>/Android/data/<package>/blacklist/:
 * the host lists under names that hold "block", badlist1.txt under its own name. A list that
 * fails is skipped. When done, the browser reads the folder again through addBlacklist().
 */
public class DownloadBlacklist extends AsyncTask<String, Integer, Void> {
    /**
     * Used for the package name, the folder path and, when it is a WebView_Download, the callback.
     */
    Context context;
    String[] urls;

    public DownloadBlacklist(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    protected Void doInBackground(String... strings) {
        // The folder is recreated if missing; mkdirs just returns false when it already exists.
        File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/blacklist");
        folder.mkdirs();
        OkHttpClient client = new OkHttpClient();
        for (String url : urls) {
            // Example: ".../list1.txt" becomes "block_list1.txt", while ".../badlist1.txt" keeps
            // its name, because it already starts with "badlist".
            String name = Uri.parse(url).getLastPathSegment();
            if (!name.startsWith("badlist")) {
                name = "block_" + name;
            }
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-success answer writes nothing, so an older copy of that list stays on
                    // disk.
                    continue;
                }
                // The whole list is read into memory before the file is opened, so a failed read
                // leaves the existing file untouched.
                byte[] list = response.body().bytes();
                try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                    out.write(list);
                }
            } catch (IOException | IllegalArgumentException e) {
                // A failure on one URL is logged and the loop moves on to the next; OkHttp's url()
                // throws IllegalArgumentException for a malformed URL.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Only a browser context gets the reload; for any other context the files are just saved.
        if (context instanceof WebView_Download) {
            ((WebView_Download) context).addBlacklist();
        }
    }
}
