/*
 * Static helpers that show or hide the soft keyboard through `InputMethodManager`, and guess
 * whether it is open.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {
    public static void openInputForced(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // `SHOW_IMPLICIT` asks for the keyboard without the forced flag.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeInput(Context context, View view) {
        // A null view is ignored, since a window token is needed to hide the keyboard.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isSoftInputShow(Activity context) {
        // True only when the decor view exists, the input method manager reports it is active, and
        // the window has a focused view.
        return context.getWindow().peekDecorView() != null
                && ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()
                && (context.getWindow().getCurrentFocus() != null);
    }
}
