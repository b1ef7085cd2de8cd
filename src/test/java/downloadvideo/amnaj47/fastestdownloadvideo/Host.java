package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import com.android.externalstorage.ExternalStorageProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/**
 * What Robolectric lacks of the phone that the app runs on (the primary storage volume and the
 * external-storage documents provider), set up before each start; also clears the app's static
 * state that a new process would not have.
 */
final class Host {
    static Context prepare() throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        File storage = Environment.getExternalStorageDirectory();
        // on a phone the public Download folder lies in the external storage directory
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "Internal storage", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(true).setIsEmulated(true).build());
        Robolectric.setupContentProvider(ExternalStorageProvider.class, "com.android.externalstorage.documents");
        WebView_Download.FolderDownload = new File(storage, "Download");
        WebView_Download.subFolder = new File(storage, "Download/Video Download");
        WebView_Download.hosts.clear();
        WebView_Download.hosts2.clear();
        WebView_Download.listLinksDownload.clear();
        WebView_Download.AllLinks.clear();
        WebView_Download.linksCount = 0;
        WebView_Download.User_Picked_Uri_VideoDownload = null;
        WebView_Download.User_CreatedFolder_Uri_VideoDownload = null;
        DownloadsList.downloads.clear();
        App.db2 = null;
        // FileProvider keeps the folders it resolved for the process; each test has its own storage
        java.lang.reflect.Field providerPaths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        providerPaths.setAccessible(true);
        ((java.util.Map<?, ?>) providerPaths.get(null)).clear();
        return context;
    }

    /** Starts the browser as Android does: the manifest's launcher activity, in the App process. */
    static ActivityController<? extends WebView_Download> startBrowser() throws ReflectiveOperationException {
        Context context = prepare();
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(WebView_Download.class), launch).setup();
    }

    /**
     * A page as the web engine hands it to the clients: its loadUrl calls are recorded, and a
     * javascript: URL runs in the page without navigating away.
     */
    static class Page extends android.webkit.WebView {
        final java.util.List<String> loaded = new java.util.ArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            loaded.add(url);
            if (!url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A local HTTP server with one file at /path: Content-Length always, byte ranges only when
     * ranges is true, Content-Disposition when disposition is not null; 404 elsewhere.
     */
    static HttpServer serve(String path, byte[] body, boolean ranges, String disposition) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int from = 0, to = body.length - 1, status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (!exchange.getRequestURI().getPath().equals(path)) {
                status = 404;
                to = -1;
            } else if (ranges && range != null) {
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                to = bounds.length > 1 ? Integer.parseInt(bounds[1]) : to;
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            if (ranges) {
                exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            }
            if (disposition != null) {
                exchange.getResponseHeaders().set("Content-Disposition", disposition);
            }
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
            boolean head = exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(status, head || to < from ? -1 : to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(body, from, to - from + 1);
                }
            }
        });
        server.start();
        return server;
    }

    /** Presses a dialog button as a user would; the dialog delivers the click through the looper. */
    static void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
