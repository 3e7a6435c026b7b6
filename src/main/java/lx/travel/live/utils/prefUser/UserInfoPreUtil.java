/*
 * Keeps the app's per-user settings in one Android SharedPreferences file. A lazily created
 * singleton opens the file once and keeps the handle in a static field. Most getter and setter
 * pairs map one fixed key to an int, string, boolean or long, going through the base class helpers
 * or through getInt and addInt here, which write with a blocking commit. A few keys get the
 * current user id appended, taken from UserInfoUtil, so those flags are kept per account.
 * Gson-encoded lists are stored under caller keys, and one Java-serialized object is stored as an
 * uppercase hex string that the hex helpers at the end encode and decode.
 */
package lx.travel.live.utils.prefUser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.ThisApplication;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.publicpref.PrefUtilBase;

/**
 * prefUser info 有关偏好设置类
 *
 */
public class UserInfoPreUtil extends PrefUtilBase {

    /**
     * Name of the preferences file opened by the getInstance overloads that take no file name;
     * changing it points the app at a new, empty file.
     */
    private static final String DEFAULT_PREF_NAME = "beijing_live_userinfo_pref";

    /**
     * The single shared instance, created on the first getInstance call and never replaced
     * afterwards.
     */
    private static UserInfoPreUtil instance;

    /**
     * Fixed key under which saveObject writes and readObject reads, so only one serialized object
     * is held at a time; each save replaces the previous one.
     */
    final private String KEY ="bannerVo";

    /**
     * Static handle to the open preferences file, set by the constructor and returned by getSp;
     * getDataList and readObject read it directly instead of calling getSp.
     */
    private static SharedPreferences sp;

    private static final String ZEGO_APPID = "zegoappid";

    private static final String CURRENT_DOMAIN = "current_domain";


    private UserInfoPreUtil(Context c, String prefName, int mode) {

        // Assigns the static handle, so the handle stays tied to whichever file the first instance
        // was built with.
        sp = c.getSharedPreferences(prefName, mode);

    }

    /**
     * The context argument is not used; the file is always opened from
     * ThisApplication.getInstance(). Only the first call's prefName and mode take effect, and
     * later calls get the same instance even when they name a different file.
     */
    public static UserInfoPreUtil getInstance(Context context, String prefName,
                                              int mode) {
        if (instance == null) {
            instance = new UserInfoPreUtil(ThisApplication.getInstance(),
                    prefName, mode);
        }

        return instance;
    }

    /**
     * Behaves like the context overload, so a caller naming another file after the first call
     * still gets the first file.
     */
    public static UserInfoPreUtil getInstance(String prefName,
                                              int mode) {
        if (instance == null) {
            instance = new UserInfoPreUtil(ThisApplication.getInstance(),
                    prefName, mode);
        }

        return instance;
    }
    /**
     * Reads straight from the shared handle with the caller's fallback value; getHomeChangeSatus
     * and the guide getters use it with 0.
     */
    @Override
    public int getInt(String key, int value) {
        return getSp().getInt(key, value);
    }

    /**
     * commit writes to disk before returning and blocks the calling thread until then; its boolean
     * success result is dropped here.
     */
    @Override
    public void addInt(String key, int value) {
        //获取一个能修改sp的editor
        SharedPreferences.Editor editor = getSp().edit();
        //存值
        editor.putInt(key,value);
        //提交
        editor.commit();
    }

    public static UserInfoPreUtil getInstance(Context context, String prefName) {
        return getInstance(
                context,
                prefName,
                android.content.Context.MODE_PRIVATE);
    }

    public static UserInfoPreUtil getInstance(String prefName) {
        return getInstance(
                prefName,
                android.content.Context.MODE_PRIVATE);
    }

    /**
     * Opens DEFAULT_PREF_NAME in private mode, unless an instance already exists, in which case
     * that instance is returned as it is.
     */
    public static UserInfoPreUtil getInstance(Context context) {
        return getInstance(
                context,
                DEFAULT_PREF_NAME,
                android.content.Context.MODE_PRIVATE);
    }

    public static UserInfoPreUtil getInstance() {
        return getInstance(
                DEFAULT_PREF_NAME,
                android.content.Context.MODE_PRIVATE);
    }

