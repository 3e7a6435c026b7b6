package lx.travel.live.contans;

import java.util.HashMap;

/**
 * Values of the third-party platforms, filled at run time.
 */
public class PlatfromContants {
    /**
     * Zego app key bytes. The backend sends the key RSA-encrypted; ZegoApiManager decrypts it and
     * stores it here, so it stays empty until the server has supplied one.
     */
    public static byte[] ZEGO_APP_KEY = new byte[0];

    /** Gift id to the version of its animation zip on this device. */
    public static HashMap<String, String> gift_loacl_map = new HashMap<>();
}
