/*
 * Holds one live-room message as plain private fields with getters and setters and no logic of its
 * own. A getter and setter pair exists for almost every field, and the class does no validation or
 * conversion. LiveEffectWrap reads it to route gifts by type, gift, isBigGiftType and name, to
 * build entrance banners from vip, level and nickname, and to show platform notices from content,
 * nickname, name and showid.
 */
package lx.travel.live.liveRoom.model.response;

import java.util.List;

import lx.travel.live.model.user_vo.UserVo;

/**
 * One live-room message, sent and received as JSON over the IM channel (and returned by the
 * word filter and diamond calls). type says which message it is; the other fields are filled as
 * that type needs.
 */
public class MsgVo {
    /**
     * The three stream names are plain strings, stored and returned as given.
     */
    private String streamA;
    private String streamB;
    private String streamMix;
    private String userid;
    /**
     * countTime and the other int fields (level, surplusTime, grabnums, nextGiftId, isBigGiftType)
     * read as 0 when never set, while the String fields read as null, so callers must handle both
     * defaults.
     */
    private int countTime;
    private String photo;
    private String sex;
    private String star;
    /**
     * These person fields are what LiveEffectWrap.showEnter uses for the entrance text; a null
     * nickname is shown as an empty name.
     */
    private String nickname;
    /**
     * The list is stored and returned by reference, so a caller that changes the returned list
     * also changes this message.
     */
    private List<UserVo> detail;
    private String sys;
    private String official;
    private String content;
    private String comment;
    private int level;
    /**
     * Gift identifiers are kept in mixed types: giftId and giftNewId are Strings while nextGiftId
     * is an int, so comparing them needs a conversion.
     */
    private String gifttypeNew;
    private String giftNewId;
    /**
     * LiveEffectWrap.findGift matches this value against the loaded GiftListModel ids; an empty or
     * null value finds no gift.
     */
    private String gift;
    private String nextGiftName;
    private int surplusTime;
    private String nextGiftPrice;
    private int grabnums;
    private String nextGiftBigUrl;
    private int nextGiftId;
    private String imei;
    private String msgNo;
    private String nextGiftUrl;
    /**
     * type is compared as a String, for example "4" and "40" in LiveEffectWrap.addItem, so the
     * value "04" would not match "4".
     */
    private String type;
    private String fabulous;
    private String isCompere;
    private String welcomeType;
    private String to_userid;
    private String showid;
    private String url;
    /**
     * In LiveEffectWrap, the value 1 forces a gift onto the big animation view even when its gift
     * type would send it to the middle view; 0, the unset value, does not.
     */
    private int isBigGiftType;
    /**
     * name is the fallback animation name in LiveEffectWrap.play when the gift id is not found
     * among the loaded gifts, and it is also the gift name shown in a platform notice.
     */
    private String name;
    private String fashin;
    private String vip;
    private String opt4;
    private String mark;
    private String mix;
    private String controlUser;
    private String showcoin;
    /**
     * Counts and amounts here (showcoin, fans, nums, fabulousCount, amount, price, roundNo, index)
     * are Strings; a caller that wants a number must parse them and deal with null or text that is
     * not a number.
     */
    private String fans;
    private String reason;
    private String isFirstIncome;
    private String control;
    /**
     * Like detail, this list is held by reference by both its setter and getter.
     */
    private List<LiveDayModel> liveDailyBoard;
    private String index;
    private String nums;
    private String fabulousCount;
    private String giftId;
    private String connect;
    private String roundNo;
    private String amount;
    private String baozanAdd;
    private String price;
    private String bigUrl;
    private String gifttype;

    public String getStreamA() {
        return streamA;
    }

    public String getStreamB() {
        return streamB;
    }

    public String getStreamMix() {
        return streamMix;
    }

    public String getUserid() {
        return userid;
    }

    public void setCountTime(int countTime) {
        this.countTime = countTime;
    }

    public int getCountTime() {
        return countTime;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }

    public String getStar() {
        return star;
    }

    public String getNickname() {
        return nickname;
    }

    public List<UserVo> getDetail() {
        return detail;
    }

