/*
 * Collects static helpers that the app's screens call for navigation, view binding, server
 * requests and messaging. Navigation helpers build explicit Intents, usually only after
 * DeviceInfoUtil reports a network. The view setters map server codes such as "1" or "2" onto
 * visibility, text and drawables. Server calls go through RetrofitUtil.hull(...).subscribe with
 * DefaultObservers, or through RequestWrap with a request code, and their callbacks update
 * preferences, stored user info or EventBus. Going live runs startPublishLogic, then
 * starPublishRealLogic, then enterPublish; the last two share the static mContext, mTitle, mUrl,
 * mActivityid and mData fields, so the no-argument enterPublish() only acts after
 * starPublishRealLogic has stored them.
 */
package lx.travel.live.pubUse;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import lx.travel.live.Foreground;
import lx.travel.live.R;
import lx.travel.live.api.DiscoverApi;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LiveApi;
import lx.travel.live.api.LoginApi;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.UMActivity;
import lx.travel.live.contans.Global;
import lx.travel.live.contans.PlatfromContants;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.discover.model.requset.DiscoverDetailRequestModel;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.event.ActiveDiamodEvent;
import lx.travel.live.event.ApplyLiveCloseEvent;
import lx.travel.live.event.CloseMainEvent;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.lib.rongClouds.LXMessager;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.liveRoom.model.request.GiftListRequestModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.ui.LivePublishActivity;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogLiveInviteCode;
import lx.travel.live.mine.model.request.BlackUserRequestModel;
import lx.travel.live.mine.ui.activity.LiveRankActivity;
import lx.travel.live.mine.ui.activity.MineRankActivity;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.model.BannerVideoModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.home.HomePageModel;
import lx.travel.live.model.imToken_vo.ImDeviceVo;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.praised_share_comment_vo.PraiseShareCommentVo;
import lx.travel.live.model.request.MainVideoRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.user_authority.UserAuthorityModel;
import lx.travel.live.model.user_authority.UserAuthorityRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.ShareRequestModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.ui.Video.TypeVideoListActivity;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.ui.userguide.UserAgreementActivity;
import lx.travel.live.ui.userguide.UserLoginActivity;
import lx.travel.live.utils.Base64;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.DialogUtils;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.RequestWrap;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.QQLoginUtil;
import lx.travel.live.utils.um.SinaLoginUtil;
import lx.travel.live.utils.um.UmPushUtil;
import lx.travel.live.utils.um.WechatLoginUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.clip.CutPictureOfUserHomePageCoverActivity;

import org.greenrobot.eventbus.EventBus;

