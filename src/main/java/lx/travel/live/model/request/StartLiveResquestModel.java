package lx.travel.live.model.request;

//开播请求模型
public class StartLiveResquestModel {
    public int disway;//分发渠道
    public String passwd;//房间密码
    public String picUrl;//主播封面图片
    /**
     * Boxed Integer, so it can stay null, while the int fields read 0 when unset.
     */
    public Integer preShowid;//预告ID
    public String streamid;//流ID
    public int themeid;//主题ID
    public String title;//直播间名字
    public int type;//直播间类型
}
