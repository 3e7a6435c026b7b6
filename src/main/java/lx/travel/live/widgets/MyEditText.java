/*
 * Lets a screen react to the back key while this field's keyboard is open, by hooking the pre-IME
 * key stage through one optional callback.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that reports the back key pressed while the soft keyboard is up.
 */
public class MyEditText extends EditText {
    private KeyEventPreIme mKeyEventPreIme;

    public interface KeyEventPreIme {
        void backListener();
    }

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEventPreIme(KeyEventPreIme keyEventPreIme) {
        mKeyEventPreIme = keyEventPreIme;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the key before the keyboard handles it; checking ACTION_UP reports each
        // press once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mKeyEventPreIme != null) {
            mKeyEventPreIme.backListener();
        }
        // The event still goes on to the superclass, so the keyboard closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }
}
