package lx.travel.live.liveRoom.model.request;

/**
 * Public fields with no accessors; giftId is a long, while the recipient and room ids are int.
 */
public class BuyGiftRequestModel {
    public int pid; //赠送对象ID
    public long giftId; //礼物id
    public int nums;//礼物数量
    public int showId;//直播间号码
    public String giftBatchNumber;//礼物订单号
    public String comment; //评论
    public int index;//礼物显示索引

}