    /**
     * The base class helpers such as addString and getStringWithDefaultValueNull reach the file
     * through this override.
     */
    @Override
    public SharedPreferences getSp() {
        return sp;
    }

    /**
     * Each constant below is the stored key for one value. Changing a key's text leaves earlier
     * data behind under the old key, and the getter then falls back to its default.
     */
    final String USER_LOGIN_WITH_PHONE = "user_login_with_phone";

    final String USER_ACCESS_TOKEN = "user_access_token";
    final String USER_ACCESS_ID = "user_access_id";
    final String USER_PHOTO_URL = "user_photo_url";
    final String USER_NICKNAME = "user_nickname";
    final String USER_TITLE = "user_title";
    final String USER_URL = "user_url";
    final String USER_SEX = "user_sex";
    final String USER_LEVEL = "user_level";
    final String USER_SIGN = "user_sign";
    final String USER_ACCOUNT = "user_account";
    final String USER_SHOWCOIN = "user_showcoin";
    final String USER_LEFTCOIN = "user_leftcoin";
    final String USER_QUESTION_URL = "user_question_normal";
    final String USER_VIP = "user_vip";
    final String USER_LOGIN_MOBILE = "user_login_mobile";
    final String USER_LOGIN_PASSWORD = "user_login_pwd";
    final String REG_PHONENUMBER = "reg_phonenumber";
    final String USER_MIX = "user_mix";
    final String USER_LOTTERYNUM = "LotteryNum";
    final String VIDEO_WATCHNUM = "opt4";
    final String USER_PROVINCE = "user_province";
    final String USER_CITY1 = "user_city_1";
    final String USER_CITY2 = "user_city_2";
    final String USER_BIRTHDAY = "USER_BIRTHDAY";
    final String USER_Borncity1 = "USER_Borncity1";
    final String USER_Borncity2 = "USER_Borncity2";
    final String USER_Reason = "USER_Reason";
    final String MENU_USER_POSITION = "menu_user_position";
    final String USER_Id_CARD = "user_id_cardn";
    final String USER_INFO_STAR = "USER_INFO_STAR";
    final String USER_COST = "USER_COST";
    final String USER_HELP_URL = "USER_HELP_URL";
    final String PUBLISHER_START_SELECT_SHARE = "publisher_start_select_share";
    final String USER_HEAD_PICTURE = "user_head_picture";
    final String USER_REMARK = "user_signature";
    final String CHAT_NOTIFICATION_OPEN = "chat_no_open";
    final String user_expression = "user_expression";
    final String user_exporation = "user_exporation";
    final String upload_photo = "upload_photo";
    final String WATCH_NOTICE_FOR_DAY = "WATCH_NOTICE_FOR_DAY";
    final String USER_INVITE_CODE = "user_invite_code";
    final String ZEGO_KEY = "zego_key";
    final String USER_LOTTERY_TIME = "user_lottery_time";
    final String LOTTERY_ISSHARED = "lottery_isShared";
    final String LOTTERY_ISSHAREFRIENDSCIRCLE = "lottery_isShareFriendsCircle";
    final String LOTTERY_ISSHAREPERSION = "lottery_isSharePersion";
    final String INIT_SDK_SUCCEED = "init_sdk_succeed";
    final String USER_HOUSEMANAGE_NUM = "user_housemanage_num";
    final String LOGIN_CONFLICT = "login_conflict";
    final String LAST_LOGIN_TYPE = "last_login_type";
    final String GALLERY_PERMISSION = "gallery";
    final String MICRO_PERMISSION = "micro";
    final String CAMERA_PERMISSION = "camera";
    final String NETWORK_PERMISSION = "4g";
    //保存首页按钮状态
    final String HOME_CHANGE_BTN_STATUS = "home_change_btn_status";
    //保存手机当前是否绑定
    final String PHONE_BIND = "phone_bind";

    /**
     * 直播引导
     */
    final String LIVE_GUIDE = "live_guide";

    /**
     * 发现引导
     */
    final String FIND_GUIDE = "find_guide";

    /**
     * 视频播放引导
     */
    final String VIDEO_PALY_GUIDE = "video_play_guide";

