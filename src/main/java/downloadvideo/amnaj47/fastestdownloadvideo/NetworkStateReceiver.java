/*
 * Turns each connectivity broadcast into one call on the browser: IsConnected when an active
 * network is connected, and IsDisconnected otherwise.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the browser about each connectivity change; WebView_Download registers it in onResume.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * The browser that receives the calls; it is fixed when the receiver is built.
     */
    WebView_Download webView_download;

    public NetworkStateReceiver(WebView_Download webView_download) {
        this.webView_download = webView_download;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same way as having no network.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            webView_download.IsConnected();
        } else {
            webView_download.IsDisconnected();
        }
    }
}
