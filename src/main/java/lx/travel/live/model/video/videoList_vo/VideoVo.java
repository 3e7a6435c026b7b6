/*
 * Describes one live or recorded video item: who is broadcasting, the stream and replay URLs,
 * password and gag flags, red packet and gift settings, share counters and payment amounts.
 * Several string flags start at "0" and counters at 0, so an unset value reads the same way every
 * time, and isConnect turns the connect string into a boolean. Some fields have setters while
 * others have only getters and must be filled from outside the class. Items can hold nested items
 * of the same type in detail.
 */
package lx.travel.live.model.video.videoList_vo;

import java.io.Serializable;
import java.util.ArrayList;

public  class VideoVo implements Serializable{
	/**
	 * Fixed so that serialized items stay compatible as fields change.
	 */
	private static final long serialVersionUID = 1180822268183488010L;
	private String account;
	private String channel;
	private String id;
	
	/**
	 * Starts at "0" so isConnect reads false until a value arrives.
	 */
	private String connect = "0";
	
	private String time;
	/*** 直播时间>*/
	private String livetime;
	
	private String level;
	private String officialtext;
	
	private String showcoin;
	
	/*** 清晰直播流A > */ 
	private String streamA;
	
	/*** 清晰直播流B > */
	private String streamB;
	
	/*** 清晰直播流流混合 > 混合可以在本地切换*/ 
	private String streamMix;
	
	private String url;	
	
	private String price;
	private String passwd = "0";// 是要密码 0不是1是
	private String star;
	private String size;
	
	/**
	 * Holds nested items of this same type, so one item can carry a list of others.
	 */
	private ArrayList<VideoVo> detail;
	
	/**
	 * Starts at "0" rather than null, so getGag never returns null unless setGag is given null.
	 */
	private String gag = "0";
	
	/**
	 * All four option strings start at "0". Only opt1 and opt4 have getters, and only opt4 has a
	 * setter.
	 */
	private String opt1="0";
	private String opt2="0";
	private String opt3="0";
	private String opt4="0";
	
	
	
	private String sex;
	private String userid;
	private String title;
	private String photo;
	private String nickname;

	private String city1;
	private String city2;
	/**
	 * Starts empty instead of null, so getVideotype can be compared without a null check until
	 * setVideotype changes it.
	 */
	private String videotype ="";
	private String begintime;
	private String contact = "0";
	/**
	 * Starts at "2" and has no setter, so getDelaytime returns "2" unless the field is set from
	 * outside the class.
	 */
	private String delaytime = "2";
	private String news;	
	private String expiration;
	private String vip;
	private String mylevel;
	
	/**
	 * The three share counters are plain ints and read 0 until their setters are called.
	 */
	private int isShare;//是否被分享过
	private int shareFriendsCircle;
	private int sharePersion;
	/**
	 * Starts at 1 rather than the int default of 0.
	 */
	private int livetype=1;
	private String fans;//新粉丝数
	private String mix;//直播时间
	private String expression;
	/*** 推流 */
	private String surl;
	private int grabnums;// 看播抢红包的最小观看人数
	private int lotterynumbs;//一波抢红包的总数,抢完后再发
	/**
	 * The default "-1" is neither of the two values the comment lists, so callers can tell an
	 * unset value apart from 1 or 2.
	 */
	private String headpic="-1";// 1文字与头像，2仅文字(默认不显示头像)
	private String follows = "0";
	private int lotterylevel;

	/**
	 * Both reason and remark start empty, so getRemark returns a non-null string unless setRemark
	 * is given null.
	 */
	private String reason = "";
	private String remark = "";
	/**
	 * Starts at 0, which the getDisway comment lists as enabled.
	 */
	private int disway=0;

	private String actorLable;// 主题主播标签
	private String topicLable;// 直播主题类型标签

	private String passwdIcon;//密码加密后的图标

	private String limit;//粉丝门槛

	/**
	 * Held as a long, unlike currentGrabNums next to it, which is kept as text.
	 */
	private long currentGrabTime;// 当前抢红包的时间
	private String currentGrabNums;// 当前抢红包的人数
	private String nextGiftVersion;//下一个礼物的版本
	private String nextGiftName;//下一个礼物的名称
	private String nextGiftBigUrl;//下一个礼物的大图
	private int nextGiftId;
	private int nextGiftPrice;//下一个礼物的价格
	private int nextGiftType;
	private String nextGiftUrl;
	private String imei;
	/*** 剩余钻石>*/
	private int surplusTime;//剩余钻石
	private int banComment;//whether banned comment
	private int control;
	private String name;//直播标题
	private String audit;
	private String black;
	private String quarl;
	private String view;

	private String w;
	private String h;

	private String token;
	private String fakeidstr;
	/**
	 * Two different fields, shareurl and shareUrl, differ only in letter case. Each has its own
	 * getter and setter, and a name-based mapper fills each from its own key, so pick the accessor
	 * that matches the source.
	 */
	private String shareurl;
	/**
	 * An int, while iosAmount below is a double, so the two amounts cannot be swapped without
	 * converting.
	 */
	private int uniosAmount;//红包金额

