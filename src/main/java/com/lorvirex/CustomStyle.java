package com.lorvirex;

import android.graphics.Color;

/**
 * Colours of the share pop-up for a style name.
 */
public class CustomStyle {

    /**
     * Background of the share pop-up. There is one style, the light one, whatever the name.
     */
    public static int getSocialPopUpBg(String styleName) {
        return Color.WHITE;
    }
}