public class PublicUtils {
    private static String mTitle;
    private static String mUrl;
    private static boolean isGallery = false;
    private static boolean isCamera = false;
    private static boolean isMicroPhone = false;
    private static boolean isFirstGranted;
    /**
     * Time-notice dialog from DialogUtils, kept across calls. The publish checks open a new one
     * only when this is null or no longer showing, so repeated taps while it is up do not stack
     * dialogs.
     */
    private static Dialog mDialog;
    public static boolean isShowed = false;
    private static String mActivityid;
    private static String afterencrypt;
    private static String decryptStr;
    private static String encryptJson;
    private static JsonObject jsonObject;
    private static HashMap<String, String> stringStringHashMap;
    /**
     * Opens another user's homepage for a result with request code 111, passing index as
     * "item_select". Nothing happens offline or for an empty userId. The logged-in user's own id
     * is also ignored unless isNeedMySelf is true; goToStartJump passes true so a banner can open
     * the viewer's own page.
     */
    public static void goUserHome(Activity mActivity,String userId,boolean isNeedMySelf,int index) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)){
            UserVo user= UserInfoUtil.getUserInfo(mActivity);
            if(!StringUtil.isEmpty(userId)&&(!userId.equals(user.getUserid())||isNeedMySelf)){
                Intent intent= new Intent(mActivity, OtherUserHomePageActivity.class);
                intent.putExtra("userID",userId);
                intent.putExtra("item_select",index);
                mActivity.startActivityForResult(intent,111);
            }
        }
    }
    /**
     * Same target and request code 111 as the overload above, but it never opens the current
     * user's page and it carries liveState instead of a tab index.
     */
    public static void goUserHome(Activity mActivity,String userId,int liveState) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)){
            UserVo user= UserInfoUtil.getUserInfo(mActivity);
            if(!StringUtil.isEmpty(userId)&&!userId.equals(user.getUserid())){
                Intent intent= new Intent(mActivity, OtherUserHomePageActivity.class);
                intent.putExtra("userID",userId);
                intent.putExtra("liveState",liveState);
                mActivity.startActivityForResult(intent,111);
            }
        }
    }

    /**
     * Context version for callers without an Activity. It cannot receive a result, so it uses
     * startActivity, and Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
     * a non-Activity context.
     */
    public static void goUserHome(Context mAppContext,String userId,boolean isNeedMySelf,int index) {
        if(DeviceInfoUtil.isNetworkAvailable(mAppContext)){
            UserVo user= UserInfoUtil.getUserInfo(mAppContext);
            if(!StringUtil.isEmpty(userId)&&(!userId.equals(user.getUserid())||isNeedMySelf)){
                Intent intent= new Intent(mAppContext, OtherUserHomePageActivity.class);
                intent.putExtra("userID",userId);
                intent.putExtra("item_select",index);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mAppContext.startActivity(intent);
            }
        }
    }

    /**
     * Opens another user's homepage with request code 111 and only the "userID" extra; empty ids
     * and the user's own id are ignored.
     */
    public static void goUserHome(Activity mActivity,String userId) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)){
            UserVo user= UserInfoUtil.getUserInfo(mActivity);
            if(!StringUtil.isEmpty(userId)&&!userId.equals(user.getUserid())){
                Intent intent= new Intent(mActivity, OtherUserHomePageActivity.class);
                intent.putExtra("userID",userId);
                mActivity.startActivityForResult(intent,111);
            }
        }
    }


    /**
     * Context version that adds FLAG_ACTIVITY_CLEAR_TOP. If an OtherUserHomePageActivity already
     * sits in the task, it is brought back and the activities above it are finished, instead of a
     * new copy being stacked.
     */
    public static void goUserHome(Context mAppContext,String userId) {
        if(DeviceInfoUtil.isNetworkAvailable(mAppContext)){
            UserVo user= UserInfoUtil.getUserInfo(mAppContext);
            if(!StringUtil.isEmpty(userId)&&!userId.equals(user.getUserid())){
                Intent intent= new Intent(mAppContext, OtherUserHomePageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("userID",userId);
                mAppContext.startActivity(intent);
            }
        }
    }
    /**
     * Opens RongIM's built-in conversation list. Unlike the other navigation helpers, it does not
     * check the network first.
     */
    public static void goConversationActivity(Activity mActivity){
        RongIM.getInstance().startConversationList(mActivity);
    }

    /**
     * Returns true when a private chat with mVo was opened and false when offline or when mVo is
     * the logged-in user; the self case also shows a toast. A null user id on mVo counts as
     * another user. Before the chat opens, the peer's profile is written to the local
     * UserDataManager store, but only when both id and nickname are non-empty.
     */
    public static boolean goConversation(Context mAppContext,UserVo mVo){
    if(DeviceInfoUtil.isNetworkAvailable(mAppContext)){
        UserVo user= UserInfoUtil.getUserInfo(mAppContext);
        if(mVo.getUserid()==null||!mVo.getUserid().equals(user.getUserid())){
            if(mVo!=null&& !TextUtils.isEmpty(mVo.getUserid())&&!TextUtils.isEmpty(mVo.getNickname()))  UserDataManager.getInstance(mAppContext).insertOrReplaceUserInfos(mVo);
            RongIM.getInstance().startConversation(mAppContext, Conversation.ConversationType.PRIVATE, mVo.getUserid(), mVo.getNickname());
        }else {
            ToastTools.showToast(mAppContext,"去私信别人吧！");
            return false;
        }
        return true;
    }
    return false;

}

    /**
     * Opens MineRankActivity for the given user with the caller's own requestCode, so the caller's
     * onActivityResult can tell which screen returned.
     */
    public static void goMengRangPage(Activity mActivity, String userID, int requestCode) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            Intent intent= new Intent(mActivity, MineRankActivity.class);
            intent.putExtra("user_id",userID);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Same as the three-argument overload, with an added "liveState" extra.
     */
    public static void goMengRangPage(Activity mActivity, String userID, int requestCode, int liveState) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            Intent intent= new Intent(mActivity, MineRankActivity.class);
            intent.putExtra("user_id",userID);
            intent.putExtra("liveState",liveState);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Opens LiveRankActivity rather than MineRankActivity and expects no result. is_mix_click
     * travels under LiveRankActivity.IS_ALLOW_CLICK, and CLEAR_TOP reuses an existing instance.
     */
    public static void goMengRangPage(Activity mActivity, String user_id, boolean is_mix_click) {
        if(!DeviceInfoUtil.isNetworkAvailable(mActivity)) return;
        Intent intent= new Intent(mActivity, LiveRankActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("user_id",user_id);
        intent.putExtra(LiveRankActivity.IS_ALLOW_CLICK,is_mix_click);
        mActivity.startActivity(intent);
    }


    /**
     * Hands the url to whichever external app handles ACTION_VIEW. Uri.parse does no validation of
     * the string.
     */
    public static void goWebBrowser(Activity mActivity, String url) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            Uri uri = Uri.parse(url);
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
    /**
     * Opens the in-app web page for a banner. The BannerVo travels as the Global.WEB_BANNER_VO
     * extra and mFlag as Global.CIVIL_LETTER_FROM_BANNER. Banners without a forward url are
     * ignored, which is why goToStartJump copies the url into forwordurl before it calls the
     * Context overload.
     */
    public static void goWebViewPage(Activity mActivity,BannerVo mVo,int mFlag) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            if(mVo!=null&&!TextUtils.isEmpty(mVo.getForwordurl())){
                Intent intent= new Intent(mActivity, QaWebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Global.WEB_BANNER_VO,mVo);
                intent.putExtra(Global.CIVIL_LETTER_FROM_BANNER,mFlag);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Context overload without the flag extra. It starts the page in a new task because the caller
     * may not be an Activity.
     */
    public static void goWebViewPage(Context mAppContext,BannerVo mVo) {
        if(DeviceInfoUtil.isNetworkAvailable(mAppContext)) {
            if(mVo!=null&&!TextUtils.isEmpty(mVo.getForwordurl())){
                Intent intent= new Intent(mAppContext, QaWebViewActivity.class);
                intent.putExtra(Global.WEB_BANNER_VO,mVo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mAppContext.startActivity(intent);
            }
        }
    }

    public static void goUserAgreement(Activity mContext){
        mContext.startActivity(new Intent(mContext, UserAgreementActivity.class));
    }

    /**
     * Shows an agreement page in the in-app web view by wrapping name and uri into a BannerVo. It
     * passes "isCanCopy" as false and makes no network check.
     */
    public static void goAgreement(Activity mContext,String name,String uri){
        BannerVo mVo=new BannerVo(name,uri);
        Intent intent= new Intent(mContext, QaWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Global.WEB_BANNER_VO,mVo);
        intent.putExtra("isCanCopy",false);
        mContext.startActivity(intent);
    }

    /**
     * Same page setup as goAgreement, but with a fixed title and a url read from
     * R.string.short_video_url; activityids and videoConvention are passed through as extras.
     */
    public static void goShortVideoAgreement(Activity mContext,String activityids,int videoConvention) {
        BannerVo mVo = new BannerVo("云游短视频公约", mContext.getString(R.string.short_video_url));
        Intent intent = new Intent(mContext, QaWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Global.WEB_BANNER_VO, mVo);
        intent.putExtra("isCanCopy", false);
        intent.putExtra("activityid", activityids);
        intent.putExtra("videoConvention", videoConvention);
        mContext.startActivity(intent);
    }

    /**
     * Starts the cover cropper with the source image path and the path where the cropped image
     * should be written.
     */
    public static void goCutPictureOfUserHomePageCoverActivity(Activity mActivity,String resultPath,String savePath){
        Intent intent = new Intent(mActivity, CutPictureOfUserHomePageCoverActivity.class);
        intent.putExtra("image_path",resultPath);
        intent.putExtra("save_image_path", savePath);
        mActivity.startActivity(intent);
    }

    /**
     * Posts the saved photo path under the "photo" key with request code "F00.56".
     * uploadUserHomeBg sends the same request code and differs only in using the "back" key.
     */
    public static void uploadUserPhoto(Activity mActivity,String savePath,RequestAbstraceCallBack mRequestAbstraceCallBack){
        final HashMap<String, String> params = new HashMap<>();
        params.put("photo", savePath);
        RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.56", params);
        mRequestWrap.postCommonRequest(mRequestAbstraceCallBack);

    }

    public static void uploadUserHomeBg(Activity mActivity,String savePath,RequestAbstraceCallBack mRequestAbstraceCallBack){
        final HashMap<String, String> params = new HashMap<>();
        params.put("back", savePath);
        RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.56", params);
        mRequestWrap.postCommonRequest(mRequestAbstraceCallBack);
    }

    /**
     * Opens the video list for one category, passing the id and display name under
     * TypeVideoListActivity's own extra keys.
     */
    public static void goTypeVideo(Activity mActivity,String typeId,String typeName) {
        if(DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            Intent intent= new Intent(mActivity, TypeVideoListActivity.class);
            intent.putExtra(TypeVideoListActivity.TYPE_ID,typeId);
            intent.putExtra(TypeVideoListActivity.TYPE_NAME,typeName);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Sets the badge for a video. Videotype "1" uses the red background and picks its text in this
     * order: passwd "1" first, then price above 0, then the default live text. Videotype "2"
     * always shows the same replay text on the dark background, whatever passwd or price hold. Any
     * other videotype, or a null mVo, hides the view. Example: videotype "1", passwd "0" and price
     * "30" show the paid-live text.
     */
    public static void setVideoTypeTextView(TextView mTextView,VideoVo mVo){
        if(mTextView!=null){
            if (mVo != null){
                if("1".equals(mVo.getVideotype())){
                    mTextView.setVisibility(View.VISIBLE);
                    if("1".equals(mVo.getPasswd())){
                        mTextView.setBackgroundResource(R.drawable.shape_r10_80ff0000);
                        mTextView.setText("私密");
                    }else if(StringUtil.string2int(mVo.getPrice())>0){

                        mTextView.setText("付费直播");
                        mTextView.setBackgroundResource(R.drawable.shape_r10_80ff0000);

                    }else {
                        mTextView.setText("直播中");
                        mTextView.setBackgroundResource(R.drawable.shape_r10_80ff0000);

                    }
                }else if("2".equals(mVo.getVideotype())){
                    mTextView.setVisibility(View.VISIBLE);
                    if("1".equals(mVo.getPasswd())){
                        mTextView.setBackgroundResource(R.drawable.shape_r10_4d000000);
                        mTextView.setText("回放");


                    }else if(StringUtil.string2int(mVo.getPrice())>0){
                        mTextView.setBackgroundResource(R.drawable.shape_r10_4d000000);
                        mTextView.setText("回放");

                    }else {
                        mTextView.setText("回放");
                        mTextView.setBackgroundResource(R.drawable.shape_r10_4d000000);
                    }
                }else {
                    mTextView.setVisibility(View.GONE);
                }
            }else {
                mTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setSex, this always shows the view. Only "1" picks the female drawable; every other
     * value, including null, picks the male one. It sets the background, not the image source.
     */
    public static void setUserSex(ImageView mImageView,String mSex){
        if(mImageView==null){
            return;
        }else {
            mImageView.setVisibility(View.VISIBLE);
            if("1".equals(mSex)){
                mImageView.setBackgroundResource(R.drawable.user_femal);
            }else {
                mImageView.setBackgroundResource(R.drawable.user_male);
            }
        }
    }

    /**
     * Callback for BlackUser, fired only after the server accepts the request.
     */
    public interface BlackCallBack{
        void blacked();
    }
    /**
     * Sends a block operation for mUserVo through MineApi.blackOpt. type is set to 1 only when the
     * user's black flag is exactly "0"; otherwise the model's default type is sent. A null mUserVo
     * still sends a request, with fuid left at its default. Failures go to DefaultObservers'
     * default handling and the callback is not called.
     */
    public static void BlackUser(Activity mActivity, UserVo mUserVo, BlackCallBack mBlackCallBack) {
        BlackUserRequestModel mBlackUserRequestModel=new BlackUserRequestModel();
        if(mUserVo!=null){
            mBlackUserRequestModel.fuid=mUserVo.getUserid();
            if(!StringUtil.isEmpty(mUserVo.getBlack())&&"0".equals(mUserVo.getBlack())){
                mBlackUserRequestModel.type=1;
            }
        }
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).blackOpt(RequestJsonBody.getInstance().getRequestBody(mBlackUserRequestModel))).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if(mBlackCallBack!=null) mBlackCallBack.blacked();
            }
        });
    }

    /**
     * Twenty display names; mHeadFrameid below also holds twenty entries.
     */
    public static final String[] mHeadName={
            "长草萌宝","玫瑰诗人","Baby","竹蜻蜓","可爱天使","搞怪便便","大话唐僧","大皇帝",
            "还珠格格","圣诞老人","天王MJ","猴子救兵","派对达人","蛋糕宝贝","饭团君","荷包蛋君",
            "蟹老板","热情沙漠","种凤梨","蘑菇仙子"
    };

    /**
     * Frame drawables looked up by index in setHeadFrame, so the valid range is 0 to 19.
     */
    public static final int[] mHeadFrameid={
            R.drawable.vip_head_icon_1,
            R.drawable.vip_head_icon_2,
            R.drawable.vip_head_icon_3,
            R.drawable.vip_head_icon_4,
            R.drawable.vip_head_icon_5,
            R.drawable.vip_head_icon_6,
            R.drawable.vip_head_icon_7,
            R.drawable.vip_head_icon_8,
            R.drawable.vip_head_icon_9,
            R.drawable.vip_head_icon_10,
            R.drawable.vip_head_icon_11,
            R.drawable.vip_head_icon_12,
            R.drawable.vip_head_icon_13,
            R.drawable.vip_head_icon_14,
            R.drawable.vip_head_icon_15,
            R.drawable.vip_head_icon_16,
            R.drawable.vip_head_icon_17,
            R.drawable.vip_head_icon_18,
            R.drawable.vip_head_icon_19,
            R.drawable.vip_head_icon_20,
    };

    /**
     * Out-of-range indexes, including negative ones, make the view INVISIBLE, so it still keeps
     * its layout space. Example: index 5 shows vip_head_icon_6, while index 20 hides the frame.
     */
    public static void setHeadFrame(ImageView mImageView,int index){
        if(mImageView==null) return;
        if(index<0||index>=mHeadFrameid.length){
            mImageView.setVisibility(View.INVISIBLE);
        }else {
            mImageView.setImageResource(mHeadFrameid[index]);
            mImageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends a plain RongIM text message to mUserVo's id. Both send callbacks are empty, so neither
     * success nor a delivery error is reported. Only exceptions thrown while the call is set up,
     * including those from a null mUserVo, are caught and logged.
     */
    public static void sendMessage(Context mAppContext, UserVo mUserVo, String content){
        TextMessage postCommentmsg=new TextMessage(content);
        postCommentmsg.setContent(content);
        try {
            RongIMClient mRongIMClient = RongIMClient.getInstance();
            if (mRongIMClient != null){
                mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, mUserVo.getUserid(), postCommentmsg, null, null,
                        new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {
                            }
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            }
                        });
            }
        }catch (Exception e){
            LogApp.e("--PublicUtils--","---sendMessage---");
            e.printStackTrace();
        }
    }

    /**
     * Icon version of setVideoTypeTextView. Live ("1") and replay ("2") each have a password icon,
     * a ticket icon and a plain icon, chosen by passwd "1" first and then by price above 0. Other
     * types, or a null mVo, hide the view. Example: videotype "2" with passwd "1" shows
     * ic_video_pwd_record even when a price is set.
     */
    public static void setVideoType(ImageView mImageView,VideoVo mVo){
        if (mImageView != null) {
            //1,直播中2,已结束;
            if (mVo != null) {
                if ("1".equals(mVo.getVideotype())) {
                    mImageView.setVisibility(View.VISIBLE);
                    if ("1".equals(mVo.getPasswd())) {
                        mImageView.setImageResource(R.drawable.ic_video_pwd_live);

                    } else if (StringUtil.string2int(mVo.getPrice()) > 0) {
                        mImageView.setImageResource(R.drawable.ic_video_ticket_live);

                    } else {
                        mImageView.setImageResource(R.drawable.ic_video_type_live);

                    }
                } else if ("2".equals(mVo.getVideotype())) {
                    mImageView.setVisibility(View.VISIBLE);
                    if ("1".equals(mVo.getPasswd())) {
                        mImageView.setImageResource(R.drawable.ic_video_pwd_record);

                    } else if (StringUtil.string2int(mVo.getPrice()) > 0) {
                        mImageView.setImageResource(R.drawable.ic_video_ticket_record);

                    } else {
                        mImageView.setImageResource(R.drawable.ic_video_type_record);
                    }
                } else {
                    mImageView.setVisibility(View.GONE);
                }
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports a successful share through LiveApi.shareOperation and stores what the server
     * returns. shareType is "1" for WEIXIN_CIRCLE and "2" for any other platform. With a null
     * platform it is not set at all, and an empty showid or filePath is likewise left out of the
     * request.
     */
    public static void shareSuccessStatistics(final Activity mActivity, String activityId, String showid, String shareTitle, SHARE_MEDIA platform, String filePath){
        ShareRequestModel mShareRequestModel=new ShareRequestModel();
        if(!StringUtil.isEmpty(showid)){
            mShareRequestModel.showid=showid;
        }
        if(platform!=null){
            if(platform== SHARE_MEDIA.WEIXIN_CIRCLE){
                mShareRequestModel.shareType="1";
            }else {
                mShareRequestModel.shareType="2";
            }
        }
        if(!StringUtil.isEmpty(filePath)){
            mShareRequestModel.shareSrc= filePath;
        }
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).shareOperation(RequestJsonBody.getInstance().getRequestBody(mShareRequestModel))).subscribe(new DefaultObservers<BaseResponse<PraiseShareCommentVo>>() {
            @Override
            public void onResponse(BaseResponse<PraiseShareCommentVo> response) {
                // The response updates the stored user's level and mix only when the server sends
                // non-empty values, then saves the user. The lottery count is stored only when it
                // is non-empty, while the is-shared and share-person flags are written
                // unconditionally.
                final PraiseShareCommentVo mShareResponseMode =  response.data;
                UserVo userInfo = UserInfoUtil.getUserInfo(mActivity);
                if(userInfo != null){
                    if (!StringUtil.isEmpty(mShareResponseMode.getLevle())) {
                        userInfo.setLevel(mShareResponseMode.getLevle());
                    }
                    if (!StringUtil.isEmpty(mShareResponseMode.getMix())) {
                        userInfo.setMix(mShareResponseMode.getMix());
                    }
                    UserInfoUtil.saveUserInfo(userInfo,mActivity);
                }
                if (!StringUtil.isEmpty(mShareResponseMode.getLotterynumbs())) {
                    UserInfoPreUtil.getInstance(mActivity).setSpUserLotteryNum(mShareResponseMode.getLotterynumbs());
                }
                UserInfoPreUtil.getInstance(mActivity).setSpUserLotteryIsShared(mShareResponseMode.getIsShare());
                UserInfoPreUtil.getInstance(mActivity).setSpUserLotteryIsSharePersion(mShareResponseMode.getSharePersion());
            }

            // On failure, stored user data is left untouched and RESULT_NORMAL is returned to
            // DefaultObservers.
            @Override
            public int onFailure(String errCode, String message) {
                return RESULT_NORMAL;
            }
        });
    }

    /**
     * Registers the push device token with request code "F00.90". The success callback is empty,
     * so nothing changes locally whatever the server answers.
     */
    public static void uploadUmDeviceToken(Context requestContext,String devicetoken){

        final HashMap<String, String> param = new HashMap<>();
        param.put("devicetoken",devicetoken);
        new RequestWrap(requestContext,"F00.90",param).postCommonRequest(new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {

            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user must still place the
     * call, so no call permission is needed. Any failure to start it, such as a missing dialer
     * app, is caught and printed.
     */
    public static void goSystemCallPage(Activity LiveActivity, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LiveActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**生成加密后的字符串*/
    public static String generateRequestEntryJson(HashMap<String,String> params){
        // Builds a flat JSON object with one string property per map entry, logs it, and returns
        // the result of encrypt(). The local jsonObject and afterencrypt shadow the static fields
        // of the same names, which this method leaves untouched. Example: a map of "a" to "1"
        // becomes {"a":"1"}, which is RSA-encrypted with the public key and returned as Base64
        // text.
        JsonObject jsonObject=null;
        if(params!=null){
            jsonObject=new JsonObject();
            for (Map.Entry<String,String> entry : params.entrySet()) {
                jsonObject.addProperty(entry.getKey(),entry.getValue());
            }
        }
        LogApp.e("PublicUtils","加密以后的字符串"+jsonObject.toString());
        String afterencrypt = encrypt(jsonObject.toString());
        LogApp.e("PublicUtils","加密以后的字符串"+afterencrypt);
        return afterencrypt;
    }

    //加密
    public static String encrypt(String encrypt) {
        // Encrypts the string's bytes in the platform default charset, which is UTF-8 on Android,
        // with the RSA public key, and returns them as Base64. If encryption throws, the trace is
        // printed and the initial empty array is what gets encoded.
        byte[] encryptedData = new byte[0];
        try {
            encryptedData = RSA.encryptByPublicKey(encrypt.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encode(encryptedData);
    }

    /**
     * Calls resetZegoKit on the ZegoLiveManager only when PlatfromContants.ZEGO_APP_KEY is an
     * empty array. starPublishRealLogic runs this before every live publish.
     */
    public static void isZegoSDKInit(Activity context) {
        if (PlatfromContants.ZEGO_APP_KEY.length == 0) {
            ZegoLiveManager.getInstance(context).resetZegoKit();
        }
    }

    /**
     * Asks HomeApi.getShowLiveByUid whether userId is live, sending a null id as an empty string.
     * The shared loading dialog stays up while the request runs, and both callbacks dismiss it. A
     * getLive() of 1 with a non-null first detail opens that stream. A live flag of 1 with an
     * empty list does nothing, and any other value shows a toast.
     */
    public static void getBannerVideoData(Activity mActivity, String userId) {
        showLoadingDialog(mActivity);
        AccountApplyModel recordApplyModel = new AccountApplyModel();
        recordApplyModel.hostid = userId == null ? "" : userId;
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getShowLiveByUid(RequestJsonBody.getInstance().getRequestBody(recordApplyModel))).subscribe(new DefaultObservers<BaseResponse<BannerVideoModel>>() {
            @Override
            public void onResponse(BaseResponse<BannerVideoModel> response) {
                dismissLoadingDialog();
                BannerVideoModel mBannerVideoModel = response.data;
                if (1 == mBannerVideoModel.getLive()) { //0 - 否  1 -是
                    if (mBannerVideoModel.getDetail() != null && mBannerVideoModel.getDetail().size() > 0) {
                        if (mBannerVideoModel.getDetail().get(0) != null) {
                            IntentUtils.toWatchVideo(mActivity, mBannerVideoModel.getDetail().get(0));
                        }
                    }
                } else {
                    ToastTools.showToast(mActivity, "直播未开始");
                }
            }

            @Override
            public int onFailure(String errCode, String message) {
                dismissLoadingDialog();
                return RESULT_NORMAL;
            }
        });
    }

    public static void showUserDetailInfo(Activity mActivity, String nickname, String photourl) {
    }

    /**
     * 解密Zegokey
     */
    public static byte[] decrypZegokey(String encryStr) {
        // Decodes the Base64 string and decrypts it with the RSA public key. It returns null if
        // decoding or decryption throws, so callers must check for null.
        byte[] decryptedData = null;
        try {
            decryptedData = RSA.decryptByPublicKey(Base64.decode(encryStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * Fetches one short video by id while the shared loading dialog is shown, then opens the
     * player with it through goSmallVideo. On failure the dialog is simply closed.
     */
    public static void loadVideoData(Activity mActivity, String videoId) {
        showLoadingDialog(mActivity);
        MainVideoRequestModel mainVideoRequestModel = new MainVideoRequestModel();
        mainVideoRequestModel.videoId = videoId;
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getSingleVideo(RequestJsonBody.getInstance().getRequestBody(mainVideoRequestModel))).subscribe(new DefaultObservers<BaseResponse<MainSmallVideoModel>>() {
            @Override
            public void onResponse(BaseResponse<MainSmallVideoModel> response) {
                dismissLoadingDialog();
                PublicUtils.goSmallVideo(mActivity, response.data);
            }

            @Override
            public int onFailure(String errCode, String message) {
                dismissLoadingDialog();
                return RESULT_NORMAL;
            }
        });

    }

    /**
     * Wraps one video in a one-item MainVideoModel, because the player takes a list, and opens it
     * at position 0 with pageNext set to 0. It passes "isplayamin" as false, unlike the list-based
     * overloads.
     */
    public static void goSmallVideo(Activity mActivity, MainSmallVideoModel data) {
        Intent intent = new Intent(mActivity, PlaySmallVideoActivity.class);
        MainVideoModel mainVideoModel = new MainVideoModel();
        mainVideoModel.getData().add(data);
        mainVideoModel.pager.pageNext = 0;

        intent.putExtra("isplayamin", false);
        intent.putExtra("smallvideodata", mainVideoModel);
        intent.putExtra("smallvideoposition", 0);
        mActivity.startActivity(intent);
    }

    /**
     * Opens the player at the map's "position" with the map's "flag". Both keys must hold Integer
     * values, because the (int) casts unbox them and a missing key throws. musicId and topicId are
     * added only when present, while friendUserId is passed even when null. Request code is 0.
     */
    public static void goActivitySmallVideo(Activity mActivity, MainVideoModel data, RoundImageView head, Map<String, Object> map) {
        Intent intent = new Intent(mActivity, PlaySmallVideoActivity.class);
        intent.putExtra("smallvideodata", data);
        intent.putExtra("smallvideoposition", (int) map.get("position"));
        intent.putExtra("smallflag", (int) map.get("flag"));

        intent.putExtra("isplayamin", true);
        if (map.get("musicId") != null) {
            intent.putExtra("musicId", (int) map.get("musicId"));
        }
        if (map.get("topicId") != null) {
            intent.putExtra("topicId", (int) map.get("topicId"));
        }
        intent.putExtra("friendUserId", (String) map.get("friendUserId"));
        mActivity.startActivityForResult(intent, 0);
    }

    /**
     * Player launch for one person's video list. It works like goActivitySmallVideo without music
     * or topic ids, and adds the user id as "desc", "fromfalg" 0 and the share switch as
     * "myisShowShare". The same Integer requirement holds for "position" and "flag".
     */
    public static void goActivitySmallVideoPerson(Activity mActivity, MainVideoModel produceData, RoundImageView head, Map<String, Object> map, String userID, boolean isShowShare) {
        Intent intent = new Intent(mActivity, PlaySmallVideoActivity.class);
        intent.putExtra("smallvideodata", produceData);
        intent.putExtra("smallvideoposition", (int) map.get("position"));
        intent.putExtra("smallflag", (int) map.get("flag"));
        intent.putExtra("isplayamin", true);
        intent.putExtra("friendUserId", (String) map.get("friendUserId"));
        intent.putExtra("desc", userID);
        intent.putExtra("fromfalg", 0);
        intent.putExtra("myisShowShare", isShowShare);
        mActivity.startActivityForResult(intent, 0);
    }

    /**
     * mActivity must be a UMActivity, or the cast throws. When isClicked returns false the tap is
     * dropped. lockClick is called only after the player has been started.
     */
    public static void goSmallVideo(Activity mActivity, MainVideoModel data, RoundImageView rivSmallVideoItemHead, int i) {
        UMActivity activity = (UMActivity) mActivity;
        if (!activity.isClicked())
            return;

        Intent intent = new Intent(mActivity, PlaySmallVideoActivity.class);
        intent.putExtra("smallvideodata", data);
        intent.putExtra("smallvideoposition", i);
        intent.putExtra("isplayamin", true);
        mActivity.startActivityForResult(intent, 0);

        ((UMActivity) mActivity).lockClick();
    }
    /**
     * Resets the stored HOME_PAGE index to 0 before asking the server, so readers see 0 rather
     * than an old value while the request runs. Success stores the server's page and failure
     * writes 0 again.
     */
    public static void getHomePageIndex(){
        PreferencesUtils.putInt(PreferencesUtils.HOME_PAGE, 0);
        GiftListRequestModel request = new GiftListRequestModel();
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getTabIndex(RequestJsonBody.getInstance().getRequestBody(request))).subscribe(new DefaultObservers<BaseResponse<HomePageModel>>() {
            @Override
            public void onResponse(BaseResponse<HomePageModel> response) {
                HomePageModel data = response.data;
                PreferencesUtils.putInt(PreferencesUtils.HOME_PAGE, data.page);
            }

            @Override
            public int onFailure(String errCode, String message) {
                PreferencesUtils.putInt(PreferencesUtils.HOME_PAGE, 0);
                return RESULT_NORMAL;
            }
        });
    }

    /**
     * Calls LoginApi.sendPrivateMessage and records the outcome as "1" or "0" under the
     * rongcloud_login_success preference; the response body is not read.
     */
    public static void sendPrivateMessage() {
        final BaseRequest request = new BaseRequest();
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).sendPrivateMessage(RequestJsonBody.getInstance().getRequestBody(request))).subscribe(new DefaultObservers<BaseResponse<AccountApplyModel>>() {
            @Override
            public void onResponse(BaseResponse<AccountApplyModel> response) {
                PreferencesUtils.putString("rongcloud_login_success", "1");
            }

            @Override
            public int onFailure(String errCode, String message) {
                PreferencesUtils.putString("rongcloud_login_success", "0");
                return RESULT_NORMAL;
            }
        });
    }

    /**
     * Dispatches a banner tap on getSourceType(). The types are: 1 web page, 2 short video by
     * source id, 3 a video built from the banner, 4 the banner user's homepage (own page
     * included), 5 the user's current live stream, 6 the rank screen, 7 a topic detail. Any other
     * type does nothing. mBannerVo must be non-null.
     */
    public static void goToStartJump(Activity mActivity, BannerVo mBannerVo) {
        // 1.html 2.short视频 3.video 4.user 5.在播视频
        switch (mBannerVo.getSourceType()) {
            case 1:// 网页
                // goWebViewPage checks getForwordurl(), so the url from getforwordUrl() is copied
                // across first; otherwise the page would not open.
                mBannerVo.setForwordurl(mBannerVo.getforwordUrl());
                PublicUtils.goWebViewPage(mActivity, mBannerVo);
                break;
            case 2:// 短视频
                PublicUtils.loadVideoData(mActivity, String.valueOf(mBannerVo.getSourceId()));
                break;
            case 3:// 视频
                VideoVo mVideoVo = new VideoVo();
                mVideoVo.setId(String.valueOf(mBannerVo.getSourceId()));
                mVideoVo.setUserid(String.valueOf(mBannerVo.getUserid()));
                mVideoVo.setUrl(mBannerVo.getImageUrl());
                // Videotype "0" matches neither live ("1") nor replay ("2") in the badge helpers.
                // The replay url and display mode are set only when the banner carries a replay
                // url.
                mVideoVo.setVideotype("0");
                if (!StringUtil.isEmpty(mBannerVo.getReplayurl())) {
                    mVideoVo.setReplayurl(mBannerVo.getReplayurl());
                    mVideoVo.setDisway(mBannerVo.getDisway());
                }
                IntentUtils.toWatchVideo(mActivity, mVideoVo);
                break;
            case 4:// 用户主页
                PublicUtils.goUserHome(mActivity, String.valueOf(mBannerVo.getUserid()), true, 0);
                break;
            case 5:// 在播视频
                PublicUtils.getBannerVideoData(mActivity, String.valueOf(mBannerVo.getUserid()));
                break;
            case 6:
                mActivity.startActivity(new Intent(mActivity, RankActivity.class));
                break;
            case 7:
                // The source id is turned into text and parsed back as an int, so an id outside
                // the int range throws NumberFormatException.
                PublicUtils.loadDetaiData(mActivity, Integer.parseInt(String.valueOf(mBannerVo.getSourceId())));
                break;
        }
    }

    /**
     * Loads a topic's detail only to learn its type. Type 1 opens the live-topic screen, type 2
     * the short-video topic screen, and any other type just closes the loading dialog. The body is
     * built by getRequestListBody from the topic id model and 1.
     */
    public static void loadDetaiData(Activity mActivity, final int topicId) {
        showLoadingDialog(mActivity);

        RetrofitUtil.hull(RetrofitUtil.createService(DiscoverApi.class).getDiscoverDetail(RequestJsonBody.getInstance().getRequestListBody(getRequestModel(topicId), 1))).subscribe(new DefaultObservers<BaseResponse<DiscoverDetaiModel>>() {
            @Override
            public void onResponse(BaseResponse<DiscoverDetaiModel> response) {

                //话题类型，1,直播，2短视频
                PublicUtils.dismissLoadingDialog();

                if (response.data.type == 1) {
                    IntentUtils.toDiscoverDetailLiveActivity(mActivity, topicId);
                } else if (response.data.type == 2) {
                    IntentUtils.toDiscoverDetailSmallVideoActivty(mActivity, topicId);
                }
            }

            @Override
            public int onFailure(String errCode, String message) {
                PublicUtils.dismissLoadingDialog();
                return RESULT_NORMAL;
            }
        });
    }
    private static DiscoverDetailRequestModel getRequestModel(int topicId) {
        DiscoverDetailRequestModel requestModel = new DiscoverDetailRequestModel();
        requestModel.topicId = topicId;
        return requestModel;
    }

    public static int RQUEST_FOR_LOGIN = 234;

    /**
     * Delegates with isLiveAuthor false, so the invite-code check in starPublishRealLogic applies.
     */
    public static void startPublishLogic(Activity mActivity,String title,String activityid,DiscoverDetaiModel mDiscoverDetaiModeldata){
        startPublishLogic(mActivity,title,activityid,mDiscoverDetaiModeldata,false);
    }

    /**
     * Asks the server whether the user may go live before publishing. The progress dialog closes
     * on back but not on outside taps, and every outcome sets HomeFragment.critClick back to true.
     * The checks run in order: forbidden by a super admin, banned by an admin, outside legal time
     * (shows the time notice once), and only then starPublishRealLogic with preShowid 0. The
     * stream title comes from the server's lastTitle, which is also saved into the stored user.
     * Null response data ends the flow.
     */
    public static void startPublishLogic(final Activity mActivity, final String title, final String activityid, final DiscoverDetaiModel mDiscoverDetaiModeldata, final boolean isLiveAuthor) {

        UserAuthorityRequestModel mLiveApplyModel = new UserAuthorityRequestModel();
        final ProgressDialog progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, R.string.start_time_check_notice, false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
        final Activity mContext = mActivity;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getUserLiveAuthor(RequestJsonBody.getInstance().getRequestBody(mLiveApplyModel))).subscribe(new DefaultObservers<BaseResponse<UserAuthorityModel>>() {
            // onError and onFailure both close the dialog and reset critClick, so network errors
            // and server errors leave the same state as a response.
            @Override
            public void onError(Throwable t) {
                HomeFragment.critClick = true;
                super.onError(t);
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(BaseResponse<UserAuthorityModel> response) {
                HomeFragment.critClick = true;
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                UserAuthorityModel mUserLiveAuthVo = response.data;
                if (mUserLiveAuthVo != null) {
                    String lastTitle = mUserLiveAuthVo.getLastTitle();
                    String lastUrl = mUserLiveAuthVo.getLastUrl();
                    UserVo userVo = UserInfoUtil.getUserInfo(mActivity);
                    if (userVo != null) {
                        userVo.setTitle(lastTitle);
                        UserInfoUtil.saveUserInfo(userVo, mActivity);
                    }
                    // isForbidden is checked before noSowing and legalTime, so a forbidden user
                    // always sees that toast even if other flags are also set.
                    if ("1".equals(mUserLiveAuthVo.getIsForbidden())) {//0-否 1-是
                        ToastTools.showToast(mActivity, "您已被超管关闭直播, 半小时内不允许再次开播");
                        HomeFragment.critClick = true;
                    } else if ("1".equals(mUserLiveAuthVo.getNoSowing())) {
                        ToastTools.showToast(mActivity, "您已被管理员禁播");
                        HomeFragment.critClick = true;
                    } else if ("0".equals(mUserLiveAuthVo.getLegalTime())) {
                        HomeFragment.critClick = true;
                        // Returning here keeps the time notice that is already visible instead of
                        // opening a second one.
                        if (mDialog != null && mDialog.isShowing()) {
                            return;
                        } else {
                            mDialog = DialogUtils.showPublishTimeNoticeDialog(mActivity, true, false, null);
                        }
                    } else {
                        PublicUtils.starPublishRealLogic(mContext, 0, lastTitle, lastUrl, activityid, "", mDiscoverDetaiModeldata, isLiveAuthor);
                    }
                }
            }

            @Override
            public int onFailure(String errCode, String message) {
                HomeFragment.critClick = true;
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                return super.onFailure(errCode, message);
            }
        });
    }

    /**
     * Same flow as the five-argument overload, without a title parameter.
     */
    public static void startPublishLogic(final Activity mActivity, final String activityid, final DiscoverDetaiModel mDiscoverDetaiModeldata, final boolean isLiveAuthor) {

        UserAuthorityRequestModel mLiveApplyModel = new UserAuthorityRequestModel();
        final ProgressDialog progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, R.string.start_time_check_notice, false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
        final Activity mContext = mActivity;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getUserLiveAuthor(RequestJsonBody.getInstance().getRequestBody(mLiveApplyModel))).subscribe(new DefaultObservers<BaseResponse<UserAuthorityModel>>() {
            @Override
            public void onError(Throwable t) {
                HomeFragment.critClick = true;
                super.onError(t);
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(BaseResponse<UserAuthorityModel> response) {
                HomeFragment.critClick = true;
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                UserAuthorityModel mUserLiveAuthVo = response.data;
                if (mUserLiveAuthVo != null) {
                    String lastTitle = mUserLiveAuthVo.getLastTitle();
                    String lastUrl = mUserLiveAuthVo.getLastUrl();
                    UserVo userVo = UserInfoUtil.getUserInfo(mActivity);
                    if (userVo != null) {
                        userVo.setTitle(lastTitle);
                        UserInfoUtil.saveUserInfo(userVo, mActivity);
                    }
                    if ("1".equals(mUserLiveAuthVo.getIsForbidden())) {//0-否 1-是
                        ToastTools.showToast(mActivity, "您已被超管关闭直播, 半小时内不允许再次开播");
                        HomeFragment.critClick = true;
                    } else if ("1".equals(mUserLiveAuthVo.getNoSowing())) {
                        ToastTools.showToast(mActivity, "您已被管理员禁播");
                        HomeFragment.critClick = true;
                    } else if ("0".equals(mUserLiveAuthVo.getLegalTime())) {
                        HomeFragment.critClick = true;
                        if (mDialog != null && mDialog.isShowing()) {
                            return;
                        } else {
                            mDialog = DialogUtils.showPublishTimeNoticeDialog(mActivity, true, false, null);
                        }
                    } else {
                        PublicUtils.starPublishRealLogic(mContext, 0, lastTitle, lastUrl, activityid, "", mDiscoverDetaiModeldata, isLiveAuthor);
                    }
                }
            }

            @Override
            public int onFailure(String errCode, String message) {
                HomeFragment.critClick = true;
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                return super.onFailure(errCode, message);
            }
        });
    }

    /**
     * Variant for a show with a preShowid. The id goes into the authority request and on to
     * starPublishRealLogic, and the server's topic title is forwarded as well. preShowid is
     * unboxed when passed on, so it must not be null.
     */
    public static void startPublishLogic(final Activity mActivity, final Integer preShowid, final String title, final String activityid, final DiscoverDetaiModel mDiscoverDetaiModeldata, final boolean isLiveAuthor) {

        UserAuthorityRequestModel mLiveApplyModel = new UserAuthorityRequestModel();
        mLiveApplyModel.preShowid = preShowid;
        final ProgressDialog progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, R.string.start_time_check_notice, false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getUserLiveAuthor(RequestJsonBody.getInstance().getRequestBody(mLiveApplyModel))).subscribe(new DefaultObservers<BaseResponse<UserAuthorityModel>>() {
            @Override
            public void onError(Throwable t) {
                HomeFragment.critClick = true;
                super.onError(t);
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(BaseResponse<UserAuthorityModel> response) {
                HomeFragment.critClick = true;
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                UserAuthorityModel mUserLiveAuthVo = response.data;
                if (mUserLiveAuthVo != null) {
                    String lastTitle = mUserLiveAuthVo.getLastTitle();
                    String lastUrl = mUserLiveAuthVo.getLastUrl();
                    String lastTopicTitle = mUserLiveAuthVo.getTopicTitle();
                    UserVo userVo = UserInfoUtil.getUserInfo(mActivity);
                    if (userVo != null) {
                        userVo.setTitle(lastTitle);
                        UserInfoUtil.saveUserInfo(userVo, mActivity);
                    }
                    if ("1".equals(mUserLiveAuthVo.getIsForbidden())) {//0-否 1-是
                        ToastTools.showToast(mActivity, "您已被超管关闭直播, 半小时内不允许再次开播");
                        HomeFragment.critClick = true;
                    } else if ("1".equals(mUserLiveAuthVo.getNoSowing())) {
                        ToastTools.showToast(mActivity, "您已被管理员禁播");
                        HomeFragment.critClick = true;
                    } else if ("0".equals(mUserLiveAuthVo.getLegalTime())) {
                        HomeFragment.critClick = true;
                        if (mDialog != null && mDialog.isShowing()) {
                            return;
                        } else {
                            mDialog = DialogUtils.showPublishTimeNoticeDialog(mActivity, true, false, null);
                        }
                    } else {
                        PublicUtils.starPublishRealLogic(mActivity, preShowid, lastTitle, lastUrl, activityid, lastTopicTitle, mDiscoverDetaiModeldata, isLiveAuthor);
                    }
                }
            }

            @Override
            public int onFailure(String errCode, String message) {
                HomeFragment.critClick = true;
                RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                return super.onFailure(errCode, message);
            }
        });
    }

    /**
     * Runs the local checks before opening the publisher. Without isLiveAuthor, a user whose
     * identifycode is not "1" gets the invite-code dialog, whose callback re-enters this method.
     * User info is read again then, so a saved code lets the flow continue. Otherwise the Zego kit
     * is checked, the arguments are stored in static fields, and the network type decides: 0 does
     * nothing, 1 warns without publishing, 2 and 3 ask for confirmation, and 4 publishes directly.
     */
    private static void starPublishRealLogic(final Activity mActivity, final int preShowid, final String title, final String url, final String activityid, String topicTitle, final DiscoverDetaiModel mDiscoverDetaiModeldata, final boolean isLiveAuthor) {
        mUseVo =UserInfoUtil.getUserInfo(mActivity);
        if (!isLiveAuthor && !"1".equals(mUseVo.getIdentifycode())) {
            DialogLiveInviteCode dialog = new DialogLiveInviteCode(mActivity, new DialogLiveInviteCode.InviteCodeLinsten() {
                @Override
                public void inviteCode() {
                    // Re-entry passes an empty topic title, so a topic title from the first call
                    // is not carried over.
                    PublicUtils.starPublishRealLogic(mActivity, preShowid, title, url, activityid, "", mDiscoverDetaiModeldata, isLiveAuthor);
                }
            });
            dialog.showDialog();
            HomeFragment.critClick = true;
            return;
        }
        isZegoSDKInit(mActivity);
        // These static fields outlive this call: the confirm dialog's callback and the no-argument
        // enterPublish() read them later.
        mContext = mActivity;
        mTitle = title;
        mUrl = url;
        mActivityid = activityid;
        mData = mDiscoverDetaiModeldata;
        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            int mNetWorkType = DeviceInfoUtil.getNetType(mActivity);
            switch (mNetWorkType) {
                case 0:
                    HomeFragment.critClick = true;
                    break;
                case 1:
                    if (!mActivity.isFinishing()) {
                        DialogCustom.showAlignCenterSingleDialog(mActivity, mActivity.getResources().getString(R.string.direct_broadcast_2G_warmming), "确定", null);
                    }
                    HomeFragment.critClick = true;
                    break;
                case 2:
                case 3:
                    if (!mActivity.isFinishing()) {
                        DialogCustom.showAlignCenterDoubleDialog(mActivity, mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming), mActivity.getResources().getString(R.string.sure), mActivity.getResources().getString(R.string.cancel), new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                // Confirmation publishes from the stored static values with an
                                // empty topic title.
                                PublicUtils.enterPublish(mContext, preShowid, mTitle, mUrl, mActivityid, "", mData);
                            }

                            @Override
                            public void leftButtonClicked() {
                                HomeFragment.critClick = true;
                            }
                        });
                    }
                    break;
                case 4:
                    PublicUtils.enterPublish(mContext, preShowid, mTitle, mUrl, mActivityid, topicTitle, mData);
                    break;
            }
        }
    }
    /**
     * Publish state shared between starPublishRealLogic and enterPublish. It is set before the
     * network check and overwritten by every later call.
     */
    private static DiscoverDetaiModel mData;
    private static Activity mContext;
    private static UserVo mUseVo;

    /**
     * Replays the last prepared publish with preShowid 0 and no topic title. It does nothing until
     * starPublishRealLogic has stored an Activity.
     */
    public static void enterPublish() {
        if (mContext != null) {
            enterPublish(mContext, 0, mTitle, mUrl, mActivityid, "", mData);
        }
    }

    /**
     * Each extra is added only when it has a value, so LivePublishActivity sees a missing key
     * rather than an empty value; a preShowid of 0 means none. The topicVo extra is read from the
     * static mData, which starPublishRealLogic sets from the same argument. The publisher starts
     * with request code 333, and ApplyLiveCloseEvent is posted only after it has been started.
     */
    private static void enterPublish(Activity mActivity, int preShowid, String title, String url, String activityid, String topicTitle, DiscoverDetaiModel mDiscoverDetaiModeldata) {
        Intent intent = new Intent();
        intent.setClass(mActivity, LivePublishActivity.class);
        if (!StringUtil.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (preShowid != 0) {
            intent.putExtra("preShowid", preShowid);
        }
        if (!StringUtil.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!StringUtil.isEmpty(activityid)) {
            intent.putExtra("activityid", activityid);
        }
        if (!StringUtil.isEmpty(topicTitle)) {
            intent.putExtra("topicTitle", topicTitle);
        }
        if (mData != null) {
            intent.putExtra("topicVo", mData);
        }
        mActivity.startActivityForResult(intent, 333);
        EventBus.getDefault().post(new ApplyLiveCloseEvent());
    }

    /**
     * Maps a level to its badge drawable: 1–29 star, 30–69 moon, 70–159 sun, 160–299 crown,
     * 300–500 diamonds. Zero, negative and above-500 values all fall back to the star. Example:
     * "160" gives crown.
     */
    public static int getLiveResourceLevel(String mLevel){
        int level = StringUtil.string2int(mLevel);
        int mSourceId = R.drawable.ic_level_star;
        if (level > 0){
            if (0 < level && level <= 29){
                mSourceId = R.drawable.ic_level_star;
            }else if (29 < level && level <= 69){
                mSourceId = R.drawable.ic_level_moon;
            }else if (69 < level && level <= 159){
                mSourceId = R.drawable.ic_level_sun;
            }else if (159 < level && level <= 299){
                mSourceId = R.drawable.ic_level_crown;
            }else if (299 < level && level <= 500){
                mSourceId = R.drawable.ic_level_diamonds;
            }
        }
        return mSourceId;
    }

    /**
     * Uses the same bands as getLiveResourceLevel, set as the background with the number as text,
     * but levels above 500 get diamonds here instead of the star. Empty input leaves the view as
     * it is, and 0 or below hides it. Example: "75" shows " 75" on the sun background.
     */
    public static void setLevel(TextView mTextView, String mLevel){
        if(mTextView!=null&&!TextUtils.isEmpty(mLevel)){
            int level = StringUtil.string2int(mLevel);
            if(level<=0){
                mTextView.setVisibility(View.GONE);
            }else {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(" "+level);
                if (0 < level && level <= 29){
                    mTextView.setBackgroundResource(R.drawable.ic_level_star);
                }else if (29 < level && level <= 69){
                    mTextView.setBackgroundResource(R.drawable.ic_level_moon);
                }else if (69 < level && level <= 159){
                    mTextView.setBackgroundResource(R.drawable.ic_level_sun);
                }else if (159 < level && level <= 299){
                    mTextView.setBackgroundResource(R.drawable.ic_level_crown);
                }else if (299 < level && level <= 500){
                    mTextView.setBackgroundResource(R.drawable.ic_level_diamonds);
                }else {
                    mTextView.setBackgroundResource(R.drawable.ic_level_diamonds);
                }
            }
        }
    }

    /**
     * Counts of 100 or more show "99+", 99 shows "99", and 0 or below hides the badge.
     */
    public static void setUnReadNumber(TextView mTextView, int mNumber){
        if(mTextView==null) return;
        if(mNumber<=0){
            mTextView.setVisibility(View.GONE);
        }else {
            if(mNumber>=100){
                mTextView.setText("99+");
                mTextView.setVisibility(View.VISIBLE);
            }else {
                mTextView.setText(String.valueOf(mNumber));
                mTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Times of 0 or below hide the text but keep its space; other times are formatted as hours and
     * minutes by DateUtil.
     */
    public static void setTime1(TextView mTextView,long mTime){
        if(mTextView==null) return;
        if(mTime<=0){
            mTextView.setVisibility(View.INVISIBLE);
        }else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(DateUtil.getTimeFromFromat(mTime,"HH:mm"));
        }
    }

    /**
     * Empty or "3" hides the icon; "1" is female and any other value male, set as the image
     * source.
     */
    public static void setSex(ImageView mImageView,String mSex){
        if(mImageView==null) return;
        if(TextUtils.isEmpty(mSex)||"3".equals(mSex)){
            mImageView.setVisibility(View.GONE);
        }else {
            mImageView.setVisibility(View.VISIBLE);
            if("1".equals(mSex)){
                mImageView.setImageResource(R.drawable.user_femal);
            }else {
                mImageView.setImageResource(R.drawable.user_male);
            }
        }
    }

    /**
     * Shown only for exactly "1"; null, empty or any other value hides it. setUserV below follows
     * the same rule.
     */
    public static void setVip(ImageView mImageView,String mVip){
        if(mImageView==null) return;
        if("1".equals(mVip)){
            mImageView.setVisibility(View.VISIBLE);
        }else {
            mImageView.setVisibility(View.GONE);
        }
    }

    public static void setUserV(ImageView mImageView,String mUV){
        if(mImageView==null) return;
        if("1".equals(mUV)){
            mImageView.setVisibility(View.VISIBLE);
        }else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text hides with INVISIBLE, so the row keeps its height; setNickName behaves the same
     * way.
     */
    public static void setRemark(TextView mTextView,String mRemark){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mRemark)){
            mTextView.setVisibility(View.INVISIBLE);
        }else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mRemark);
        }
    }

    public static void setNickName(TextView mTextView,String mNickName){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mNickName)){
            mTextView.setVisibility(View.INVISIBLE);
        }else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mNickName);
        }
    }

    /**
     * With no photo url, a placeholder is set for sex "1" or "2". For any other sex the view is
     * not touched and keeps whatever it showed before.
     */
    public static void setUserPhoto(SimpleImageView mImageView,String mPhoto,String mSex){
        if(mImageView==null) return;
        if(TextUtils.isEmpty(mPhoto)){
            if("1".equals(mSex)){
                mImageView.setImageUrl(R.drawable.ic_radio_female_selected);
            }else if("2".equals(mSex)){
                mImageView.setImageUrl(R.drawable.ic_radio_male_selected);
            }
        }else {
            mImageView.setImageUrl(mPhoto);
        }
    }

    /**
     * Empty text collapses the view with GONE; setTextWithEmptyInvisable below keeps its space
     * with INVISIBLE instead.
     */
    public static void setTextWithEmptyGone(TextView mTextView,String mString){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mString)){
            mTextView.setVisibility(View.GONE);
        }else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mString);
        }
    }

    public static void setTextWithEmptyInvisable(TextView mTextView,String mString){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mString)){
            mTextView.setVisibility(View.INVISIBLE);
        }else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mString);
        }
    }

    /**
     * Empty input shows "0" without changing visibility, so a view hidden earlier stays hidden;
     * non-empty input also makes the view visible.
     */
    public static void setTextWithEmpty0(TextView mTextView,String mString){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mString)){
            mTextView.setText("0");
        }else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mString);

        }
    }

    /**
     * Always visible. Empty input clears the text and drops the prefix too. Example: prefix "ID:"
     * with "12" gives "ID:12", while an empty string gives "".
     */
    public static void setTextWithEmpty(TextView mTextView,String mPrefix,String mString){
        if(mTextView==null) return;
        mTextView.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(mString)){
            mTextView.setText("");
        }else {
            mTextView.setText(mPrefix+mString);
        }
    }

    public static void setTextWithEmpty(TextView mTextView,String mString){
        if(mTextView==null) return;
        mTextView.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(mString)){
            mTextView.setText("");
        }else {
            mTextView.setText(mString);
        }
    }

    /**
     * Prefix version of setTextWithEmptyGone: empty input hides the view, including its prefix.
     */
    public static void setTextWithEmptyGone(TextView mTextView,String mPrefix,String mString){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mString)){
            mTextView.setVisibility(View.GONE);
        }else {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(mPrefix+mString);
        }
    }


    /**
     * Empty input shows "0" and visibility is left untouched; setNumberDefault0 is the same.
     */
    public static void setUserBlances(TextView mTextView,String mString){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mString)){
            mTextView.setText(0+"");
        }else {
            mTextView.setText(mString);
        }
    }

    public static void setNumberDefault0(TextView mTextView,String mString){
        if(mTextView==null) return;
        if(TextUtils.isEmpty(mString)){
            mTextView.setText(0+"");
        }else {
            mTextView.setText(mString);
        }
    }

    // Drops trailing characters until the GBK byte length fits into maxBytes
    public static String subBytes(String str, int maxBytes) throws Exception {
        // Each recursive step removes one char and measures the rest in GBK again. Example with
        // maxBytes 3: "ab" plus one CJK char is 4 bytes in GBK, so one char is dropped and "ab" (2
        // bytes) is returned. Any exception, including one from a null str, is swallowed and str
        // is returned as it stands, so no checked exception escapes.
        try {
            if (str.getBytes("gbk").length > maxBytes) {
                str = str.substring(0, str.length() - 1);
                str = subBytes(str, maxBytes);
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Shortcut without the watch-count text view.
     */
    public static void setVideoTypeView(ImageView mImageView, VideoVo mVo, boolean isBigIcon) {
        setVideoTypeView(mImageView, mVo, isBigIcon, null);
    }

    /**
     * Picks a list-size or big-size icon. Password-protected videos show home_list_secret when
     * small and home_secret when big; otherwise live shows broadcast and replay shows playback.
     * The optional text view gets its label only for types "1" and "2"; for other types it is left
     * as is while the icon is hidden.
     */
    public static void setVideoTypeView(ImageView mImageView, VideoVo mVo, boolean isBigIcon, TextView mTextView) {
        if (mImageView != null) {
            if (mVo != null) {
                boolean isLive = "1".equals(mVo.getVideotype());
                int secretIcon = R.drawable.home_secret;
                if (isLive) {
                    if (mTextView != null) {
                        mTextView.setText("在看");
                    }
                    mImageView.setVisibility(View.VISIBLE);
                    if ("1".equals(mVo.getPasswd())) {
                        mImageView.setImageResource(!isBigIcon ? R.drawable.home_list_secret : secretIcon);
                    } else {
                        mImageView.setImageResource(isBigIcon ? R.drawable.home_broadcast : R.drawable.home_list_broadcast);
                    }
                } else if ("2".equals(mVo.getVideotype())) {
                    if (mTextView != null) {
                        mTextView.setText("看过");
                    }
                    mImageView.setVisibility(View.VISIBLE);
                    if ("1".equals(mVo.getPasswd())) {
                        mImageView.setImageResource(!isBigIcon ? R.drawable.home_list_secret : secretIcon);
                    } else {
                        mImageView.setImageResource(isBigIcon ? R.drawable.home_playback : R.drawable.home_list_playback);
                    }
                } else {
                    mImageView.setVisibility(View.GONE);
                }
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns num unchanged unless it is empty, "0" or "0.0", which all become "0". Other
     * spellings of zero, such as "0.00", pass through.
     */
    public static String rankNumFormat(String num) {
        if (!StringUtil.isEmpty(num) && !"0".equals(num) && !"0.0".equals(num)) {
            return num;
        }
        return "0";
    }

    /**
     * Values that already contain k or K are returned as they are. From 1000 up, the value is
     * divided by 1000 and printed with two decimals and a k: "1234" gives "1.23k" and "25000"
     * gives "25.00k". Below 1000 the string goes through string2int.
     */
    public static String numFormatK(String num) {
        if (StringUtil.isEmpty(num)){
            return "0";
        }
        if (num.contains("k")){
            return num;
        }
        if (num.contains("K")){
            return num;
        }
        DecimalFormat df = new DecimalFormat("#.00");
        double mNum = StringUtil.string2Double(num);
        if (mNum >= 1000){
            mNum = mNum/1000;
            return df.format(mNum)+"k";
        }
        return StringUtil.string2int(num)+"";
    }

    /**
     * The one loading dialog shared by showLoadingDialog and dismissLoadingDialog; only the most
     * recently shown dialog is tracked.
     */
    static ProgressDialog progressDialog;

    /**
     * Creates a new dialog on every call, closable by back but not by outside taps, and replaces
     * the tracked reference.
     */
    public static void showLoadingDialog(Activity activity) {
        progressDialog = RequestProgressDialogWrap.createProgressDialog(activity, R.string.progress_dialog_tip_type3, false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     * Nulls the reference after dismissing, so a second call does nothing.
     */
    public static void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Sends a device message, built from mVo as JSON and wrapped in an LXMessager, to the user id.
     * On success, type "1" or "2" logs the user out. Then the system conversation "400000" and the
     * private conversation with id are cleared, and that private conversation is removed. Errors
     * are only logged.
     */
    public static void sendMessage(ImDeviceVo mVo, final String id, final String type) {
        String message = InterfaceResultParser.getJsonFromDeviceVo(mVo);
        LXMessager mLXMessager = LXMessager.obtain(message);
        Log.i("RongIMHelper", "----userLogin---sendMessage---str= " + message);
        try {
            RongIMClient mRongIMClient = RongIMClient.getInstance();
            if (mRongIMClient != null){
                mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, id, mLXMessager, null, null,
                        new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                                Log.i("RongIMHelper", "----userLogin---onAttached---");
                            }
                            @Override
                            public void onSuccess(Message message) {
                                if (type.equals("1") || type.equals("2")) {
                                    PublicUtils.logout();
                                }
                                Log.i("RongIMHelper", "----userLogin---onSuccess---getTargetId= " + message.getTargetId());
                                RongIMClient.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, "400000");
                                RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, id);
                                RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, id);
                            }
                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                Log.i("RongIMHelper", "----userLogin---onError---message= " + message.getExtra() + " id= " + message.getTargetId() + " code= " + errorCode.getValue());
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the session in this order: posts CloseMainEvent, resets diamond_save_time to -1,
     * removes the push alias, clears the Sina, WeChat and QQ logins, clears the stored user, and
     * logs out of RongIM. It then opens the login screen and finishes the current activity. Every
     * step uses Foreground.currentActivity, so a foreground Activity must exist.
     */
    public static void logout() {
        EventBus.getDefault().post(new CloseMainEvent());
        PreferencesUtils.putInt("diamond_save_time",-1);
        UmPushUtil.getInstance().deleteAlias(Foreground.currentActivity);
        SinaLoginUtil sinaLoginUtil = new SinaLoginUtil(Foreground.currentActivity,null);
        sinaLoginUtil.deleteLogin();
        WechatLoginUtil wechatLoginUtil = new WechatLoginUtil(Foreground.currentActivity,null);
        wechatLoginUtil.deleteLogin();
        QQLoginUtil mQQLoginUtil = new QQLoginUtil(Foreground.currentActivity,null);
        mQQLoginUtil.deleteLogin();
        UserInfoUtil.cleanUserInfo(Foreground.currentActivity);
        RongIMHelper.getInstance().LoginOut();
        Intent gotoLoginIntent= new Intent();
        gotoLoginIntent.setClass(Foreground.currentActivity,UserLoginActivity.class);
        // REORDER_TO_FRONT brings an existing login activity in the task to the front instead of
        // creating another.
        gotoLoginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Foreground.currentActivity.startActivity(gotoLoginIntent);
        Foreground.currentActivity.finish();
    }

    /**
     * Requests diamond activation only while Global.DIAMOND_NUMS is above 0 and
     * Global.IS_DIAMOND_SHOW is false. The response message is posted as an ActiveDiamodEvent, and
     * failures are ignored.
     */
    public static void activeDiamond(final Context context) {
        Log.i("liveapp", "-----activeDiamond----DIAMOND_NUMS= " + Global.DIAMOND_NUMS + " isShow= " + Global.IS_DIAMOND_SHOW);
        if (Global.DIAMOND_NUMS > 0 && !Global.IS_DIAMOND_SHOW) {
            BaseRequest request = new BaseRequest();
            RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).activeDiamond(RequestJsonBody.getInstance().getRequestBody(request))).subscribe(new DefaultObservers<BaseResponse<MsgVo>>() {
                @Override
                public void onResponse(BaseResponse<MsgVo> response) {
                    Log.i("liveapp", "-------activeDiamond----onResponse---" + String.valueOf(response.data));
                    ActiveDiamodEvent event = new ActiveDiamodEvent();
                    event.setMsgVo(response.data);
                    EventBus.getDefault().post(event);
                }

                @Override
                public int onFailure(String errCode, String message) {
                    return RESULT_NORMAL;
                }
            });
        }
    }
}
