/*
 * Hides the soft keyboard for the view that has focus in the activity given to the constructor.
 */
package downloadvideo.amnaj47.fastestdownloadvideo.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of one activity.
 */
public class Hide_keyboard {
    Activity activity;

    public Hide_keyboard(Activity activity) {
        this.activity = activity;
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a fresh View still provides a getWindowToken() call, though it
            // is not attached to a window.
            view = new View(activity);
        }
        // getSystemService may return null, and then nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
