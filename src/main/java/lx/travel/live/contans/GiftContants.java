package lx.travel.live.contans;

/**
 * Gift constants shared by the live room screens that implement it.
 */
public interface GiftContants {
}
