/*
 * Builds a one-line row in code: a weighted title takes the leftover width and so pushes a red
 * dot, a value text and an arrow to the right edge. The title comes from the layout's android:text
 * attribute, read straight from the attribute set, or later from setPreText; the value text and
 * its optional left icon come from setText and setImageText, and setTvStar toggles the dot.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title on the left (android:text in the layout, or setPreText), a value text
 * with an optional icon and a red dot on the right, and an arrow.
 */
public class ItemButton extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final TextView mPreText;
    private final TextView mText;
    private final TextView mStar;

    public ItemButton(Context context) {
        this(context, null);
    }

    public ItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(50));
        mPreText = text(15, 0xff333333);
        addView(mPreText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mStar = text(10, 0xfff45f5f);
        mStar.setText("●");
        // INVISIBLE keeps the dot's space, so the value text does not shift when the dot appears;
        // passing GONE to setTvStar would remove that space.
        mStar.setVisibility(INVISIBLE);
        addView(mStar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = text(13, 0xff929292);
        mText.setCompoundDrawablePadding(dp(4));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.ic_media_play);
        LayoutParams lp = new LayoutParams(dp(12), dp(12));
        lp.leftMargin = dp(6);
        addView(arrow, lp);
        if (attrs != null) {
            // A resource reference wins; otherwise the literal value is used, which is null when
            // the attribute is absent and leaves the title empty.
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            mPreText.setText(textRes != 0 ? context.getString(textRes) : attrs.getAttributeValue(ANDROID_NS, "text"));
        }
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(int v) {
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, giving 23.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPreText(String text) {
        mPreText.setText(text);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /** Sets the value text with an icon on its left (none for null). */
    public void setImageText(Drawable drawable, String text) {
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so the icon is given its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Passing null clears any earlier icon.
        mText.setCompoundDrawables(drawable, null, null, null);
        mText.setText(text);
    }

    /** Visibility of the red dot. */
    public void setTvStar(int visibility) {
        mStar.setVisibility(visibility);
    }
}