    /**
     * 发布引导
     */
    final String RELEASE_GUIDE = "release_guide";

    /**
     * 小视频播放引导
     */
    final String SMALL_VIDEO_GUIDE = "small_video_guide";

    /**
     * 录制小视频引导
     */
    final String SMALL_RECORD_GUIDE = "small_record_guide";

    /**
     * 是否显示第几个弹幕引导
     */
    final String BULLETION_IS_SHOW = "bulletion_is_show";

    /**
     * 是否需要显示首页引导
     */
    final String HOME_PAGE = "home_page";


    final String MAGIC_DATA = "magic_data";

    //是否侦测到更新了
    final String SOFTUPDATE_SHOW = "softUpdate_show";
    //主页没有小视频的引导
    final String NO_SMALL_VIDEO_SHOW = "no_small_video_guide";
    /**
     * Refreshed from UserInfoUtil by the trailer red point accessors each time they run.
     */
    private UserVo userInfo;
    public String getSoftUpdateShow() {
        return getStringWithDefaultValueNull(SOFTUPDATE_SHOW);
    }

    public void setSoftUpdateShow(String isShow) {
        addString(SOFTUPDATE_SHOW, isShow);
    }

    public String getMagicData() {
        return getStringWithDefaultValueNull(MAGIC_DATA);
    }

    public void setMagicData(String isShow) {
        addString(MAGIC_DATA, isShow);
    }

    public String getPhoneBind() {
        return getStringWithDefaultValueNull(PHONE_BIND);
    }

    public void setPhoneBind(String  value) {
        addString(PHONE_BIND, value);
    }

    /**
     * The index is stored as an int under BULLETION_IS_SHOW and read back by getBulletionId.
     */
    public void setBulletionId(int id) {
        addInt(BULLETION_IS_SHOW,id);
    }

    public int getBulletionId(){
        return getIntWithDefaultValue0(BULLETION_IS_SHOW);
    }

    /**
     * 保存是否是首页
     * @param home_page
     */
    public void setHomePage(int home_page) {
        addInt(HOME_PAGE,home_page);
    }

    public int getHomePage(){
        return getIntWithDefaultValue0(HOME_PAGE);
    }

    public String getZegoKey() {
        return getStringWithDefaultValueNull(ZEGO_KEY);
    }

    public void setZegoKey(String user_invite_code) {
        addString(ZEGO_KEY, user_invite_code);

    }

    public String getHouseManageNum() {
        return getStringWithDefaultValueNull(USER_HOUSEMANAGE_NUM);
    }

    public void setHouseManageNum(String user_invite_code) {
        addString(USER_HOUSEMANAGE_NUM, user_invite_code);

    }

    /**
     * The four permission values are separate int entries; setting one leaves the others
     * unchanged.
     */
    public void setSpUserGallery(int gallery) {
        addInt(GALLERY_PERMISSION, gallery);
    }

    public int getSpUserGallery() {
        return getIntWithDefaultValue0(GALLERY_PERMISSION);
    }

    public void setSpUserMicro(int microPhone) {
        addInt(MICRO_PERMISSION, microPhone);
    }

    public int getSpUserMicro() {
        return getIntWithDefaultValue0(MICRO_PERMISSION);
    }

    public void setSpUserCamera(int camera) {
        addInt(CAMERA_PERMISSION, camera);
    }

    public int getSpUserCamera() {
        return getIntWithDefaultValue0(CAMERA_PERMISSION);
    }

    public void setSpUserNetWork(int network) {
        addInt(NETWORK_PERMISSION, network);
    }

    public int getSpUserNetWork() {
        return getIntWithDefaultValue0(NETWORK_PERMISSION);
    }

    public void setSpUserLotteryIsShared(int sharestatus) {
        addInt(LOTTERY_ISSHARED, sharestatus);
    }

    public int getSpUserLotteryIsShared() {
        return getIntWithDefaultValue0(LOTTERY_ISSHARED);
    }

    public void setSpUserLotteryIsSharePersion(int sharestatus) {
        addInt(LOTTERY_ISSHAREPERSION, sharestatus);
    }

