package lx.travel.live.utils.prefUser;

import android.content.Context;

import lx.travel.live.contans.PlatfromContants;

/**
 * Cached gift information of this device.
 */
public class GiftInfoUtil {
    /**
     * Forgets the recorded gift versions, so the next gift list load records them again and
     * checks every gift for download.
     */
    public static void cleanGiftInfo(Context context) {
        PlatfromContants.gift_loacl_map.clear();
    }
}