    /**
     * sys and official are strings with no fixed set of values in this class; their meaning
     * depends on the message type.
     */
    public void setSys(String sys) {
        this.sys = sys;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getOfficial() {
        return official;
    }

    public String getComment() {
        return comment;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLevel() {
        return level;
    }

    public String getGifttypeNew() {
        return gifttypeNew;
    }

    public String getGiftNewId() {
        return giftNewId;
    }

    public String getGift() {
        return gift;
    }

    public String getNextGiftName() {
        return nextGiftName;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public String getNextGiftPrice() {
        return nextGiftPrice;
    }

    public int getGrabnums() {
        return grabnums;
    }

    public String getNextGiftBigUrl() {
        return nextGiftBigUrl;
    }

    public int getNextGiftId() {
        return nextGiftId;
    }

    public String getImei() {
        return imei;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public String getNextGiftUrl() {
        return nextGiftUrl;
    }

    public String getSys() {
        return sys;
    }

    public String getType() {
        return type;
    }

    public String getFabulous() {
        return fabulous;
    }

    public String getIsCompere() {
        return isCompere;
    }

    /**
     * welcomeType has both a setter and a getter here and is returned exactly as stored.
     */
    public String getWelcomeType() {
        return welcomeType;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public String getShowid() {
        return showid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsBigGiftType(int isBigGiftType) {
        this.isBigGiftType = isBigGiftType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFashin(String fashin) {
        this.fashin = fashin;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setOpt4(String opt4) {
        this.opt4 = opt4;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIsBigGiftType() {
        return isBigGiftType;
    }

    /**
     * to_userid keeps an underscore in its name, so a JSON key must match "to_userid" for the
     * property to line up with this setter.
     */
    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setStreamA(String streamA) {
        this.streamA = streamA;
    }

    public void setStreamB(String streamB) {
        this.streamB = streamB;
    }

    public void setStreamMix(String streamMix) {
        this.streamMix = streamMix;
    }

    public String getMix() {
        return mix;
    }

    public void setIsCompere(String isCompere) {
        this.isCompere = isCompere;
    }

    public void setControlUser(String controlUser) {
        this.controlUser = controlUser;
    }

    public String getControlUser() {
        return controlUser;
    }

    public String getOpt4() {
        return opt4;
    }

    public String getShowcoin() {
        return showcoin;
    }

    public String getFans() {
        return fans;
    }

    public String getReason() {
        return reason;
    }

    public void setIsFirstIncome(String isFirstIncome) {
        this.isFirstIncome = isFirstIncome;
    }

    public String getControl() {
        return control;
    }

    /**
     * LiveEffectWrap treats only the exact string "1" as VIP; any other value, including null,
     * shows the level instead.
     */
    public String getVip() {
        return vip;
    }

    public String getIsFirstIncome() {
        return isFirstIncome;
    }

    public void setWelcomeType(String welcomeType) {
        this.welcomeType = welcomeType;
    }

    public List<LiveDayModel> getLiveDailyBoard() {
        return liveDailyBoard;
    }

    public String getIndex() {
        return index;
    }

    public String getNums() {
        return nums;
    }

    public String getFabulousCount() {
        return fabulousCount;
    }

    public String getGiftId() {
        return giftId;
    }

    /**
     * connect, control and controlUser are carried as opaque strings and are not interpreted in
     * this class.
     */
    public String getConnect() {
        return connect;
    }

    public String getRoundNo() {
        return roundNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getBaozanAdd() {
        return baozanAdd;
    }

    public String getPrice() {
        return price;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public String getMark() {
        return mark;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public String getGifttype() {
        return gifttype;
    }

    public void setControl(String control) {
        this.control = control;
    }

    // fastjson fills a received message through its setters
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDetail(List<UserVo> detail) {
        this.detail = detail;
    }

    public void setGifttypeNew(String gifttypeNew) {
        this.gifttypeNew = gifttypeNew;
    }

    public void setGiftNewId(String giftNewId) {
        this.giftNewId = giftNewId;
    }

    public void setNextGiftName(String nextGiftName) {
        this.nextGiftName = nextGiftName;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public void setNextGiftPrice(String nextGiftPrice) {
        this.nextGiftPrice = nextGiftPrice;
    }

    public void setGrabnums(int grabnums) {
        this.grabnums = grabnums;
    }

    public void setNextGiftBigUrl(String nextGiftBigUrl) {
        this.nextGiftBigUrl = nextGiftBigUrl;
    }

    public void setNextGiftId(int nextGiftId) {
        this.nextGiftId = nextGiftId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public void setNextGiftUrl(String nextGiftUrl) {
        this.nextGiftUrl = nextGiftUrl;
    }

    public void setFabulous(String fabulous) {
        this.fabulous = fabulous;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public void setMix(String mix) {
        this.mix = mix;
    }

    public void setShowcoin(String showcoin) {
        this.showcoin = showcoin;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setLiveDailyBoard(List<LiveDayModel> liveDailyBoard) {
        this.liveDailyBoard = liveDailyBoard;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setFabulousCount(String fabulousCount) {
        this.fabulousCount = fabulousCount;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public void setRoundNo(String roundNo) {
        this.roundNo = roundNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBaozanAdd(String baozanAdd) {
        this.baozanAdd = baozanAdd;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }
}