    public int getSpUserLotteryIsSharePersion() {
        return getIntWithDefaultValue0(LOTTERY_ISSHAREPERSION);
    }


    public void setSpUserLotteryIsShareFriendsCircle(int sharestatus) {
        addInt(LOTTERY_ISSHAREFRIENDSCIRCLE, sharestatus);
    }

    public int getSpUserLotteryIsShareFriendsCircle() {
        return getIntWithDefaultValue0(LOTTERY_ISSHAREFRIENDSCIRCLE);
    }

    public String getUserProvince(){
        return getStringWithDefaultValueNull(USER_PROVINCE);
    }

    public void setUserProvince(String value){
        addString(USER_PROVINCE,value);
    }

    public String getUserCity1(){
        return getStringWithDefaultValueNull(USER_CITY1);
    }

    public void setUserCity1(String value){
        addString(USER_CITY1,value);
    }

    public String getUserCity2(){
        return getStringWithDefaultValueNull(USER_CITY2);
    }

    public void setUserCity2(String value){
        addString(USER_CITY2,value);
    }

    public String getLastLogin() {
        return getStringWithDefaultValueNull(LAST_LOGIN_TYPE);
    }

    public void setLastLogin(String value) {
        addString(LAST_LOGIN_TYPE, value);
    }

    public String getLoginConflict() {
        return getStringWithDefaultValueNull(LOGIN_CONFLICT);
    }

    public void setLoginConflict(String value) {
        addString(LOGIN_CONFLICT, value);
    }

    /**
     * Only the login mobile and registration number setters write these keys; clearSpUserInfo
     * leaves them in place.
     */
    public void setSpUserLoginMobile(String value) {
        addString(USER_LOGIN_MOBILE, value);
    }

    public String getSpUserLoginMobile() {
        return getStringWithDefaultValueQuote(USER_LOGIN_MOBILE);
    }

    public void setRegPhoneNumber(String value) {
        addString(REG_PHONENUMBER, value);
    }

    public String getRegPhoneNumber() {
        return getStringWithDefaultValueQuote(REG_PHONENUMBER);
    }


    /**
     * The lottery count is kept as a string, so callers parse it themselves.
     */
    public void setSpUserLotteryNum(String value) {
        addString(USER_LOTTERYNUM, value);
    }

    public String getSpUserLotteryNum() {
        return getStringWithDefaultValue0(USER_LOTTERYNUM);
    }

    public void setSpUserOpt4(String value) {
        addString(VIDEO_WATCHNUM, value);
    }

    public String getSpUserOpt4() {
        return getStringWithDefaultValueQuote(VIDEO_WATCHNUM);
    }

    public void setSpUserLBS(String province) {
        addString(MENU_USER_POSITION, province);
    }

    public String getSpUserLBS() {
        return getStringWithDefaultValue0(MENU_USER_POSITION);
    }

    public void setSpUserSign(String str) {
        addString(USER_SIGN, str);
    }

    public String getSpUserSign() {
        return getStringWithDefaultValueQuote(USER_SIGN);
    }

    public String getStartPublishShareIndex() {
        return getStringWithDefaultValueQuote(PUBLISHER_START_SELECT_SHARE);

    }


    public void setStartPublishShareIndex(String type) {
        addString(PUBLISHER_START_SELECT_SHARE, type);
    }

    public void setSpUserIsLoginWithPhone(String value) {
        addString(USER_LOGIN_WITH_PHONE, value);
    }

    /**
     * True only when the stored value is exactly "1". For example, "01" or "true" give false, and
     * "1".equals also copes with a null value.
     */
    public boolean isLoginWithPhone() {
        return "1".equals(getSpUserIsLoginWithPhone());
    }

    public String getSpUserIsLoginWithPhone() {
        return getStringWithDefaultValueQuote(USER_LOGIN_WITH_PHONE);
    }


    /**
     * Stored as a boolean; clearSpUserInfo sets it back to true.
     */
    public void setSpChatNotificationOpen(boolean isOpen) {
        addBoolean(CHAT_NOTIFICATION_OPEN, isOpen);
    }

    public boolean isSpChatNotificationOpen() {
        return getBooleanWithDefaultValueTrue(CHAT_NOTIFICATION_OPEN);
    }

