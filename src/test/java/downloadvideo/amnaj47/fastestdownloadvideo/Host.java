package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/**
 * What Robolectric lacks of the phone that the app runs on (the primary storage volume), set up
 * before each start; also clears the app's static state that a new process would not have.
 */
final class Host {
    static Context prepare() {
        Context context = RuntimeEnvironment.getApplication();
        File storage = Environment.getExternalStorageDirectory();
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "Internal storage", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(true).setIsEmulated(true).build());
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
        return context;
    }

    /** Starts the browser as Android does: the manifest's launcher activity, in the App process. */
    static ActivityController<? extends WebView_Download> startBrowser() throws ClassNotFoundException {
        Context context = prepare();
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(WebView_Download.class), launch).setup();
    }
}
