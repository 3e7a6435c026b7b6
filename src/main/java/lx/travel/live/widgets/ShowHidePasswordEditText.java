/*
 * Switches its input type between visible and hidden password when the right compound drawable is
 * tapped. setIcon installs that drawable, onTouchEvent detects a release over it, and
 * applyVisibility sets the input type and the activated state that picks the icon's picture, then
 * restores the cursor.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password field with an eye icon on the right; tapping the icon shows or hides the password.
 */
public class ShowHidePasswordEditText extends EditText {
    private boolean mVisible = false;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        applyVisibility();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyVisibility();
    }

    /** The eye icon. */
    public void setIcon(int resId) {
        Drawable icon = getResources().getDrawable(resId);
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            mVisible = !mVisible;
            applyVisibility();
            // Consuming the release keeps the superclass from moving the cursor for that tap.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void applyVisibility() {
        // The cursor position is saved because changing the input type can move it; it is put back
        // only if it still lies inside the text.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (mVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // the eye's picture follows: 隐藏 while shown, 显示 while hidden
        setActivated(mVisible);
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
    }
}