    public void setSpNoticeConDay(String value) {
        addString(WATCH_NOTICE_FOR_DAY, value);
    }

    public String getSpNoticeConDay() {
        return getStringWithDefaultValueQuote(WATCH_NOTICE_FOR_DAY);
    }

    /**
     * Returns true at most once per stored date. On a call with nothing stored, it saves today's
     * date and returns true. Later it saves today and returns true only when
     * DateUtil.compareDate(today, stored) is true, and otherwise returns false. The call itself
     * updates the stored date, so a second check on a true result reads the new date.
     */
    public boolean isOneTimeInDayWarm() {
        if (StringUtil.isEmpty(getSpNoticeConDay())) {//首次登陆进入APP
            setSpNoticeConDay(DateUtil.getNowDate());
            return true;
        } else if (DateUtil.compareDate(DateUtil.getNowDate(), getSpNoticeConDay())) {
            setSpNoticeConDay(DateUtil.getNowDate());
            return true;
        }
        return false;
    }
    /**
     * Key prefix; the current user id is appended, so user id 42 gives main_trailer_red_point42
     * and each account keeps its own flag.
     */
    private String MAIN_TRAILER_RED_POINT = "main_trailer_red_point";
    public void setSpMainTrailerRedPoint(String isShowRedPoint) {
        // Needs UserInfoUtil to hold a user. The id for the key is read again through UserInfoUtil
        // rather than taken from userInfo.
        userInfo = UserInfoUtil.getUserInfo(ThisApplication.getInstance());
        addString(MAIN_TRAILER_RED_POINT + UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getUserid(), isShowRedPoint);
    }

    public String getSpMainTrailerRedPoint() {
        userInfo = UserInfoUtil.getUserInfo(ThisApplication.getInstance());
        return getStringWithDefaultValue0(MAIN_TRAILER_RED_POINT + UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getUserid());
    }

    /**
     * Same per-user key scheme as the trailer red point: this prefix plus the current user id.
     */
    private String MAIN_ACTIVITY_RED_POINT = "main_activity_red_point";
    public void setSpMainActivityRedPoint(String isShowRedPoint) {
        addString(MAIN_ACTIVITY_RED_POINT+ UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getUserid(), isShowRedPoint);
    }

    public String getSpMainActivityRedPoint() {
        return getStringWithDefaultValue0(MAIN_ACTIVITY_RED_POINT+ UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getUserid());
    }


    /**
     * Also a per-user prefix, so switching accounts reads a different contact red point entry.
     */
    private String MAIN_CONTACT_RED_POINT = "main_contact_red_point";

    public void setSpMainContactRedPoint(String isShowRedPoint) {
        addString(MAIN_CONTACT_RED_POINT + UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getUserid(), isShowRedPoint);
    }

    public String getSpMainContactRedPoint(){
        return getStringWithDefaultValue0(MAIN_CONTACT_RED_POINT + UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getUserid());
    }

    /**
     * Boolean entry with its own key, separate from the Zego app id and key strings.
     */
    public void setZegoSDKInitSucceed(boolean initSucceed){
        addBoolean(INIT_SDK_SUCCEED,initSucceed);
    }

    public boolean getZegoSDKInitSucceed(){
        return getBooleanWithDefaultValueFalse(INIT_SDK_SUCCEED);
    }

    /**
     * 保存首页按钮的状态是机构审核还是个人审核
     * @param status
     */
    public void setHomeChangeSatus(int status) {
        addInt(HOME_CHANGE_BTN_STATUS,status);
    }

    /**
     * Unlike most getters here, this reads through getInt with an explicit default of 0.
     */
    public int getHomeChangeSatus(){
        return getInt(HOME_CHANGE_BTN_STATUS,0);
    }



    /**
     * Resets only the token, signature and share index through resetStringToQuote, and turns chat
     * notifications back on. Every other key, such as the login mobile, guide flags, red points
     * and the serialized object, keeps its value.
     */
    public void clearSpUserInfo() {
        resetStringToQuote(USER_ACCESS_TOKEN);
        resetStringToQuote(USER_SIGN);
        resetStringToQuote(PUBLISHER_START_SELECT_SHARE);
        setSpChatNotificationOpen(true);

    }

