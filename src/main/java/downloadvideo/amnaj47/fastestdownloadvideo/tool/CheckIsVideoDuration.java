package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ListView;

import downloadvideo.amnaj47.fastestdownloadvideo.WebView_Download;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the duration of one link. A link that has one is a video: it joins the browser's links
 * list once, and the list and the menu badge are refreshed. Any other link stays out, and so does
 * its name.
 */
public class CheckIsVideoDuration extends AsyncTask<String, Integer, String> {
    ListView listviewDownloadLinks;
    WebView_Download webView_download;
    String url;

    public CheckIsVideoDuration(ListView listviewDownloadLinks, WebView_Download webView_download) {
        this.listviewDownloadLinks = listviewDownloadLinks;
        this.webView_download = webView_download;
    }

    @Override
    protected String doInBackground(String... strings) {
        url = strings[0];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            // unreadable or unsupported source: no duration
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(String duration) {
        if (duration == null || WebView_Download.listLinksDownload.contains(url)) {
            // The caller has already added this link's name, after those of the links checked
            // before it (the checks run one at a time, in order), so it is dropped with the link.
            if (webView_download.listVideoNameDownload.size() > WebView_Download.listLinksDownload.size()) {
                webView_download.listVideoNameDownload.remove(WebView_Download.listLinksDownload.size());
            }
            return;
        }
        WebView_Download.listLinksDownload.add(url);
        WebView_Download.AllLinks.add(url);
        WebView_Download.linksCount = WebView_Download.listLinksDownload.size();

        if (listviewDownloadLinks != null) {
            WebView_Download.LinksDownloadAdapter linksDownloadAdapter = (WebView_Download.LinksDownloadAdapter) listviewDownloadLinks.getAdapter();
            if (linksDownloadAdapter != null) {
                linksDownloadAdapter.notifyDataSetChanged();
            }
            listviewDownloadLinks.refreshDrawableState();
            listviewDownloadLinks.invalidateViews();
        }
        webView_download.invalidateOptionsMenu();
    }
}
