/*
 * Handles a download started in WebView_Download. It first clears that activity's cache and
 * cookies. For any URL not starting with "blob", it prepares a download request and passes the URL
 * to RunDectectDownloadmanager; blob URLs only get a toast.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

class DetectDownloadListener implements DownloadListener {
    WebView_Download webViewDownload;
    public DetectDownloadListener(WebView_Download webViewDownload){
        this.webViewDownload=webViewDownload;


    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // Clearing happens before the URL check, so it runs for blob URLs too.
        webViewDownload.clearcache(webViewDownload.getApplicationContext());
        webViewDownload.clearCookies(webViewDownload.getApplicationContext());
        // Only the "blob" prefix is turned away; any other scheme goes down the download path.
        if(!url.startsWith("blob")) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The name is guessed from the URL, Content-Disposition and MIME type, then used as
            // both the notification title and the destination file name.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(fileName);
            request.setMimeType(mimetype);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            webViewDownload.RunDectectDownloadmanager(url);
        }
        else
        {
            Toast.makeText(webViewDownload.getApplicationContext(),"Not supported",Toast.LENGTH_LONG).show();
        }
    }

}
