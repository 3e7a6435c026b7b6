package com.lorvirex.common.util;

import java.util.Locale;

public class LocalizedText {

    /**
     * The Chinese text on a Chinese system, the English one otherwise.
     */
    public static String localize(String chinese, String english) {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? chinese : english;
    }
}
