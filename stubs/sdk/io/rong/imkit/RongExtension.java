// Stands in for RongCloud IMKit's RongExtension: the conversation screen's input bar (text box and send button).
package io.rong.imkit;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Text box and send button only; the kit's input bar also has voice, emoji and plugin panels.
 */
public class RongExtension extends LinearLayout {
    private final EditText input;
    private final Button send;

    public RongExtension(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setHint("说点什么…");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setText("发送");
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputEditText() {
        return input;
    }

    public void setSendClickListener(View.OnClickListener listener) {
        send.setOnClickListener(listener);
    }
}
