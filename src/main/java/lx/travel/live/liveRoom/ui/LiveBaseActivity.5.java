package lx.travel.live.liveRoom.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import io.rong.imlib.RongIMClient;
import java.util.ArrayList;
import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.model.request.BuyGiftRequestModel;
import lx.travel.live.liveRoom.model.response.BuyGiftModel;
import lx.travel.live.liveRoom.model.response.DynamicLotteryListModel;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.GiftDateUtil;
import lx.travel.live.liveRoom.utils.GiftUtil;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.ReplyWrap;
import lx.travel.live.liveRoom.view.dialog.giftDialog.DialogGift;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.lotteryDialog.DialogLottery;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogShareGraph;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.utils.AnimationAbsListener;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.frame.FrameAnimations;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.GiftInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;

/**
 * 描述: 直播间基础功能
 */

public abstract class LiveBaseActivity extends TopBarBaseActivity implements ShareUtilCallBack, LiveConstants,
        CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack,
        RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack, RongIMClient.ChatRoomActionListener, Runnable,
        LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {
    /**
     * Static, so it is shared by every live-room activity. The code uses 0, 1 and 2. 0 and 1 get
     * the "live now" share text; 2 gets the video share text, hides the connection icon, and is
     * the only value that never skips the blurred background load.
     */
    public static int STATE_LIVE = 0;

    LottieAnimationView img_loading;
    View live_loading;
    FrameAnimations frameAnimations;

    protected LinearLayout llHostUser;

    protected VideoVo mLiveVo;//直播间信息，非常重要，收集了直播间所有信息
    protected TextView tvNickName;//用户昵称

    protected ReplyWrap mReplywarp;

    protected TextView tvMoney;
    protected CommonInputBar commonInputBar;

    protected FrameLayout fr_view;

    protected View layoutLiveTop;
    protected View layoutLiveBotton;

    protected DialogGift mDialogGift;

    protected TextView tvHostUserID, tvFollow;
    protected SimpleImageView sivUserPhoto;
    protected ImageView ivImagecover, ivUseV;

    protected View uiView;//直播间中所有非Activity界面内容的跟View，用于隐藏和显示
    protected ImageView ivGiftRedpackage_v, ivGiftRedpackage_h;//横竖屏发红包的图标
    protected ImageView ivConnection_v;

    protected int start;

    public boolean isRunning;
    private int topviewHeight;
    private int rootViewHeight;
    private int rootViewWidth;

    private OnClickLimitListener mBaseOnClickLimitListener;

    protected DialogLottery lotteryDialog;
    protected ArrayList<DynamicLotteryListModel> mLotteryData;

    protected ImageView sivLiveBackground;
    protected ShareDialog shareDialog;

    //更新连接情况    用在显示连麦界面的判断中
    protected void updateConnectionState() {
        // The connection icon shows only in a room whose livetype is 2 and when STATE_LIVE is not
        // 2. The 3000 ms notice is added only in portrait with STATE_LIVE 1.
        if (ivConnection_v != null) {
            if (STATE_LIVE != 2 && 2 == mLiveVo.getLivetype()) {
                ivConnection_v.setVisibility(View.VISIBLE);
                if (!isLandScape() && STATE_LIVE == 1) {
                    showConNotice(3000);
                }

            } else {
                ivConnection_v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * False when there is no logged-in user id. A null userID also gives false, because equals is
     * called on the stored id.
     */
    protected boolean isMyself(String userID) {
        if (userInfo == null || userInfo.getUserid() == null) {
            return false;
        }
        return userInfo.getUserid().equals(userID);
    }

    //是否连麦 直播间
    protected boolean isConnectionRoom() {
        // True only when room info is present and livetype is 2.
        return mLiveVo != null && 2 == mLiveVo.getLivetype();
    }

    //是否是主播 己方
    protected boolean isHostSelf() {
        // Without room info the viewer is never treated as the host.
        if (mLiveVo == null) return false;
        return userInfo.getUserid().equals(mLiveVo.getUserid());
    }


    //显示封面
    protected void showImageCover() {
        // Fades in only from GONE. setFillAfter keeps full alpha after 300 ms. The room UI is
        // hidden and the soft keyboard is force-closed while the cover shows.
        if (ivImagecover != null && ivImagecover.getVisibility() == View.GONE) {
            AlphaAnimation translateAnim = new AlphaAnimation(0.0f, 1.0f);
            translateAnim.setDuration(300);
            translateAnim.setFillAfter(true);
            if (ivImagecover != null) {
                ivImagecover.setVisibility(View.VISIBLE);
            }
            ivImagecover.startAnimation(translateAnim);
        }
        if (uiView != null && uiView.getVisibility() == View.VISIBLE) {
            uiView.setVisibility(View.GONE);
        }
        if (commonInputBar != null) {
            commonInputBar.closeSoftInputForce(true);
        }
    }

    //隐藏封面
    protected void hideImageCover() {
        // Only fades out a cover that is visible, and only shows uiView if it was GONE, so
        // repeated calls do nothing.
        if (ivImagecover != null && ivImagecover.getVisibility() == View.VISIBLE) {
            AlphaAnimation translateAnim = new AlphaAnimation(1.0f, 0.0f);
            translateAnim.setDuration(300);
            translateAnim.setFillAfter(true);
            translateAnim.setAnimationListener(new AnimationAbsListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is posted to run after the animation callback returns. setFillAfter
                    // keeps the view at alpha 0 until then.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ivImagecover != null) {
                                ivImagecover.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            ivImagecover.startAnimation(translateAnim);
        }
        if (uiView != null && uiView.getVisibility() == View.GONE) {
            uiView.setVisibility(View.VISIBLE);
        }
    }


    //隐藏后台界面
    protected void hidePauseView() {
        hideImageCover();
    }


    //更新背景图片
    protected void updateBackGround(String backUrl) {
        // The default drawables are set first, so they stay in place when no URL is found or
        // STATE_LIVE is 0.
        if (mActivity == null || mActivity.isFinishing()) return;
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.live_watch_bg);
        sivLiveBackground.setBackground(drawable);
        ivImagecover.setBackgroundResource(R.drawable.shape_mine_bg);
        String url = "";
        // mLiveVo's URL wins whenever mLiveVo exists. backUrl is used only when there is no room
        // info.
        if (mLiveVo == null) {
            if (!TextUtils.isEmpty(backUrl)) {
                url = backUrl;
            } else {
                url = "";
            }
        } else {
            url = mLiveVo.getUrl();
        }
        if (!StringUtil.isEmpty(url) && STATE_LIVE != 0) {
            ImageLoader.LoadImageFuzzy(mActivity, sivLiveBackground, url);
            ImageLoader.LoadImageFuzzy(mActivity, ivImagecover, url);
        }
    }

    protected void startLoadingAnima() {
        live_loading.setVisibility(View.VISIBLE);
        // Created once and reused. reseat() runs before each start() so every call starts the
        // sequence again.
        if (null == frameAnimations) {
            frameAnimations = new FrameAnimations(this, R.array.live_loading, img_loading, 40);
        }
        frameAnimations.reseat();
        frameAnimations.start();
    }

    protected void stopLoadingAnima() {
        if (live_loading != null && live_loading.getVisibility() == View.VISIBLE) {
            live_loading.setVisibility(View.GONE);
        }

        if (frameAnimations != null) {
            frameAnimations.stop();
        }
    }

    protected void showTopLayout() {
        // Both the isRunning check and the visibility check must pass. The view is made visible
        // before it slides from -topviewHeight down to 0, so the slide-in can be seen.
        if (layoutLiveTop != null && isRunning && layoutLiveTop.getVisibility() == View.GONE) {
            layoutLiveTop.setVisibility(View.VISIBLE);
            ValueAnimator animator = ObjectAnimator.ofFloat(layoutLiveTop, View.Y, -topviewHeight, 0);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layoutLiveTop.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    protected void hideTopLayout() {
        if (layoutLiveTop != null && isRunning && layoutLiveTop.getVisibility() == View.VISIBLE) {
            // The bar stays visible during the 300 ms slide-up and turns GONE only when the
            // animation ends.
            ValueAnimator animator = ObjectAnimator.ofFloat(layoutLiveTop, View.Y, 0, -topviewHeight);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layoutLiveTop.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    protected void showBottonLayout() {
        if (layoutLiveBotton != null && isRunning) {
            layoutLiveBotton.setVisibility(View.VISIBLE);
        }
    }

    protected void hideBottonLayout() {
        if (layoutLiveBotton != null && isRunning) {
            layoutLiveBotton.setVisibility(View.GONE);
        }
    }


    protected void updateUIWhereSelf() {
        //如果是主播自己
        if (isHostSelf()) {
            ivGiftRedpackage_v.setVisibility(View.GONE);
            ivGiftRedpackage_h.setVisibility(View.GONE);
        } else {
            ivGiftRedpackage_v.setVisibility(View.VISIBLE);
            ivGiftRedpackage_h.setVisibility(View.VISIBLE);
        }
    }


    //更新主播头像
    protected void updateUserPhoto() {
        PublicUtils.setUserPhoto(sivUserPhoto, mLiveVo.getPhoto(), mLiveVo.getSex());
        if (sivUserPhoto != null) {
            sivUserPhoto.setOnClickListener(mBaseOnClickLimitListener);
        }
        PublicUtils.setUserV(ivUseV, mLiveVo.getStar());
        if (mLiveVo != null && !TextUtils.isEmpty(mLiveVo.getNickname())) {
            // The nickname is shortened with subStringCN to a limit of 6 and is left unchanged
            // when empty.
            tvNickName.setText(StringUtil.subStringCN(mLiveVo.getNickname(), 6));
        }
    }

    //更新关注按钮
    protected void updateFocusText() {
        // In your own room only the follow button is hidden. Otherwise contact "0" shows the
        // follow button and host info, and any other value hides them all.
        if (isMyself(mLiveVo.getUserid())) {
            tvFollow.setVisibility(View.GONE);
        } else {
            if ("0".equals(mLiveVo.getContact())) {
                tvFollow.setVisibility(View.VISIBLE);
                tvNickName.setVisibility(View.VISIBLE);
                tvHostUserID.setVisibility(View.VISIBLE);
                llHostUser.setVisibility(View.VISIBLE);
                tvFollow.setOnClickListener(mBaseOnClickLimitListener);
            } else {
                tvFollow.setVisibility(View.GONE);
                tvNickName.setVisibility(View.GONE);
                tvHostUserID.setVisibility(View.GONE);
                llHostUser.setVisibility(View.GONE);
            }
        }
    }

    //更新主播信息回调
    @Override
    public void updatePersonCall(UserVo call) {
        // Ignores null callbacks and users other than this room's host. Only the host's follow
        // state is copied into mLiveVo.
        if (call == null) return;
        if (mLiveVo != null && tvFollow != null) {
            if (mLiveVo.getUserid().equals(call.getUserid())) {
                mLiveVo.setContact(call.getContact());
                updateFocusText();
            }
        }
    }

    //更新未读消息数
    @Override
    public void updateRedPoint() {
        if (mActivity != null && !mActivity.isFinishing()) {
            // Runs on the UI thread and returns at once while the activity is finishing.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RongIMClient.getInstance().getTotalUnreadCount();
                }
            });

        }

    }

    /**
     * mLiveVo only ever keeps the larger count, but the label always shows the incoming one. With
     * a stored "120" and an incoming "100", mLiveVo stays at 120 while the label shows 100.
     * Updates may come from off the UI thread, so the label is set through runOnUiThread.
     */
    public void updateMengNumber(String showcoin) {
        if (!TextUtils.isEmpty(showcoin) && mLiveVo != null) {
            final int newShowcoin = StringUtil.string2int(showcoin);
            int currentShowcoin = StringUtil.string2int(mLiveVo.getShowcoin());
            if (newShowcoin > currentShowcoin) {
                if (mLiveVo != null) {
                    mLiveVo.setShowcoin(showcoin);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvMoney != null)
                            tvMoney.setText(" " + PublicUtils.rankNumFormat("" + newShowcoin));
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvMoney != null)
                            tvMoney.setText(" " + PublicUtils.rankNumFormat("" + newShowcoin));
                    }
                });
            }
        }
    }

    private LoadUserInfo loaduserinfo;

    //加载用户信息
    @Override
    public void LoadUserInfo(String userID) {
        // Created on first use and reused for every later lookup.
        if (loaduserinfo == null) {
            loaduserinfo = new LoadUserInfo(this);
        }
        loaduserinfo.loadUserDetailInfo(userID, mLiveVo, STATE_LIVE, this, this);
    }

    protected void showDialogGift() {
        if (isFinishing()) return;
        // The gift dialog and the lottery dialog keep each other out: neither opens while the
        // other is showing.
        if (lotteryDialog != null && lotteryDialog.isShowing()) return;
        GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack = new GiftUtil.OnSendGiftCallBack() {
            @Override
            public void OnSendGift(GiftListModel model, String giftBatchNumber) {
                BuyGiftRequestModel requestModel = new BuyGiftRequestModel();
                requestModel.showId = StringUtil.string2int(mLiveVo.getId());
                requestModel.giftId = StringUtil.string2int(model.getId());
                requestModel.index = StringUtil.string2int(model.getmIndex());
                requestModel.nums = StringUtil.string2int(model.getNums());
                requestModel.giftBatchNumber = giftBatchNumber;
                requestModel.pid = 5;
                // Only source types "1" and "2" send a purchase request; any other type sends
                // nothing. Each reply updates different balance fields on userInfo and persists
                // them through saveUserInfo.
                if (model.getGiftSourceType().equals("1")) {
                    RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                            .subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>() {
                                @Override
                                public void onResponse(BaseResponse<BuyGiftModel> response) {
                                    if (response != null && response.data != null) {
                                        BuyGiftModel model = response.data;
                                        userInfo.setAccount(model.account + "");
                                        userInfo.setLevel(model.level + "");
                                        userInfo.setLimit(model.limit);
                                        saveUserInfo(userInfo);
                                    }
                                }
                            });
                } else if (model.getGiftSourceType().equals("2")) {
                    LogApp.e("GiftLog", "------giftBatchNumber----22-------" + requestModel.giftBatchNumber);
                    RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyStarGift(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                            .subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>() {
                                @Override
                                public void onResponse(BaseResponse<BuyGiftModel> response) {
                                    if (response != null && response.data != null) {
                                        BuyGiftModel model = response.data;
                                        userInfo.setReceiveAbleAmount(model.receiveAbleAmount);
                                        userInfo.setUniosAmount(model.uniosAmount);
                                        userInfo.setIosAmount(model.iosAmount);
                                        saveUserInfo(userInfo);
                                    }
                                }
                            });
                }
            }

            @Override
            public void OnRecharge() {

            }

            @Override
            public void onSendRedPacket() {

            }

            @Override
            public void giftDialogDismiss() {

            }

        };


        // Gift data must be loaded before the dialog opens. When it is missing, the cached gift
        // info is cleared and reloaded, and the dialog opens only from the success callback.
        if (GiftDateUtil.getInstace().hasDate()) {
            if (mDialogGift == null) {
                mDialogGift = new DialogGift(mActivity);
            }
            if (isFinishing() || mDialogGift.isShowing()) {
                return;
            }
            mDialogGift.showDialog(mOnSendGiftCallBack);
        } else {
            GiftInfoUtil.cleanGiftInfo(mActivity);
            GiftDateUtil.getInstace().loadDate(this, new GiftDateUtil.GiftDateCallBack() {
                @Override
                public void requestSuccess() {
                    if (mDialogGift == null) {
                        mDialogGift = new DialogGift(mActivity);
                    }
                    // Checked again because the load finishes asynchronously and the activity may
                    // be finishing by then.
                    if (isFinishing() || mDialogGift.isShowing()) {
                        return;
                    }

                    mDialogGift.showDialog(mOnSendGiftCallBack);
                }
            });

        }
    }

    private void showLotteryDialog() {
        if (lotteryDialog == null) {
            lotteryDialog = new DialogLottery(this, this);
        }
        if (lotteryDialog.isShowing()) return;

        if (mDialogGift != null && mDialogGift.isShowing()) return;

        lotteryDialog.showDialog(mLiveVo, mLotteryData, new DialogLottery.LotteryCallBack() {
            @Override
            public void UpdateLottoryNumber(int num, int isShare, int share) {
                if (mLiveVo == null) return;
                mLiveVo.setLotterynumbs(num);
                mLiveVo.setIsShare(isShare);
                mLiveVo.setSharePersion(share);
            }

            @Override
            public void SendLottoryResult(String name, String gift, String type) {
                // Result type "1" posts no chat message. Type "3" is flagged as a big gift. Every
                // other result is sent as message type "9".
                if (mReplywarp == null || userInfo == null || type.equals("1"))
                    return;
                int isBigGiftType = type.equals("3") ? 1 : 0;
                MsgVo msg = new MsgVo();
                msg.setUserid(userInfo.getUserid());
                msg.setNickname(userInfo.getNickname());
                msg.setLevel(StringUtil.string2int(userInfo.getLevel()));
                msg.setPhoto(userInfo.getPhoto());
                msg.setStar(userInfo.getStar());
                msg.setSex(userInfo.getSex());
                msg.setContent(name);
                msg.setUrl(gift);
                msg.setIsBigGiftType(isBigGiftType);
                msg.setName(name);
                sendMessage(msg, "9");
            }

            @Override
            public void startCount() {
                startCountTime();
            }
        });
    }

    DialogShareGraph dialogShareGraph;

    public void showDialogShareGraph() {
        // Created once and reused. A second call while it is showing does nothing.
        if (dialogShareGraph == null) {
            dialogShareGraph = new DialogShareGraph(this, this);
        }
        if (dialogShareGraph.isShowing()) return;
        dialogShareGraph.showDialog(mLiveVo, isLandScape(), fr_view);
    }

    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, this);

        }
        String postName = "";
        // Any other state leaves the share title empty.
        switch (STATE_LIVE) {
            case 0:
            case 1:
                postName = mLiveVo.getNickname() + "正在直播，快来围观！";
                break;
            case 2:
                postName = mLiveVo.getNickname() + "的这段视频太赞了，快来围观！";
                break;
        }
        // The dialog is sized from the stored root view width and height before it is shown.
        shareDialog.setWidthAndHeight(rootViewWidth, rootViewHeight);

        shareDialog.showDiglog(mLiveVo.getShareUrl(), mLiveVo.getUrl(), postName, "看遍直播，就爱星河这个味儿!", "直播");
    }

}
