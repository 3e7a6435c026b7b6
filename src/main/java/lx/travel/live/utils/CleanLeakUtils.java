/*
 * Reads three view fields of the InputMethodManager by reflection and sets each one to null when
 * it holds a view of the given context, so that context's views are no longer held by the manager.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears the InputMethodManager's references to views of a finishing activity.
 */
public class CleanLeakUtils {
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = imm.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(imm);
                if (obj instanceof View) {
                    View view = (View) obj;
                    // Only views whose context is this very context are cleared; the loop stops at
                    // the first field holding a view of another context, leaving later fields as
                    // they are.
                    if (view.getContext() == destContext) {
                        field.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                // field missing on this platform version
            }
        }
    }
}
