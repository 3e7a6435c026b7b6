package lx.travel.live.liveRoom.model.request;

/**
 * The body of a gift download answer; nothing reads its fields.
 */
public class GiftLoadVo {
}
