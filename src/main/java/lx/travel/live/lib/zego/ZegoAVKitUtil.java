package lx.travel.live.lib.zego;

/**
 * Maps the app's beauty and filter choices to the values the Zego engine takes.
 */
public class ZegoAVKitUtil {

    // Beauty features, combined as bits: 磨皮, 全屏美白, 皮肤美白, 锐化.
    public static final int BEAUTY_NONE = 0;
    public static final int BEAUTY_POLISH = 1;
    public static final int BEAUTY_WHITEN = 1 << 1;
    public static final int BEAUTY_SKIN_WHITEN = 1 << 2;
    public static final int BEAUTY_SHARPEN = 1 << 3;

    // Filters, in the engine's order; 0 is none.
    private static final int FILTER_COUNT = 10;

    /**
     * @param index the features as a bit mask (7 = polish, whiten and skin whiten; 0 = off)
     */
    public static int getZegoBeauty(int index) {
        return index & (BEAUTY_POLISH | BEAUTY_WHITEN | BEAUTY_SKIN_WHITEN | BEAUTY_SHARPEN);
    }

    /**
     * @param index position in the filter list; out of range means no filter
     */
    public static int getZegoFilter(int index) {
        return index >= 0 && index < FILTER_COUNT ? index : 0;
    }
}