    /**
     * 保存当前的域名
     *
     * @param domain
     */
    public void setCurrentDoMain(String domain) {
        addString(CURRENT_DOMAIN, domain);
    }

    public String getCurrentDoMain() {
        // Returns the built-in fallback string when no domain has been saved.
        return getString(CURRENT_DOMAIN, "api.example/");
    }


    /**
     * 保存即构的ID
     *
     * @param ID
     */
    public void setZegoID(long ID) {
        // Stored as a long, so it must be read back with getZegoID and not through an int getter.
        addLong(ZEGO_APPID, ID);
    }

    public long getZegoID() {
        return getLong(ZEGO_APPID, 0L);
    }

    /**
     * 获取直播引导信息
     *
     * @return
     */
    public int getLiveGuide() {
        // Guide states are ints that read as 0 when never saved; what other values mean is left to
        // the callers.
        return getInt(LIVE_GUIDE, 0);
    }

    /**
     * 保存直播引导信息
     */
    public void setLiveGuide(int liveGuide) {
        addInt(LIVE_GUIDE, liveGuide);
    }

    /**
     * 获取发现信息
     *
     * @return
     */
    public int getFindGuide() {
        return getInt(FIND_GUIDE, 0);
    }

    /**
     * 保存发现信息
     *
     * @param findGuide
     */
    public void setFindGuide(int findGuide) {
        addInt(FIND_GUIDE, findGuide);
    }

    /**
     * @return
     */
    public int getVideoPlayGuide() {
        return getInt(VIDEO_PALY_GUIDE, 0);
    }

    /**
     * 保存视频播放信息
     *
     * @param videoPlayGuide
     */
    public void setVideoPlayGuide(int videoPlayGuide) {
        addInt(VIDEO_PALY_GUIDE, videoPlayGuide);
    }

    /**
     * @return
     */
    public int getReleaseGuide() {
        return getInt(RELEASE_GUIDE, 0);
    }

    /**
     * 保存发布信息
     *
     * @param releaseGuide
     */
    public void setReleaseGuide(int releaseGuide) {
        addInt(RELEASE_GUIDE, releaseGuide);
    }

    /**
     * @return
     */
    public int getSmallVideoGuide() {
        return getInt(SMALL_VIDEO_GUIDE, 0);
    }

    /**
     * 保存小视频播放信息
     *
     * @param smallVideoGuide
     */
    public void setSmallVideoGuide(int smallVideoGuide) {
        addInt(SMALL_VIDEO_GUIDE, smallVideoGuide);
    }

    /**
     * @return
     */
    public int getSmallRecordGuide() {
        return getInt(SMALL_RECORD_GUIDE, 0);
    }

    /**
     * 保存录制小视频信息
     *
     * @param smallRecordGuide
     */
    public void setSmallRecordGuide(int smallRecordGuide) {
        addInt(SMALL_RECORD_GUIDE, smallRecordGuide);
    }


    /**
     * @return
     */
    public int getNoSmallVideoGuide() {
        return getInt(NO_SMALL_VIDEO_SHOW, 0);
    }

    /**
     * 保存主页没有小视频的引导信息
     *
     * @param smallRecordGuide
     */
    public void setNoSmallVideoGuide(int smallRecordGuide) {
        addInt(NO_SMALL_VIDEO_SHOW, smallRecordGuide);
    }




    /**
     * 保存一个泛型的List集合 有待测试
     *
     * @param key
     * @param datalist
     */
    public <T> void setDataList(String key, List<T> datalist) {

        // A null or empty list returns without writing, so any list stored under the key earlier
        // stays in place.
        if (null == datalist || datalist.size() <= 0){
            return;
        }
            // Gson turns the list into a JSON array string stored under the caller's key, so the
            // elements must have fields Gson can serialize.
            Gson gson = new Gson();
            //转换成json数据，再保存
            String strJson = gson.toJson(datalist);
            SharedPreferences.Editor editor = getSp().edit();
            editor.putString(key, strJson);
            editor.commit();


    }

