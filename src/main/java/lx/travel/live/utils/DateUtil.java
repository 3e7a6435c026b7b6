package lx.travel.live.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting for the screens.
 */
public class DateUtil {

    /** Milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
    public static String getFormat_MMss(long millis) {
        long totalSeconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** Seconds as "mm:ss" for count downs. */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getTimeFromFromat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The text is either a millisecond timestamp or a date such as "1990-5-12"; it is returned in
     * the given format, or as given when it can not be read.
     */
    public static String getTimeFromFromat(String time, String format) {
        Date date = parseDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getDateAndTimeFormat(long millis, String format) {
        return getTimeFromFromat(millis, format);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getNowDate() {
        return getTimeFromFromat(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getNowTimeYMDHM() {
        return getTimeFromFromat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    /** True when the first "yyyy-MM-dd" date lies after the second. */
    public static boolean compareDate(String first, String second) {
        Date a = parse(first, "yyyy-MM-dd");
        Date b = parse(second, "yyyy-MM-dd");
        if (a == null || b == null) {
            return false;
        }
        return a.after(b);
    }

    /** (first - second) in seconds, both read with the given format; 0 when either is unreadable. */
    public static long compareSecond(String first, String second, String format) {
        Date a = parse(first, format);
        Date b = parse(second, format);
        if (a == null || b == null) {
            return 0;
        }
        return (a.getTime() - b.getTime()) / 1000;
    }

    /** True when the time falls on today's date. */
    public static boolean isSamedDay(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    private static final int[] CONSTELLATION_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** The star sign of a birthday ("1990-5-12" or a timestamp); "" when unreadable. */
    public static String getConstellation(String birthday) {
        Date date = parseDate(birthday);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return day < CONSTELLATION_EDGE[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    private static Date parseDate(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        String t = time.trim();
        if (t.matches("\\d{9,}")) {
            return new Date(Long.parseLong(t));
        }
        return parse(t, "yyyy-MM-dd");
    }

    private static Date parse(String time, String format) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
