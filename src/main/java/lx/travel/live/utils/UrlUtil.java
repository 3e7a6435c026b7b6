package lx.travel.live.utils;

/**
 * URL checks for scanned codes.
 */
public class UrlUtil {
    public static boolean isUrlPrefix(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
