/*
 * Collects a fixed-length numeric code by letting an invisible, full-size EditText receive the
 * typing while a row of boxes drawn on top mirrors its characters. The EditText is added first so
 * the box row sits above it, and the row does not take clicks, so taps pass through to the
 * EditText and give it focus. A TextWatcher rewrites every box after each edit and calls the
 * listener when the text reaches full length; clear() empties the text, which runs the same
 * watcher and blanks the boxes.
 */
package lx.travel.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A 6-digit code entry: a hidden EditText (the first child) under a row of 6 boxes. The listener
 * hears the code once all digits are typed.
 */
public class VerificationCodeView extends FrameLayout {
    private static final int LENGTH = 6;
    private final EditText mEditText;
    private final TextView[] mBoxes = new TextView[LENGTH];
    private OnCodeFinishListener mListener;

    public interface OnCodeFinishListener {
        void onComplete(String verificationCode);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at most LENGTH characters, so the watcher never sees
        // more digits than there are boxes.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(0xff333333);
            box.setBackgroundColor(0xfff2f2f2);
            // Zero width with weight 1 shares the row's width equally among the boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        row.setClickable(false);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows character i or nothing; with "123" typed, boxes 0–2 show digits
                    // and boxes 3–5 are blank, so deleting a digit also blanks its box.
                    mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // The callback runs each time an edit leaves exactly LENGTH characters, so
                // deleting one digit and retyping it reports the code again; with no listener set,
                // a complete code goes unreported.
                if (s.length() == LENGTH && mListener != null) {
                    mListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    public void clear() {
        // Setting empty text goes through afterTextChanged, which blanks all boxes; nothing is
        // reported since the length is zero.
        mEditText.setText("");
    }
}
