/*
 * Shows a text capped at COLLAPSED_LINES lines with a toggle below it that expands or collapses
 * the text. setText stores the wanted state, applies it at once, and posts a check that runs after
 * the text has been laid out: only then is the line count known, so only then is the toggle shown
 * or hidden. Clicks flip mCollapsed and reapply the line limit and toggle label.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text cut to a few lines, with a "全文"/"收起" toggle below it when the text is longer.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private final TextView mTextView;
    private final TextView mToggle;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextColor(0xff666666);
        mTextView.setTextSize(14);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextColor(0xfff45f5f);
        mToggle.setTextSize(14);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        setText(text, true);
    }

    /** Sets the text, collapsed or expanded. */
    public void setText(String text, boolean collapsed) {
        mCollapsed = collapsed;
        mTextView.setText(text);
        // getLineCount returns 0 until the TextView has a layout, so the count is deferred with
        // post.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                boolean longText = mTextView.getLineCount() > COLLAPSED_LINES;
                mToggle.setVisibility(longText ? VISIBLE : GONE);
                apply();
            }
        });
        // Applies the limit right away so the text does not show at full height before the posted
        // check runs.
        apply();
    }

    private void apply() {
        // Integer.MAX_VALUE lifts the line limit when expanded.
        mTextView.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggle.setText(mCollapsed ? "全文" : "收起");
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        apply();
    }
}
