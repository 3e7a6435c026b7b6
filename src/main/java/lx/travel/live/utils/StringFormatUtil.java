/*
 * fillColor builds a spannable copy of wholeStr and adds a foreground span over each match of
 * highlightStr. getResult builds it lazily on its first call. A null or empty keyword leaves the
 * text plain, and a null text yields an empty result.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a keyword inside a text.
 */
public class StringFormatUtil {
    private Context context;
    private String wholeStr;
    private String highlightStr;
    private int color;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorRes) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = colorRes;
    }

    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeStr == null ? "" : wholeStr);
        if (wholeStr == null || highlightStr == null || highlightStr.length() == 0) {
            return this;
        }
        // colorRes is a colour resource id that is resolved here; it is not a colour value.
        int c = context.getResources().getColor(color);
        int start = wholeStr.indexOf(highlightStr);
        while (start >= 0) {
            int end = start + highlightStr.length();
            result.setSpan(new ForegroundColorSpan(c), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of the match, so matches never overlap: "aa" in "aaaa"
            // is coloured at 0 and at 2.
            start = wholeStr.indexOf(highlightStr, end);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        if (result == null) {
            fillColor();
        }
        return result;
    }
}
