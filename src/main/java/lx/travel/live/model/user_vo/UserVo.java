/*
 * Holds one user's profile, account and live-streaming figures as a plain serializable object.
 * Every field is private except the video list, and nearly all are read and written unchanged
 * through getters and setters. Four getters (vip, nickname, sex, city1) never return null and give
 * an empty string instead. Instances can nest: detail holds further UserVo objects and
 * userBindDetail holds UserBindDetailBean records, so serializing one user also walks both lists.
 * Of the two constructors, the six-argument one fills the identity and display fields, and every
 * other field keeps its declared initial value.
 */
package lx.travel.live.model.user_vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.model.video.videoList_vo.VideoVo;

/**
 * Serializable covers every field below, including the nested lists. None is marked transient, so
 * token, reftoken, openid and idcard are written along with the rest of the object.
 */
public class UserVo implements Serializable, Comparable<UserVo> {

	/**
	 * Fixed so that the serialized form stays readable after unrelated edits to the class.
	 * Changing this number makes previously written instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3444155791001966564L;

	/**
	 * 	backtype 标示黑色版
	 */
	private int backType;

    /**
     * 编辑资料接口是否返回这个字段（1：表示返回）
     */
    private String editInfo;

	private int status;
	public int getBackType() {
		return backType;
	}
	public void setBackType(int backType) {
		this.backType = backType;
	}
	public String getEditInfo() {
		return editInfo;
	}
	public void setEditInfo(String editInfo) {
		this.editInfo = editInfo;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getShowid() {
		return showid;
	}
	public void setShowid(int showid) {
		this.showid = showid;
	}

	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	private int showid;
	/**
	 * Kept as a String, unlike the long and double amounts below, so callers must parse it before
	 * doing arithmetic on it.
	 */
	private String receiveAbleAmount;
	public String getReceiveAbleAmount() {
		return receiveAbleAmount;
	}
	public void setReceiveAbleAmount(String receiveAbleAmount) {
		this.receiveAbleAmount = receiveAbleAmount;
	}

	/**
	 * One amount is a whole-number long and the other is a double, so the two cannot be compared
	 * or added without a conversion.
	 */
	private long uniosAmount;
	private double iosAmount;
	private int ranking;
	public long getUniosAmount() {
		return uniosAmount;
	}
	public void setUniosAmount(long uniosAmount) {
		this.uniosAmount = uniosAmount;
	}
	public double getIosAmount() {
		return iosAmount;
	}
	public void setIosAmount(double iosAmount) {
		this.iosAmount = iosAmount;
	}

	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	private int limit;
	private String ispush;
	public String getIspush() {
		return ispush;
	}
	public void setIspush(String ispush) {
		this.ispush = ispush;
	}
	private String isattainauchor;
	public String getIsattainauchor() {
		return isattainauchor;
	}
	public void setIsattainauchor(String isattainauchor) {
		this.isattainauchor = isattainauchor;
	}
	private String bindType;//只有自己才返回这个字段，绑定类型 weixin、qq、weibo
	public String getBindType() {
		return bindType;
	}
	public void setBindType(String bindType) {
		this.bindType = bindType;
	}
	private String bindInfo;//只要给对方返回这个字段，绑定信息 已绑定  or null
	public String getBindInfo() {
		return bindInfo;
	}
	public void setBindinfo(String bindinfo) {
		this.bindInfo = bindinfo;
	}
	private String countDevice;//绑定设置密码设备数量
	public String getCountDevice() {
		return countDevice;
	}
	/**
	 * Defaults to false on both constructors until setRealName is called.
	 */
	private boolean isRealName;

	/**
	 * Under JavaBeans naming, isRealName() and setRealName() form a property called realName, even
	 * though the field itself is named isRealName.
	 */
	public boolean isRealName() {
		return isRealName;
	}

	public void setRealName(boolean realName) {
		this.isRealName = realName;
	}

	private String isFirstLogin;
	public String getIsFirstLogin() {
		return isFirstLogin;
	}
	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	private String fakeidstr;
	public String getFakeidstr() {
		return fakeidstr;
	}
	public void setFakeidstr(String fakeidstr) {
		this.fakeidstr = fakeidstr;
	}

	private String exp;
	private String crown;
	public String getCrown() {
		return crown;
	}
	public void setCrown(String crown) {
		this.crown = crown;
	}
	/**
	 * Starts as an empty string, but getPhoto has no guard, so setPhoto(null) or the six-argument
	 * constructor with a null photo makes it return null.
	 */
	private String photo = "";//主播段头像
	/**
	 * contact and content start at "0" rather than null, so getContact and getContent return "0"
	 * on a freshly constructed object.
	 */
	private String contact="0";
	private String content="0";
	private String phone_num;
	private String qq_openId;
	private String qq_nickname;
	private String weixin_openId;
	private String weixin_nickname;
	private String weibo_openId;
	private String weibo_nickname;
	private String phone_nickname;
	private String follow;

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public String getQqOpenid() {
		return qq_openId;
	}
	public void setQqOpenid(String qqOpenId) {
		this.qq_openId = qqOpenId;
	}

	public String getWeixinOpenid() {
		return weixin_openId;
	}
	public void setWeixinOpenid(String weixinOpenId) {
		this.weixin_openId = weixinOpenId;
	}

	public String getWeiboOpenid() {
		return weibo_openId;
	}
	public void setWeiboOpenid(String weiboOpenId) {
		this.weibo_openId = weiboOpenId;
	}
	public String getPhoneNum() {
		return phone_num;
	}
	public void setPhoneNum(String phoneNum) {
		this.phone_num = phoneNum;
	}
	public String getQqNickname() {
		return qq_nickname;
	}
	public void setQqNickname(String qqNickname) {
		this.qq_nickname = qqNickname;
	}
	public String getWeixinNickname() {
		return weixin_nickname;
	}
	public void setWeixinNickname(String weixinNickname) {
		this.weixin_nickname = weixinNickname;
	}
	public String getWeiboNickname() {
		return weibo_nickname;
	}
	public void setWeiboNickname(String weiboNickname) {
		this.weibo_nickname = weiboNickname;
	}
	public String getPhoneNickname() {
		return phone_nickname;
	}
	public void setPhoneNickname(String phoneNickname) {
		this.phone_nickname = phoneNickname;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}

	private String nums;
	private String type;
	private String header;
	private String userid;
	private String token;
	/**
	 * nickname, vip and sex start empty, and their getters also turn a later null into "", so
	 * these three never reach callers as null.
	 */
	private String nickname = "";
	private String vip = "";
	private String sign;
	private String sex ="";
	private String city1;
	private String city2;
	private String date;
	private String level;
	private String appid;
	private String openid;
	private String reftoken;
	private String gag;
	private String quarl;
	/**
	 * Starts as "-1" rather than null or empty, so a fresh object already reports a non-empty
	 * headpic until setHeadpic replaces it.
	 */
	private String headpic="-1";
	private String remark = "";
	private String reason;
	/**
	 * star, cost and account all start at "0", so their getters return "0" rather than null on a
	 * fresh object.
	 */
	private String star = "0";
	private String cost = "0";
	private String account = "0";
	private String title;
	private String id;
	/**
	 * photoUrl and photourl, declared two lines apart, are separate fields with separate
	 * accessors. Setting one leaves the other untouched.
	 */
	private String photoUrl;
	private String uploadphoto;//主播相册
	private String photourl;

	private String starbalance;
	public String getStarbalance() {
		return starbalance;
	}
	public void setStarbalance(String starbalance) {
		this.starbalance = starbalance;
	}
	public String getUploadphoto() {
		return uploadphoto;
	}
	public void setUploadphoto(String uploadphoto) {
		this.uploadphoto = uploadphoto;
	}
	private String black;
	private String isStar;
	public String getIsStar() {
		return isStar;
	}
	public void setIsStar(String isStar) {
		this.isStar = isStar;
	}
	/**
	 * The setter stores the caller's list itself and the getter returns that same list, so a
	 * change made through either reference shows up in this object.
	 */
	private List<UserBindDetailBean> userBindDetail;
	public List<UserBindDetailBean> getUserBindDetail() {
		return userBindDetail;
	}
	public void setUserBindDetail(List<UserBindDetailBean> userBindDetail) {
		this.userBindDetail = userBindDetail;
	}
	private String expression;
	private String birthday;
	private String constellation;
	private long mobileNum;
	private int mobileIsBind;
	/**
	 * Public as well as reachable through getVideo and setVideo, so code can replace the list
	 * without going through the setter.
	 */
	public List<VideoVo> video;
	public long getMobileNum() {
		return mobileNum;
	}
	public void setMobileNum(long mobileNum) {
		this.mobileNum = mobileNum;
	}
	public int getMobileIsBind() {
		return mobileIsBind;
	}
	public void setMobileIsBind(int mobileIsBind) {
		this.mobileIsBind = mobileIsBind;
	}
	private String mix;
	private String idcard;

	/**
	 * 是否为新用户
	 */
	private String isNewUser;

	private String leftcoin;
	private String showphoto;
	private String showuid;
	private String contactnums;
	private String videos;
	private String live;
	private String borncity1;
	private String borncity2;
	private String identifycode;
    private String nicknamedays;
    private String pagephoto;//要显示的背景图
    public String getPagephoto() {
		return pagephoto;
	}
	public void setPagephoto(String pagephoto) {
		this.pagephoto = pagephoto;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
    private String photodays;
    private String createtime;
    private String liveid;
    private int isAppean;
    /**
     * Holds further UserVo objects, each of which can carry its own detail list. Java
     * serialization records a shared reference only once, so a user that appears inside its own
     * detail list does not recurse forever when written.
     */
    private ArrayList<UserVo> detail;
    private String funs;
    private String showcoin;
    private int verifyVideo;

    private int control;
    private String controlshow;
    private String controlnums;
    /**
     * Starts empty, so getBackurl returns "" rather than null until a setter stores something
     * else.
     */
    private String backurl="";

	public int getIsAppean() {
		return isAppean;
	}
	public void setIsAppean(int isAppean) {
		this.isAppean = isAppean;
	}
	public void setReceive(String receive) {
		this.receive = receive;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setQuarl(String quarl) {
		this.quarl = quarl;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setDetail(ArrayList<UserVo> detail) {
		this.detail = detail;
	}
	public String getShowphoto() {
		return showphoto;
	}
	public void setShowphoto(String showphoto) {
		this.showphoto = showphoto;
	}
	public String getShowuid() {
		return showuid;
	}
	public void setShowuid(String showuid) {
		this.showuid = showuid;
	}
	public String getIsNewUser() {
		return isNewUser;
	}
	public void setIsNewUser(String isNewUser) {
		this.isNewUser = isNewUser;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public void setMix(String mix) {
		this.mix = mix;
	}
	public void setCity1(String city1) {
		this.city1 = city1;
	}
	public void setCity2(String city2) {
		this.city2 = city2;
	}
	public void setBorncity2(String borncity2) {
		this.borncity2 = borncity2;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public void setLeftcoin(String leftcoin) {
		this.leftcoin = leftcoin;
	}
	public void setShowcoin(String showcoin) {
		this.showcoin = showcoin;
	}
	public void setVideos(String videos) {
		this.videos = videos;
	}
	public void setContactnums(String contactnums) {
		this.contactnums = contactnums;
	}
	public void setLive(String live) {
		this.live = live;
	}
	public void setFuns(String funs) {
		this.funs = funs;
	}
	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getVerifyVideo() {
		return verifyVideo;
	}
	public void setVerifyVideo(int verifyVideo) {
		this.verifyVideo = verifyVideo;
	}
	public void setBorncity1(String borncity1) {
		this.borncity1 = borncity1;
	}

	public void setBackurl(String backurl) {
		this.backurl = backurl;
	}
	public String getControlshow() {
		return controlshow;
	}

	public void setControlshow(String controlshow) {
		this.controlshow = controlshow;
	}

	public String getControlnums() {
		return controlnums;
	}

	public void setControlnums(String controlnums) {
		this.controlnums = controlnums;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public String getLiveid() {
		return liveid;
	}
    public String getLive() {
		return live;
	}
    public String getFuns() {
		return funs;
	}
    public String getContactnums() {
		return contactnums;
	}
    public String getVideos() {
		return videos;
	}
	public String getBlack() {
		return black;
	}
	public void setBlack(String black) {
		this.black = black;
	}
	public String getLeftcoin() {
		return leftcoin;
	}
    public String getMix() {
		return mix;
	}
    public String getIdcard() {
		return idcard;
	}
	public String getReceive() {
		return receive;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	/**
	 * Declared here but used by setReceive and getReceive above. Where a field sits in the class
	 * body does not matter to the methods that use it.
	 */
	private String receive;
    public String getQuarl() {
		return quarl;
	}
    public String getShowcoin() {
		return showcoin;
	}
	public String getConstellation() {
		return constellation;
	}
	public String getBorncity1() {
		return borncity1;
	}
	public String getBorncity2() {
		return borncity2;
	}

	/**
     * 手机识别码
     */
	public String getIdentifycode() {
		return identifycode;
	}

	public void setIdentifycode(String identifycode) {
		this.identifycode = identifycode;
	}

	public String getNicknamedays() {
		return nicknamedays;
	}

	public void setNicknamedays(String nicknamedays) {
		this.nicknamedays = nicknamedays;
	}

	public String getPhotodays() {
		return photodays;
	}

	public void setPhotodays(String photodays) {
		this.photodays = photodays;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Leaves every field at its declared initial value: strings are null unless initialized above,
	 * ints and longs are 0, doubles are 0.0, and isRealName is false.
	 */
	public UserVo() {
		super();
	}

	/**
	 * Stores the six arguments exactly as given, without checks. For example, new UserVo("7",
	 * null, null, "1", "3", null) gives getNickname() "", getVip() "", getPhoto() null and
	 * getHeadpic() "-1".
	 */
	public UserVo(String userid, String nickname, String photo, String sex, String level, String vip) {
		super();
		this.userid = userid;
		this.nickname = nickname;
		this.photo = photo;
		this.sex = sex;
		this.level = level;
		this.vip = vip;
	}

	// Intentionally ignores the value; countDevice is only filled by deserialization
	public void setCountDevice(String count){

	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getNums() {
		return nums;
	}

	public String getVip() {
		// TextUtils.isEmpty is true for both null and length zero, so a null vip and an empty vip
		// both come back as "". Any non-empty value is returned unchanged.
		if (!TextUtils.isEmpty(vip)) {
			return vip;
		}
		return "";
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getType() {
		return type;
	}

	public String getHeader() {
		return header;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		// Uses the same null-or-empty rule as getVip. After setNickname(null) this returns "", so
		// callers can display or concatenate the result without a null check.
		if (!TextUtils.isEmpty(nickname)) {
			return nickname;
		}
		return "";
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSign() {
		return sign;
	}

	public String getSex() {

		// Uses the same rule again: a null or empty sex comes back as "", while any other value,
		// such as "1", is returned as stored.
		if (!TextUtils.isEmpty(sex)) {
			return sex;
		}
		return "";
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity1() {
		// city1 has no initializer, so on a fresh object this returns "" where getCity2, which has
		// no guard, returns null.
		if (!TextUtils.isEmpty(city1)) {
			return city1;
		}
		return "";
	}

	public String getCity2() {
		return city2;
	}

	public String getDate() {
		return date;
	}

	public String getRemark() {
		return remark;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getReason() {
		return reason;
	}

	public String getStar() {
		return star;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCost() {
		return cost;
	}

	public String getHeadpic() {
		return headpic;
	}


	public String getExpression() {
		return expression;
	}

	public void setVideo(List<VideoVo> video) {
		this.video = video;
	}

	public String getBackurl() {
		return backurl;
	}

	public List<VideoVo> getVideo() {
		return video;
	}


	public ArrayList<UserVo> getDetail() {
		return detail;
	}

	public String getGag() {
		return gag;
	}

	public void setGag(String gag) {
		this.gag = gag;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getReftoken() {
		return reftoken;
	}

	public void setReftoken(String reftoken) {
		this.reftoken = reftoken;
	}

	//举报个数
	private String report;
	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}
	//用户排行（用户队列排行）
	private String rank;
	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	@Override
	public int compareTo(UserVo other) {
		return 0;
	}

	/**
	 * Static, so it keeps no hidden reference to an enclosing UserVo. It must be Serializable
	 * because UserVo's userBindDetail list is serialized with the user. It declares no
	 * serialVersionUID, so the JVM derives one from the class shape, and changing its fields
	 * alters that id.
	 */
	public static class UserBindDetailBean implements Serializable {
		private String mobile;
		private String mobileareacode;
		private String openid;
		private String nickname;
		private int channel;
		/**
		 * Held as an int, whereas the outer UserVo keeps userid as a String, so matching a bind
		 * record to its user needs a conversion.
		 */
		private int userid;
		private int binded;

		/**
		 * These accessors read and write the fields unchanged. The int fields default to 0 and the
		 * String fields default to null when no setter has run.
		 */
		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getMobileareacode() {
			return mobileareacode;
		}

		public void setMobileareacode(String mobileareacode) {
			this.mobileareacode = mobileareacode;
		}

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public int getChannel() {
			return channel;
		}

		public void setChannel(int channel) {
			this.channel = channel;
		}

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public int getBinded() {
			return binded;
		}

		public void setBinded(int binded) {
			this.binded = binded;
		}
	}
}