    /**
     * 取出一个泛型的List集合 有待测试
     *
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<T> getDataList(String key, Class<T> clazz) {
        // Returns an empty list, not null, when the key has never been written.
        List<T> datalist = new ArrayList<T>();
        String strJson = sp.getString(key, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // TypeToken.getParameterized builds the List<clazz> type, so Gson creates clazz elements;
        // with a raw List type, the elements would come back as generic maps.
        datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, clazz).getType());


        return datalist;

    }
    /**
     *保存一个对象到
     * @param ctx
     * @param obj
     */
    public void saveObject(Context ctx , Object obj){
        // The ctx argument is not used. The object must be Serializable; otherwise writeObject
        // throws an IOException, which is printed, and nothing is saved because commit is never
        // reached.
        try{
            SharedPreferences.Editor editor = getSp().edit();
            //先将序列化结果写到byte缓存中，其实就分配一个内存空间
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            ObjectOutputStream os=new ObjectOutputStream(bos);
            //将对象序列化写入byte缓存
            os.writeObject(obj);
            //将序列化的数据转为16进制保存
            String bytesToHexString = bytesToHexString(bos.toByteArray());
            //保存该16进制数组
            editor.putString(KEY, bytesToHexString);
            editor.commit();
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 将一个byte数组转为16进制的string
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src){
        // A null array gives null and an empty array gives an empty string.
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i=0;i<src.length; i++){
            // Masking with 0xFF turns a negative byte into 0..255, so byte -1 gives "ff" instead
            // of "ffffffff".
            String hv = Integer.toHexString(src[i] & 0xFF);
            // A one-digit value gets a leading 0 so every byte takes exactly two characters; for
            // example, 10 gives "0A". StringToBytes relies on this fixed width.
            if (hv.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hv.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * 返回一个存储的Object
     * @param ctx
     * @return
     */
    public Object readObject(Context ctx){
        // Returns null when the key is missing or holds an empty string, and also when reading
        // fails; each of the three caught exceptions is only printed.
        try{
            //判断是否有该数据
            if (sp.contains(KEY)) {
                //获取该16进制string
                String string = sp.getString(KEY,"");
                if (TextUtils.isEmpty(string)) {
                    return null;
                }else{
                    //将16进制string转为数组
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis= new ByteArrayInputStream(stringToBytes);
                    // Deserializing needs the stored object's class on the classpath; otherwise
                    // ClassNotFoundException is caught and null is returned.
                    ObjectInputStream is= new ObjectInputStream(bis);
                    //返回数组
                    return is.readObject();
                }
            }
        }
        catch(StreamCorruptedException e){
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
        catch(ClassNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses bytesToHexString. The input is uppercased and trimmed first, so lowercase hex is
     * accepted. It returns null for an odd length or for any non-hex character.
     */
    public static byte[] StringToBytes(String string){
        String hexString = string.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length()/2];
        // i advances twice per pair, once in the body and once in the loop header. After the
        // second step, i/2 is the pair's index: for "0A", i is 1 and the byte goes to index 0.
        for(int i=0; i<hexString.length(); i++){
            int int_ch;  // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); //两位16进制数中的第一位(高位*16)
            int int_ch1;
            if(hex_char1 >= '0' && hex_char1 <='9')
                int_ch1 = (hex_char1-48)*16;   // 0 的Ascll为48
            else if(hex_char1 >= 'A' && hex_char1 <='F')
                int_ch1 = (hex_char1-55)*16; // A 的Ascll为65，减55得10
            else
                return null;
            i++;
            char hex_char2 = hexString.charAt(i); //两位16进制数中的第二位(低位)
            int int_ch2;
            if(hex_char2 >= '0' && hex_char2 <='9')
                int_ch2 = (hex_char2-48); // 0 的Ascll为48
            else if(hex_char2 >= 'A' && hex_char2 <='F')
                int_ch2 = hex_char2-55; // A 的Ascll为65，减55得10
            else
                return null;
            // For "FF", 'F' gives 15 times 16, which is 240, plus 15 gives 255; the cast stores it
            // as byte -1.
            int_ch = int_ch1+int_ch2;
            retData[i/2] = (byte)int_ch;// 将转化后的数放入Byte里
        }
        return retData;
    }
}
