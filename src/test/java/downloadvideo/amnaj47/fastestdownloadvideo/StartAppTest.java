/*
 * Starts the app through Host.startBrowser and checks what the first launch of WebView_Download
 * leaves behind: a removed cache file, the start toast, the permission dialog, the folder-creation
 * request and the first settings row. It also walks the decor view to print every visible text,
 * and renders the same view into a PNG under target.
 */
package downloadvideo.amnaj47.fastestdownloadvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: starts the app as Android does (Application App, then the
 * manifest's launcher activity), prints the texts on its screen and saves a screenshot to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void startsTheBrowserScreen() throws Exception {
        // An empty page.bin is put in the app's cache before the start, so the assertion below
        // shows that starting removes it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        cached.createNewFile();
        WebView_Download activity = Host.startBrowser().get();
        assertFalse(cached.exists());

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and GraphicsMode NATIVE lets the draw
        // call paint real pixels into it; FileOutputStream fails if the target folder does not
        // exist.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(activity.getApplication() instanceof App);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edittext).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webViews).getVisibility());
        assertEquals(activity.getString(R.string.toasthow), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.Permission_needed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On first start, the next recorded request-for-result is the folder creation one.
        assertEquals(WebView_Download.CREATE_FOLDER_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("show", WebView_Download.databaseSettings.getAllContacts().get(0).getDialog());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree. A TextView with empty text prints its hint instead, or prints nothing when the hint
     * is null.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence shown = text.length() > 0 ? text : ((TextView) view).getHint();
            if (shown != null) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
