package lx.travel.live.utils;

/**
 * Standard Base64 (no line breaks) for the RSA-encrypted texts exchanged with the backend.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String str) {
        return java.util.Base64.getMimeDecoder().decode(str);
    }
}
