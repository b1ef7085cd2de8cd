/*
 * Drives the folder setup, the downloaded-videos list and the player through Robolectric. Each
 * test starts the browser fresh and answers its document-picker requests by hand with answer,
 * which pops the next recorded request and returns a chosen URI as RESULT_OK. The list test writes
 * real files into folder, which ExternalStorageProvider resolves from the same document ids. It
 * then acts through row clicks and the option dialog picked by choose, checking both the files on
 * disk and the adapter's rows.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import downloadvideo.amnaj47.fastestdownloadvideo.tool.ListVideoFile;
import downloadvideo.amnaj47.fastestdownloadvideo.tool.MyVideoViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The downloaded-videos screen, the player and folder access on Android 11+.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFilesTest {
    /**
     * CREATED is the document URI and PICKED the tree URI for one path, primary:Download/Video
     * Download, the same folder as the field folder; the app saves each under its own preference
     * key.
     */
    static final Uri CREATED = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FVideo%20Download");
    static final Uri PICKED = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload%2FVideo%20Download");
    WebView_Download activity;
    File folder;

    @Before
    public void start() throws Exception {
        activity = Host.startBrowser().get();
        folder = new File(Environment.getExternalStorageDirectory(), "Download/Video Download");
    }

    /** Answers the browser's last request as the system's document picker would. */
    Intent answer(int requestCode, Uri uri) {
        // getNextStartedActivityForResult pops the recorded request, so successive calls answer
        // the browser's requests in the order they were made.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        return request;
    }

    @Test
    public void firstStartCreatesAndPicksTheFolder() {
        assertFalse(folder.exists());
        Intent create = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("Video Download", create.getStringExtra(Intent.EXTRA_TITLE));

        // A folder created under another name is refused: the app deletes it and asks again with a
        // new create-document request.
        File wrong = new File(Environment.getExternalStorageDirectory(), "Download/Other");
        wrong.mkdirs();
        answer(5, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FOther"));
        assertFalse(wrong.exists());
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());

        // The folder is made before answering, as the picker would have made it; the accepted URI
        // is then saved under USER_CREATED_FOLDER_VIDEODOWNLOAD.
        folder.mkdirs();
        answer(5, CREATED);
        assertEquals(CREATED.toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString("USER_CREATED_FOLDER_VIDEODOWNLOAD", ""));
        // Picking the parent Download tree is refused and the tree request repeats. Only PICKED is
        // stored and copied into User_Picked_Uri_VideoDownload, after which no further request is
        // made.
        answer(6, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload"));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        answer(6, PICKED);
        assertEquals(PICKED.toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString("USER_PICKED_FOLDER_VIDEODOWNLOAD", ""));
        assertEquals(PICKED, WebView_Download.User_Picked_Uri_VideoDownload);
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Builds each row's view and compares its videoname text; gives the first matching index, or
     * -1 when no row has that name.
     */
    int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.videoname)).getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A row click opens a list dialog, and item is its index, which these tests use as 0 play, 1
     * open with, 2 share, 3 rename and 4 delete.
     */
    void choose(ListView list, String name, int item) {
        shadowOf(list).performItemClick(row(list, name));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void downloadedVideosOpenShareRenameAndDelete() throws Exception {
        folder.mkdirs();
        // 1536 bytes is 1536 / 1024 = 1.5 KB, the size text checked below; the .tmp file is listed
        // as a download not yet finished.
        Files.write(new File(folder, "a.mp4").toPath(), new byte[1536]);
        Files.write(new File(folder, "b.mp4.tmp").toPath(), new byte[10]);
        // Setting the picked folder directly skips the picker flow, so the menu item opens the
        // list at once.
        WebView_Download.User_Picked_Uri_VideoDownload = PICKED;
        shadowOf(activity).clickMenuItem(R.id.viewVideo);
        ListVideoFile screen = Robolectric.buildActivity(ListVideoFile.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.listVideo);
        assertEquals(2, list.getAdapter().getCount());
        View finished = list.getAdapter().getView(row(list, "a.mp4"), null, list);
        assertEquals("1.5 KB", ((TextView) finished.findViewById(R.id.videosize)).getText().toString());
        assertEquals(View.GONE, finished.findViewById(R.id.videostate).getVisibility());
        View running = list.getAdapter().getView(row(list, "b.mp4.tmp"), null, list);
        assertEquals(screen.getString(R.string.downloadnotfinished), ((TextView) running.findViewById(R.id.videostate)).getText().toString());

        choose(list, "a.mp4", 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyVideoViews.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(folder, "a.mp4").getAbsolutePath(), play.getStringExtra("Videopath"));

        choose(list, "a.mp4", 1);
        // Open with and share each come wrapped in a chooser, so the real intent sits in
        // EXTRA_INTENT. Both carry a content URI under the app's provider authority with a videos
        // path, not the file path.
        Intent openWith = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://downloadvideo.amnaj47.fastestdownloadvideo.provider/videos/a.mp4", openWith.getData().toString());
        choose(list, "a.mp4", 2);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://downloadvideo.amnaj47.fastestdownloadvideo.provider/videos/a.mp4", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        choose(list, "a.mp4", 3);
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("c.mp4");
        Host.click(rename, DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(folder, "c.mp4").exists());
        assertFalse(new File(folder, "a.mp4").exists());
        assertTrue(row(list, "c.mp4") >= 0);

        // Renaming c.mp4 to an existing d.mp4 brings a second confirmation; accepting it replaces
        // d.mp4, whose length of 1536 shows it now holds c.mp4's bytes.
        Files.write(new File(folder, "d.mp4").toPath(), new byte[10]);
        choose(list, "c.mp4", 3);
        rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("d.mp4");
        Host.click(rename, DialogInterface.BUTTON_POSITIVE);
        Host.click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1536, new File(folder, "d.mp4").length());
        assertFalse(new File(folder, "c.mp4").exists());

        // Deleting asks for confirmation; afterwards only b.mp4.tmp is left in the list.
        choose(list, "d.mp4", 4);
        Host.click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(folder, "d.mp4").exists());
        assertEquals(1, list.getAdapter().getCount());

        // With the folder gone, a row click refreshes the list, which then has no rows.
        new File(folder, "b.mp4.tmp").delete();
        folder.delete();
        shadowOf(list).performItemClick(0);
        assertEquals(0, list.getAdapter().getCount());
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity matches, so the FileManager click has to cope with a missing handler for the
        // test to pass.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.FileManager).performClick();
    }

    @Test
    public void playerRotatesAndClosesOnError() {
        MyVideoViews player = Robolectric.buildActivity(MyVideoViews.class,
                new Intent().putExtra("Videopath", "/sdcard/Download/Video Download/a.mp4")).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("/sdcard/Download/Video Download/a.mp4", shadowOf(video).getVideoPath());
        // After one click the activity asks for landscape; once the qualifiers report land, the
        // next click asks for portrait.
        player.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        player.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // The error listener is called with a null player, error code 1 and extra 0. The player
        // closes only after a delay, which 2.5 s of simulated main-looper time covers.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(player.isFinishing());
    }
}
