package lx.travel.live.liveRoom.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import io.rong.imlib.RongIMClient;

import lx.travel.live.Foreground;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.model.request.BuyGiftRequestModel;
import lx.travel.live.liveRoom.model.request.LiveCommentRequestModel;
import lx.travel.live.liveRoom.model.response.BuyGiftModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.PersonWrap;
import lx.travel.live.liveRoom.utils.ReplyWrap;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.lotteryDialog.DialogLottery;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.praised_share_comment_vo.PraiseShareCommentVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.ShareRequestModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;

public abstract class LiveBaseActivity extends TopBarBaseActivity
        implements ShareUtilCallBack, LiveConstants, CommonInputBar.CommonInputBarDelegate,
        LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack,
        RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack,
        RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback,
        GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {

    protected static final String TAG = LiveBaseActivity.class.getSimpleName();
    protected VideoVo mLiveVo;
    /**
     * STATE_LIVE is static, so every live-room activity shares one value, and a value left by one
     * room is seen by the next.
     */
    public static int STATE_LIVE = 0;

    /**
     * 主播端接到的点赞  为了减少网络请求   累计后一次发送
     **/
    private int mCountPraisedNumberInTime;

    /**
     * 当间隔时间中产生点赞行为时，不继续累加点赞次数
     **/
    private boolean mIsInCommintPraisedNumber;

    protected DialogLottery lotteryDialog;

    protected LiveEffectWrap mLiveEffectWrap;

    protected ReplyWrap mReplywarp;

    /**
     * 弹幕和守护
     */
    protected PersonWrap mPersonWarp;

    protected FrameLayout fr_view;

    boolean mHostHasBeenCalled;

    protected boolean isNeedInterruptPush; //是否需要打断 推流

    protected boolean isBroadcastRegist;

    protected BroadcastReceiver connectionReceiver;

    protected View viewRecord;

    protected CommonInputBar commonInputBar;

    PhoneStateListener mPhoneStateListener;

    Handler mHandler;

    /**
     * The body is empty, and the type code "112" alone carries the pause signal. "113" does the
     * same for resume.
     */
    public void sendMessagePause() {
        sendMessage(new MsgVo(), "112");
    }

    public void sendMessageResume() {
        sendMessage(new MsgVo(), "113");
    }

    private void payBarrage(final String comment) {
        BuyGiftRequestModel model = new BuyGiftRequestModel();
        model.showId = StringUtil.string2int(mLiveVo.getId());
        model.pid = 35;
        model.comment = comment;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>() {

                    @Override
                    public void onResponse(BaseResponse<BuyGiftModel> data) {
                        // A null response or payload ends here without any change. Account and
                        // level are saved only when userInfo exists.
                        if (data == null || data.data == null) {
                            return;
                        }
                        BuyGiftModel newdata = data.data;
                        if (newdata == null) {
                            return;
                        }

                        if (userInfo != null) {
                            userInfo.setAccount(newdata.account + "");
                            userInfo.setLevel(newdata.level + "");
                            UserInfoUtil.saveUserInfo(userInfo, mActivity);//记录用户信息
                        }
                    }
                });
    }


    private void ChangeWord(final String str, final String type, long commentId) {
        LiveCommentRequestModel model = new LiveCommentRequestModel();
        model.content = str;
        model.showid = mLiveVo.getId();
        model.test = "yse";
        if (-1 != commentId) {//大于等于0为已发了消息，小于0则为未发消息只调接口，兼容支持2者消息
            model.commentId = commentId;
        }
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).wordFilter(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<MsgVo>>() {
            @Override
            public void onResponse(BaseResponse<MsgVo> response) {
                // The whole response path runs only on success. A null data yields a new message
                // built from the raw input text, while a returned message keeps the filtered
                // content.
                PublicUtils.activeDiamond(Foreground.currentActivity);
                MsgVo data = response.data;
                if (data == null) {
                    data = new MsgVo();
                    data.setContent(str);
                } else {
                    data.setContent(data.getContent());
                }

                data.setType(type);

                // The server's mix and level override the stored user only when they are present.
                // The message then always carries the stored identity and level, so a level of 0
                // from the server leaves the old level in place.
                if (userInfo != null) {
                    if (!StringUtil.isEmpty(data.getMix())) {
                        userInfo.setMix(data.getMix());//接口返回为空则取preference中数据
                    }

                    if (data.getLevel() > 0) {//接口返回为空则取preference中数据
                        userInfo.setLevel(data.getLevel() + "");
                    }

                    data.setUserid(userInfo.getUserid());
                    data.setNickname(userInfo.getNickname());
                    data.setPhoto(userInfo.getPhoto());
                    data.setLevel(StringUtil.string2int(userInfo.getLevel()));

                    UserInfoUtil.saveUserInfo(userInfo, mActivity);//记录用户信息
                }

                if (STATE_LIVE == 0) {
                    data.setIsCompere("YES");
                } else {
                    data.setIsCompere("NO");
                }

                if ("3" == type) {
                    sendMessage(data, "3");
                } else if ("13" == type) {
                    //调接口扣费成功后发文字消息---------------------------------------------------------------
                    payBarrage(data.getContent());
                }
            }

            @Override
            public void handleResult(BaseResponse<MsgVo> response) {
                super.handleResult(response);
                // Code "-25" from the word filter closes the room. Other codes get only the
                // default handling in super.
                if ("-25".equals(response.code)) {
                    closeActivity();
                }
            }
        });
    }


    /***
     * 点击直播间空白处点赞
     * @param e
     */
    @Override
    public void onSingleTap(MotionEvent e) {
        if (viewRecord.getVisibility() == View.VISIBLE) {
            return;
        }
        // Likes are counted only in viewer rooms. STATE_LIVE 0 is the side that ChangeWord marks
        // as compere, and 2 is excluded too, as is the host's own room. mLiveVo must be present
        // because the delay is read from it.
        if (STATE_LIVE == 0 || STATE_LIVE == 2
                || mLiveVo == null || isHostSelf()) {
            return;
        }

        /***点赞 先立即显示飘心动画   后走接口---------------------------------------------------------------***/
        mCountPraisedNumberInTime++;
        addlikeAnim(e, fr_view);

        // While a flush is pending, a tap only bumps the counter and plays the heart animation.
        // Only the first tap of a window schedules the runnable, so five quick taps lead to one
        // praiseOperation call with count "5".
        if (mIsInCommintPraisedNumber) {
            return;
        }
        mIsInCommintPraisedNumber = true;
        int delay;
        try {
            delaytime = Double.parseDouble(mLiveVo.getDelaytime());
            LogApp.d(TAG, "点赞时间------delaytime————————" + delaytime);
        } catch (Exception e1) {
            delaytime = 1d;
        }
        // The flush delay is 250 ms scaled by the room's delaytime. For example, "2" gives 500 ms
        // and "0.5" gives 125 ms. A null or unparsable value is caught and falls back to 1, giving
        // 250 ms.
        delay = (int) (250 * delaytime);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count string is built before the reset. Swapping these two lines would pass
                // "0". The flag is cleared last, so the next tap opens a new window.
                praiseOperation("1", "", "" + mCountPraisedNumberInTime, null, "");
                mCountPraisedNumberInTime = 0;
                mIsInCommintPraisedNumber = false;
            }
        }, delay);
    }

    private double delaytime;

    boolean force_close;

    /***
     * 注册电话呼入广播
     */
    protected void initPhoneCallingListener() {
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                //根据电话状态来处理语音，
                //state:电话状态
                //incomingNumber：暴露来电者的手机号码
                switch (state) {
                    // RINGING sets the flag, and IDLE calls PhoneCallIDLE only after a ring has
                    // been seen. An IDLE report with no ring before it does nothing, and the flag
                    // is always cleared afterwards.
                    case TelephonyManager.CALL_STATE_RINGING:
                        //电话铃声响起的时候，当有电话进来的时候自动触发
                        mHostHasBeenCalled = true;
                        PhoneCallRinging();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        //电话待机状态，当电话挂断以后也会触发
                        if (mHostHasBeenCalled) {
                            //来电，去电，挂断
                            PhoneCallIDLE();
                        }
                        mHostHasBeenCalled = false;
                        break;
                }
            }
        };
        //开始监听电话的状态
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    protected void updateInputBar() {
        if (commonInputBar != null) {
            commonInputBar.showChatInputBar();
        }
    }

    protected void hideInputBar() {
        if (commonInputBar != null) {
            commonInputBar.getMsgContentEdit().setText("");
        }
    }

    protected void shareOperation(SHARE_MEDIA media, String shareSrc) {
        ShareRequestModel model = new ShareRequestModel();
        if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId())) {
            model.showid = mLiveVo.getId();
        }

        // WEIXIN_CIRCLE sends shareType "1" and any other platform sends "2". A null media, empty
        // shareSrc or missing room id leaves that field unset.
        if (media != null) {
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                model.shareType = "1";
            } else {
                model.shareType = "2";
            }
        }
        if (!StringUtil.isEmpty(shareSrc)) {
            model.shareSrc = shareSrc;
        }

        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).shareOperation(RequestJsonBody.getInstance()
                .getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<PraiseShareCommentVo>>() {

            @Override
            public void onResponse(BaseResponse<PraiseShareCommentVo> data) {
                PraiseShareCommentVo vo = data.data;
                if (userInfo != null && vo != null) {
                    if (userInfo != null && !StringUtil.isEmpty(vo.getLevle())) {
                        userInfo.setLevel(vo.getLevle());
                    }
                    if (userInfo != null && !StringUtil.isEmpty(vo.getMix())) {
                        userInfo.setMix(vo.getMix());
                    }
                    if (userInfo != null && !StringUtil.isEmpty(vo.getAccount())) {
                        userInfo.setAccount(vo.getAccount());
                    }
                    saveUserInfo(userInfo);//记录用户信息
                }

                if (!StringUtil.isEmpty(vo.getLotterynumbs())) {
                    mLiveVo.setLotterynumbs(StringUtil.string2int(vo.getLotterynumbs()));
                }
                mLiveVo.setIsShare(vo.getIsShare());
                mLiveVo.setSharePersion(vo.getSharePersion());
                // After a successful share the lottery button is enabled and its state is
                // refreshed.
                if (lotteryDialog != null) {
                    lotteryDialog.setIsCanLottery(true);
                    lotteryDialog.updateLotteryState();//处理抽奖按钮能否点击状态
                }
            }

            @Override
            public int onFailure(String code, String msg) {
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }

    protected void praiseOperation(String videotype, String type, final String count, SHARE_MEDIA media, String shareSrc) {
        ShareRequestModel model = new ShareRequestModel();
        if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId())) {
            model.showid = mLiveVo.getId();
        }
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).videoOperation(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<PraiseShareCommentVo>>() {

            @Override
            public void onResponse(BaseResponse<PraiseShareCommentVo> data) {
                PublicUtils.activeDiamond(mActivity);
            }

            @Override
            public int onFailure(String code, String msg) {
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // While the input bar is visible, back does nothing here. ExitLogic(1) runs only when the
        // bar is hidden.
        if (commonInputBar != null && commonInputBar.isBarVisable()) {
            return;
        } else {
            ExitLogic(1);
        }
    }


    protected void RegisterNetWorkReceiver() {
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (mobNetInfo != null && wifiNetInfo != null && !mobNetInfo.isConnected()) {
                        wifiNetInfo.isConnected();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The flag keeps a second call from registering again. connectionReceiver is still
        // replaced by a new instance on every call.
        if (!isBroadcastRegist) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // registerReceiver returns the current sticky broadcast or null. isBroadcastRegist is
            // set only when it returned one, and UnRegisterNetWorkReceiver unregisters only when
            // the flag is set.
            if (registerReceiver(connectionReceiver, filter) != null) {
                isBroadcastRegist = true;
            }
        }
    }

    protected void UnRegisterNetWorkReceiver() {
        if (connectionReceiver != null && isBroadcastRegist) {
            // The flag is cleared and the field nulled, so a second call is a no-op.
            isBroadcastRegist = false;
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }


    @Override
    public void GoSayToUser(final String name) {
        // The text is filled in after 100 ms. For name "Tom" the field becomes "@Tom " and the
        // cursor goes to the end, at 5.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commonInputBar != null) {
                    EditText msgContentEdit = commonInputBar.getMsgContentEdit();
                    msgContentEdit.setText("@" + name + " ");
                    msgContentEdit.setSelection(VdsAgent.trackEditTextSilent(msgContentEdit).toString().length());
                    updateInputBar();
                }
            }
        }, 100);
    }


    DialogBindPhone certificationDialog;

    @Override
    public void goConversation(final UserVo uservo) {
        // A stored PHONE_BIND of "1" goes straight to the conversation. Otherwise the binding
        // dialog is shown, and on success "1" is stored so that later calls skip it.
        if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared before leaving so this navigation is not treated as one that
                    // interrupts the push stream.
                    isNeedInterruptPush = false;
                    PublicUtils.goConversation(mActivity, uservo);
                }
            });
        } else {
            certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                @Override
                public void bindPhoneSuccess() {
                    certificationDialog.dialogDismiss();
                    PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                    isNeedInterruptPush = false;
                    //绑定成功立即至会话页
                    PublicUtils.goConversation(mActivity, uservo);
                }
            });
            certificationDialog.showDialog();
        }
    }

    @Override
    public void setHouseManager(UserVo uservo, HouseManageVo vo) {
        if (mReplywarp != null) {
            MsgVo msgVo = new MsgVo();
            if (userInfo != null) {
                msgVo.setUserid(userInfo.getUserid());
                msgVo.setNickname(userInfo.getNickname());
                msgVo.setLevel(StringUtil.string2int(userInfo.getLevel()));
            }
            msgVo.setControlUser(uservo.getNickname());
            // Type 1 grants field control and sends "401". Any other type revokes it and sends
            // "402". Nothing is sent when mReplywarp is null.
            if (vo.getType() == 1) {
                msgVo.setContent("主播把" + uservo.getNickname() + "设置成场控");
                sendMessage(msgVo, "401");
            } else {
                msgVo.setContent("主播取消了" + uservo.getNickname() + "的场控");
                sendMessage(msgVo, "402");
            }
        }
    }

    @Override
    public void goUserHomePage(final UserVo uservo, final int liveState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isNeedInterruptPush = false;
                PublicUtils.goUserHome(mActivity, uservo.getUserid(), liveState);
            }
        });
    }


    /**
     * 跳转直播结束页
     *
     * @param vo
     */
    protected void goLiveEnd(MsgVo vo) {
        // The end stats are copied from vo even when the conflict check below then skips the end
        // page.
        if (vo != null) {
            mLiveVo.setOpt4(vo.getOpt4());
            mLiveVo.setShowcoin(vo.getShowcoin());
            mLiveVo.setFans(vo.getFans());
        }
        //有登录冲突时不跳转结束页
        if ("true".equals(PreferencesUtils.getString(PreferencesUtils.ACCOUNT_CONFLICT, "false"))) {
            return;
        }
        if (mLiveVo != null && mActivity != null) {
            Intent intent = new Intent();
            intent.setClass(mActivity, LiveEndActivity.class);
            intent.putExtra("ChannelVo", mLiveVo);
            intent.putExtra("live_state", STATE_LIVE);
            intent.putExtra("forceclose", force_close);
            if (vo != null && !TextUtils.isEmpty(vo.getReason())) {
                intent.putExtra("force_reason", vo.getReason());
            }
            startActivity(intent);
            finish();
        }
    }

    /***
     * 用户进来 先放置一个假的数据
     */
    protected void addSelfEnter() {
        MsgVo vo = new MsgVo();

        if (userInfo != null) {
            if (userInfo.getUserid() != null) {
                vo.setUserid(userInfo.getUserid());
            }
            if (userInfo.getNickname() != null) {
                vo.setNickname(userInfo.getNickname());
            }
            vo.setLevel(StringUtil.string2int(userInfo.getLevel()));
            if (userInfo.getPhoto() != null) {
                vo.setPhoto(userInfo.getPhoto());
            }
            if (userInfo.getStar() != null) {
                vo.setStar(userInfo.getStar());
            }
            if ((userInfo.getSex() != null)) {
                vo.setSex(userInfo.getSex());
            }
        }
        // The local entry is marked as a first entry so that it passes both first-entry checks in
        // addPerson.
        vo.setIsFirstIncome("1");
        if (vo.getControl() != null && vo.getControl().equals("1")) {
            vo.setControl(vo.getControl());
        }
        addPerson(vo);
    }

    protected void addPerson(MsgVo vo) {
        // The entrance effect plays only for level 40 or above, VIP "1" or control "1", and only
        // on a first entry. A level 39 user who is not VIP or control still reaches the person
        // list and the marquee check.
        if ((vo.getLevel() >= 40 || "1".equals(vo.getVip()) || "1".equals(vo.getControl()))
                && mLiveEffectWrap != null) {
            if (vo != null && !StringUtil.isEmpty(vo.getIsFirstIncome())
                    && "1".equals(vo.getIsFirstIncome())) {
                mLiveEffectWrap.addPerson(vo);
            }
        }

        if (mPersonWarp != null) {

            mPersonWarp.updateList(vo);
        }

        if (mReplywarp != null) {
            // These setters change the caller's vo in place, after it has already been given to
            // mPersonWarp.updateList. Its content and type are overwritten with the welcome text.
            vo.setType("1");
            ToolUtils.getRandomNumber(0, 3);
            vo.setWelcomeType("2");
            vo.setContent("进入直播间");
            //只有第一次才跑马灯
            if (!StringUtil.isEmpty(vo.getIsFirstIncome()) && "1".equals(vo.getIsFirstIncome())) {
                mReplywarp.addData(vo);
            }
        }
    }

}
