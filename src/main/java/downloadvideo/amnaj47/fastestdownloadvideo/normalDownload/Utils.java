package downloadvideo.amnaj47.fastestdownloadvideo.normalDownload;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public class Utils {
    /**
     * A TLS context that trusts what the platform trusts, or null when none can be made.
     */
    public static SSLContext createSSLContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
