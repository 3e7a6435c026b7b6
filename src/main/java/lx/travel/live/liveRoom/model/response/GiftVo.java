package lx.travel.live.liveRoom.model.response;

/**
 * A gift as GiftDateUtil holds it; nothing reads its fields.
 */
public class GiftVo {
}