	private double iosAmount;//苹果支付的金额

	private String shareUrl;
	private String receiveAbleAmount;//可领取金额
	private String replayurl;//回看地址

	public String getReplayurl() {
		return replayurl;
	}

	public void setReplayurl(String replayurl) {
		this.replayurl = replayurl;
	}

	public String getReceiveAbleAmount() {
		return receiveAbleAmount;
	}

	public void setReceiveAbleAmount(String receiveAbleAmount) {
		this.receiveAbleAmount = receiveAbleAmount;
	}

	public int getUniosAmount() {
		return uniosAmount;
	}

	public void setUniosAmount(int uniosAmount) {
		this.uniosAmount = uniosAmount;
	}

	public double getIosAmount() {
		return iosAmount;
	}

	public void setIosAmount(double iosAmount) {
		this.iosAmount = iosAmount;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getFakeidstr() {
		return fakeidstr;
	}

	public void setFakeidstr(String fakeidstr) {
		this.fakeidstr = fakeidstr;
	}
	
	public String getW() {
		return w;
	}
	public void setW(String w) {
		this.w = w;
	}
	public String getH() {
		return h;
	}
	public void setH(String h) {
		this.h = h;
	}
	public int getControl() {
		return control;
	}
	public String getName() {
		return name;
	}
	/**
	 * True only when connect is exactly "1". Null, "0" or any other text gives false, and calling
	 * equals on the literal means a null value causes no NullPointerException.
	 */
	public boolean isConnect() {
		return "1".equals(connect);
	}
	/**
	 * Accepts any string, but only "1" makes isConnect return true.
	 */
	public void setConnect(String connect) {
		this.connect = connect;
	}


	
	/**
	 * Sets the same field that getLivetime returns. There is no other logic in either method.
	 */
	public void setLivetime(String livetime) {
		this.livetime = livetime;
	}
	public int getBanComment() {
		return banComment;
	}
	public void setBanComment(int banComment) {
		this.banComment = banComment;
	}
	public int getSurplusTime() {
		return surplusTime;
	}
	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}




	public String getNextGiftVersion() {
		return nextGiftVersion;
	}
	public void setNextGiftVersion(String nextGiftVersion) {
		this.nextGiftVersion = nextGiftVersion;
	}




	public int getNextGiftPrice() {
		return nextGiftPrice;
	}
	public void setNextGiftPrice(int nextGiftPrice) {
		this.nextGiftPrice = nextGiftPrice;
	}
	
	
	
	public String getNextGiftName() {
		return nextGiftName;
	}
	
	
	
	public void setNextGiftName(String nextGiftName) {
		this.nextGiftName = nextGiftName;
	}
	
	
	
	public String getNextGiftBigUrl() {
		return nextGiftBigUrl;
	}
	
	
	
