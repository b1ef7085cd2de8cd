/*
 * Grabs a frame from the video at the URL passed to execute, off the UI thread, using
 * MediaMetadataRetriever. On the UI thread it stores the frame in the static
 * WebView_Download.bitmapLinksdownload map, keyed by that URL. If no frame was obtained, it stores
 * the NoBitmap placeholder instead. It then refreshes the download-links ListView so rows can show
 * the new image.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.widget.ListView;

import downloadvideo.amnaj47.fastestdownloadvideo.WebView_Download;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class getVideoThumbnail extends AsyncTask<String, Integer, Bitmap> {
    /**
     * NoBitmap is the placeholder used when no frame is obtained; if it is null too, no map entry
     * is written.
     */
    Bitmap NoBitmap, bitmap = null;
    ListView listviewDownloadLinks;
    Map<String, Boolean> listIsVideo;
    ArrayList<String> listLinksDownload;
    String url;

    public getVideoThumbnail(ListView listviewDownloadLinks, Bitmap NoBitmap, ArrayList<String> listLinksDownload, Map<String, Boolean> listIsVideo) {
        this.listviewDownloadLinks = listviewDownloadLinks;
        this.NoBitmap = NoBitmap;
        this.listLinksDownload = listLinksDownload;
        this.listIsVideo = listIsVideo;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Kept in a field because onPostExecute receives only the bitmap and needs the URL as the
        // map key.
        url = strings[0];
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The overload with a header map (empty here) lets the retriever read a network
                // URL on API 14 and later.
                retriever.setDataSource(strings[0], new HashMap<String, String>());
            } else {
                retriever.setDataSource(strings[0]);
            }
            // Gives a representative frame, or null when none can be decoded; the null becomes the
            // placeholder later.
            bitmap = retriever.getFrameAtTime();


            return bitmap;
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // unreadable or unsupported source: no thumbnail
        } catch (Exception e) {
            System.gc();
            e.printStackTrace();
            try {
                throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        } catch (OutOfMemoryError e) {
            // A frame too large for memory yields null, so the placeholder is shown.
            System.gc();
            return null;
        } finally {
            if (retriever != null) {
                try {
                    // Runs on every path, including the early returns, so native retriever
                    // resources are freed; an IOException from release is rethrown unchecked.
                    retriever.release();
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            WebView_Download.bitmapLinksdownload.put(url, bitmap);
        } else if (NoBitmap != null) {
            WebView_Download.bitmapLinksdownload.put(url, NoBitmap);
        }

        if (listviewDownloadLinks != null) {
            // The cast requires the list's adapter to be a LinksDownloadAdapter; otherwise it
            // throws ClassCastException on the UI thread.
            WebView_Download.LinksDownloadAdapter linksDownloadAdapter = (WebView_Download.LinksDownloadAdapter) listviewDownloadLinks.getAdapter();
            if (linksDownloadAdapter != null) {
                linksDownloadAdapter.notifyDataSetChanged();
            }
            listviewDownloadLinks.refreshDrawableState();
            listviewDownloadLinks.invalidateViews();
        }


    }
}
