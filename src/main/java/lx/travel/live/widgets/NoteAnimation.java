/*
 * Builds a full-width popup whose content is a single centred white TextView on a translucent dark
 * background, with the height wrapping that text. Callers reach the label through
 * getContentView(). The popup's own background is transparent, so only the label's colour shows.
 */
package lx.travel.live.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The notice strip of the live screens (a popup holding one line of text).
 */
public class NoteAnimation extends PopupWindow {

    public NoteAnimation(Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(13);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0x99000000);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