	public void setNextGiftBigUrl(String nextGiftBigUrl) {
		this.nextGiftBigUrl = nextGiftBigUrl;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	
	
	
	
	public int getNextGiftId() {
		return nextGiftId;
	}
	public void setNextGiftId(int nextGiftId) {
		this.nextGiftId = nextGiftId;
	}
	
	
	
	
	



	public int getNextGiftType() {
		return nextGiftType;
	}
	public void setNextGiftType(int nextGiftType) {
		this.nextGiftType = nextGiftType;
	}



	public String getNextGiftUrl() {
		return nextGiftUrl;
	}
	public void setNextGiftUrl(String nextGiftUrl) {
		this.nextGiftUrl = nextGiftUrl;
	}
	

	
	
	
	
	
	
	public String getCurrentGrabNums() {
		return currentGrabNums;
	}
	public void setCurrentGrabNums(String currentGrabNums) {
		this.currentGrabNums = currentGrabNums;
	}
	public long getCurrentGrabTime() {
		return currentGrabTime;
	}
	public void setCurrentGrabTime(long currentGrabTime) {
		this.currentGrabTime = currentGrabTime;
	}

	public String getPasswdIcon() {
		return passwdIcon;
	}

	public void setPasswdIcon(String passwdIcon) {
		this.passwdIcon = passwdIcon;
	}



	public String getLimit() {
		return limit;
	}

	/*** 直播时间>***/
	public String getLivetime() {
		return livetime;
	}




	
	public void setActorLable(String actorLable) {
		this.actorLable = actorLable;
	}
	
	public String getActorLable() {
		return actorLable;
	}
	
	
	
	public void setTopicLable(String topicLable) {
		this.topicLable = topicLable;
	}
	
	public String getTopicLable() {
		return topicLable;
	}
	/**
	 * 获取直播定位方式 开启 0，定位失败 1, 本地关闭 2, 管理关闭 3, 未知 4
	 */
	public int getDisway() {
		return disway;
	}
	/**
	 * 设置直播定位方式 开启 0，定位失败 1, 本地关闭 2, 管理关闭 3, 未知 4
	 */
	public void setDisway(int disway) {
		this.disway = disway;
	}
	/**
	 * Returns "-1" until the field is set from outside the class, because it has no setter.
	 */
	public String getHeadpic() {
		return headpic;
	}
	public int getLotterylevel() {
		return lotterylevel;
	}






	/*** 一波抢红包的总数,抢完后再发 */
	public int getLotterynumbs() {
		return lotterynumbs;
	}






	public void setLotterynumbs(int lotterynumbs) {
		this.lotterynumbs = lotterynumbs;
	}






	/*** 看播抢红包的最小观看人数*/
	public int getGrabnums() {
		return grabnums;
	}
	public void setGrabnums(int grabnums) {
		this.grabnums = grabnums;
	}
	/*** 推流 */
	public String getSurl() {
		return surl;
	}
	/*** 新增粉丝数*/
	public void setFans(String fans) {
		this.fans = fans;
	}
	public String getFans() {
		return fans;
	}
	/*** 直播总时间(包括添加的时间在内的直播总时长，时间单位为毫秒)*/
	public void setMix(String mix) {
		this.mix = mix;
	}
	public String getMix() {
		return mix;
	}



	public int getLivetype() {
		return livetype;
	}



	public void setLivetype(int livetype) {
		this.livetype = livetype;
	}
	public String getExpression() {
		return expression;
	}
















	/**
	 * This getter and many that follow, such as channel, level, price and size, have no matching
	 * setter, so they return null unless the field is filled from outside the class.
	 */
	public String getAccount() {
		return account;
	}

	public String getChannel() {
		return channel;
	}

	public String getId() {
		return id;
	}


	public String getLevel() {
		return level;
	}

	public String getOfficialtext() {
		return officialtext;
	}
	public String getShowcoin() {
		return showcoin;
	}



	public void setShowcoin(String showcoin) {
		this.showcoin = showcoin;
	}




	public String getStreamA() {
		return streamA;
	}



	public void setStreamA(String streamA) {
		this.streamA = streamA;
	}



	public String getStreamB() {
		return streamB;
	}



	public void setStreamB(String streamB) {
		this.streamB = streamB;
	}



	public String getStreamMix() {
		return streamMix;
	}



	public void setStreamMix(String streamMix) {
		this.streamMix = streamMix;
	}




	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}




	public String getPrice() {
		return price;
	}




	public String getPasswd() {
		return passwd;
	}




	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getSize() {
		return size;
	}




	/**
	 * Returns the stored list itself, so changes made through it change this item. Returns null
	 * when no nested items were set.
	 */
	public ArrayList<VideoVo> getDetail() {
		return detail;
	}




	/**
	 * Stores the given list reference without copying it, so later changes the caller makes to
	 * that list show up here.
	 */
	public void setDetail(ArrayList<VideoVo> detail) {
		this.detail = detail;
	}




	public String getGag() {
		return gag;
	}




	public void setGag(String gag) {
		this.gag = gag;
	}




	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}






	/**
	 * Values follow the passwd field comment: "0" means no password and "1" means a password is
	 * required.
	 */
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}



	public String getUserid() {
		return userid;
	}




	public void setUserid(String userid) {
		this.userid = userid;
	}




	public String getTitle() {
		return title;
	}




	public void setTitle(String title) {
		this.title = title;
	}




	public String getPhoto() {
		return photo;
	}




	public void setPhoto(String photo) {
		this.photo = photo;
	}




	public String getNickname() {
		return nickname;
	}




	public void setNickname(String nickname) {
		this.nickname = nickname;
	}




	public String getCity1() {
		return city1;
	}




	public String getCity2() {
		return city2;
	}


	/**
	 * Returns "0" until the field is set from outside the class, because opt1 has no setter.
	 */
	public String getOpt1() {
		return opt1;
	}

	

	public String getOpt4() {
		return opt4;
	}

	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getBegintime() {
		return begintime;
	}

	

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public String getNews() {
		return news;
	}

	public String getExpiration() {
		return expiration;
	}
	 

	public String getVip() {
		return vip;
	}
	
	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getMylevel() {
		return mylevel;
	}


	/**
	 * The share counters are written only through these three setters and start at 0.
	 */
	public void setIsShare(int isShare){
		this.isShare = isShare;
	}
	
	public void setShareFriendsCircle(int shareFriendsCircle){
		this.shareFriendsCircle = shareFriendsCircle;
	}
	
	public void setSharePersion(int sharePersion){
		this.sharePersion = sharePersion;
	}
	
	public int getIsShare(){
		return isShare;
	}
	
	public int getShareFriendsCircle(){
		return shareFriendsCircle;
	}
		
	public int getSharePersion(){
		return sharePersion;
	}

	/**
	 * id has a setter, unlike account and channel, so the item's id can be changed after it is
	 * received.
	 */
	public void setId(String id) {
		this.id = id;
	}



	public String getRemark() {
		return remark;
	}

	/**
	 * Replaces the empty default. Passing null makes getRemark return null.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
