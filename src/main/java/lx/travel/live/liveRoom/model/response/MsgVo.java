package lx.travel.live.liveRoom.model.response;

public class MsgVo {
    private String streamA;
    private String streamB;
    private String streamMix;
    private String userid;
    private int countTime;
    private String photo;
    private String sex;
    private String star;
    private String nickname;
    private String detail;
    private String sys;
    private String official;
    private String content;
    private String comment;
    private String level;
    private String gifttypeNew;
    private String giftNewId;
    private String gift;
    private String nextGiftName;
    private String surplusTime;
    private String nextGiftPrice;
    private int grabnums;
    private String nextGiftBigUrl;
    private String nextGiftId;
    private String imei;
    private String msgNo;
    private String nextGiftUrl;
    private String type;
    private String fabulous;
    private String isCompere;
    private String welcomeType;
    private boolean to_userid;
    private String showid;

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

    public String getDetail() {
        return detail;
    }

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

    public String getLevel() {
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

    public String getSurplusTime() {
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

    public String getNextGiftId() {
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

    public String getWelcomeType() {
        return welcomeType;
    }

    public boolean getTo_userid() {
        return to_userid;
    }

    public String getShowid() {
        return showid;
    }
}
