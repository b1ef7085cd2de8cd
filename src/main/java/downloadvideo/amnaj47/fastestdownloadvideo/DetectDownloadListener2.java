/*
 * Stores a DownloadsList and a URL string given at construction; its download callback uses
 * neither.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import android.webkit.DownloadListener;

class DetectDownloadListener2 implements DownloadListener {
    String getUrl;
    DownloadsList downloadsList1;
    public DetectDownloadListener2(DownloadsList downloadsList1,String getUrl){
        this.getUrl=getUrl;
        this.downloadsList1=downloadsList1;

    }

    /**
     * Empty body: download starts reported to this listener trigger no action.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }


}
