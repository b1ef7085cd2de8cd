/*
 * Reads the Content-Length header for the URL passed to execute, off the UI thread. On the UI
 * thread it records that value as text in the shared size map, keyed by the URL. It then refreshes
 * the download-links ListView. When the header is missing or the request fails, nothing is stored,
 * and the list is still refreshed.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.NetworkOnMainThreadException;
import android.widget.ListView;

import downloadvideo.amnaj47.fastestdownloadvideo.WebView_Download;
import downloadvideo.amnaj47.fastestdownloadvideo.normalDownload.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class getvideofileSize extends AsyncTask<String, Integer, String> {
    Map<String, String> listVideoSizeDownload;
    /**
     * file_size holds the raw header text, such as "1048576", or null; url is the map key and is
     * set before any network call.
     */
    String file_size, url;
    ListView listviewDownloadLinks;
    ArrayList<String> listLinksDownload;


    public getvideofileSize(Map<String, String> listVideoSizeDownload, ListView listviewDownloadLinks, ArrayList<String> listLinksDownload) {
        this.listVideoSizeDownload = listVideoSizeDownload;
        this.listviewDownloadLinks = listviewDownloadLinks;
        this.listLinksDownload = listLinksDownload;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            final URL url = new URL(strings[0]);
            this.url = strings[0];
            //https
            if ("https".equals(Uri.parse(strings[0]).getScheme())) {
                // If Utils.createSSLContext returns null, the connection keeps its default socket
                // factory.
                HttpsURLConnection connecton = (HttpsURLConnection) url.openConnection();
                SSLContext sc = Utils.createSSLContext();
                if (sc != null) {
                    connecton.setSSLSocketFactory(sc.getSocketFactory());
                }
                try {
                    // getHeaderField opens the connection itself with the default GET method and
                    // returns null when the server sends no content-length, as with chunked
                    // replies.
                    file_size = connecton.getHeaderField("content-length");

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                //http
                URLConnection connecton = url.openConnection();
                try {
                    // The plain-http branch reads the header the same way, through a generic
                    // URLConnection.
                    file_size = connecton.getHeaderField("content-length");

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
        }
        // After a caught failure this is still null, which onPostExecute treats as "no size".
        return file_size;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            // Only a non-null size reaches the map, so a failed lookup leaves any earlier entry
            // for the URL in place.
            if (file_size != null) {
                if (listVideoSizeDownload != null) {
                    listVideoSizeDownload.put(url, file_size);
                }
            } else {
                file_size = "0";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (listviewDownloadLinks != null) {
            // The cast requires the list's adapter to be a LinksDownloadAdapter; notifying it lets
            // rows show the new size.
            WebView_Download.LinksDownloadAdapter linksDownloadAdapter = (WebView_Download.LinksDownloadAdapter) listviewDownloadLinks.getAdapter();
            if (linksDownloadAdapter != null) {
                linksDownloadAdapter.notifyDataSetChanged();
            }
            listviewDownloadLinks.refreshDrawableState();
            listviewDownloadLinks.invalidateViews();
        }
    }
}
