package lx.travel.live.liveRoom.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.ReplyWrap;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.model.imToken_vo.ImTokenVo;
import lx.travel.live.model.request.VerificationCodeRequestModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.view.StrokeTextView;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.Live.DragVerticalLayout;

/**
 * Base for live room screens. It joins and leaves the room's chat, sends typed MsgVo messages as
 * chat-room text messages, and hides or restores room controls as the soft keyboard opens and
 * closes.
 */
public abstract class LiveBaseActivity extends TopBarBaseActivity implements
        ShareUtilCallBack, LiveConstants,
        CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack, RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack, RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {
    protected static final String TAG = LiveBaseActivity.class.getSimpleName();
    public boolean isRunning;
    /**
     * Static, so it is shared by every instance. 1 makes keyboard open/close toggle dragging, 2
     * loads 50 history messages on join and allows the member-info query, and 0 shows a toast when
     * joining fails.
     */
    public static int STATE_LIVE = 0;

    protected VideoVo mLiveVo;
    protected DragVerticalLayout mDragVertical;
    protected ImageView ivClosePublish;
    boolean isInChatRoom;
    protected LiveEffectWrap mLiveEffectWrap;
    public String mPresShowid;
    public View iv_live_room_return;
    public ImageView iv_hor_act;
    protected FrameLayout layoutNormal;
    private LoadUserInfo loaduserinfo;
    protected ReplyWrap mReplywarp;
    boolean isLotteryMandarin;

    /**
     * Undoes softInputOpen, only while running. The close button stays hidden whenever
     * layoutNormal is GONE. Otherwise, mPresShowid being empty decides between the close button
     * and the return button.
     */
    @Override
    public void softInputClose() {
        if (isRunning) {
            if (STATE_LIVE == 1) {
                mDragVertical.setDragAble(true);
            }
            if (ivClosePublish != null) {
                if (layoutNormal.getVisibility() == View.GONE) {
                    ivClosePublish.setVisibility(View.GONE);
                } else {
                    if (mLiveVo.getDisway() != 1) {
                        if (StringUtil.isEmpty(mPresShowid)) {
                            ivClosePublish.setVisibility(View.VISIBLE);
                            if (iv_live_room_return != null && iv_live_room_return.getVisibility() == View.VISIBLE)
                                iv_live_room_return.setVisibility(View.GONE);
                        } else {
                            ivClosePublish.setVisibility(View.GONE);
                            if (iv_live_room_return != null && iv_live_room_return.getVisibility() == View.GONE)
                                iv_live_room_return.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isLandScape()) {
                            if(STATE_LIVE == 0){
                                ivClosePublish.setVisibility(View.VISIBLE);
                            }
                            if (STATE_LIVE != 0)
                                if (iv_hor_act != null && iv_hor_act.getVisibility() == View.GONE)
                                    iv_hor_act.setVisibility(View.VISIBLE);

                        } else {
                            if (StringUtil.isEmpty(mPresShowid)) {
                                iv_live_room_return.setVisibility(View.GONE);
                                ivClosePublish.setVisibility(View.VISIBLE);
                            } else {
                                ivClosePublish.setVisibility(View.GONE);
                                if (iv_live_room_return != null) {
                                    iv_live_room_return.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
            showTopLayout();
            if (isLandScape()) {
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.VISIBLE);
                    // In landscape the bottom bar and tvLike_v swap visibility. Here the bar
                    // returns and tvLike_v hides; softInputOpen does the reverse.
                    tvLike_v.setVisibility(View.GONE);
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.VISIBLE);
                    tvLike_v.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Hides room controls while the keyboard is up, only while running. The close and horizontal
     * buttons are left alone when STATE_LIVE is 0.
     */
    @Override
    public void softInputOpen() {
        if (isRunning) {
            if (STATE_LIVE == 1) {
                mDragVertical.setDragAble(false);
            }
            if (STATE_LIVE != 0)
                if (ivClosePublish != null) {
                    ivClosePublish.setVisibility(View.GONE);
                }
            if (iv_live_room_return != null && iv_live_room_return.getVisibility() == View.VISIBLE) {
                iv_live_room_return.setVisibility(View.GONE);
            }
            if (STATE_LIVE != 0)
                if (iv_hor_act != null && iv_hor_act.getVisibility() == View.VISIBLE)
                    iv_hor_act.setVisibility(View.GONE);
            hideTopLayout();
            if (isLandScape()) {
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.GONE);
                    tvLike_v.setVisibility(View.VISIBLE);
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.GONE);
                    tvLike_v.setVisibility(View.GONE);
                }
            }
        }
    }

    protected CommonInputBar commonInputBar;

    /**
     * 获取融云 token
     */
    public void loadSign(String type) {
        // Fetches the chat token and stores it when non-empty. On both success and failure, while
        // running, message 1 is posted to mWatchHandler after 60000 ms (60 s), so the watch loop
        // continues whatever the outcome. If mWatchHandler is null, nothing is rescheduled.
        final VerificationCodeRequestModel mCodeModel = new VerificationCodeRequestModel();
        mCodeModel.type = type;

        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class)
                .getRongCloudToken(RequestJsonBody.getInstance().getRequestBody(mCodeModel)))
                .subscribe(new DefaultObservers<BaseResponse<ImTokenVo>>() {
                    @Override
                    public void onResponse(BaseResponse<ImTokenVo> response) {
                        ImTokenVo mAppTokenVo = response.data;
                        if (mAppTokenVo != null && !TextUtils.isEmpty(mAppTokenVo.getApptoken())) {
                            getUserInfoUtil().setSpUserSign(mAppTokenVo.getApptoken());
                            LogApp.d(RongIMHelper.TAG, "token 更新成功。继续连接______8");
                        }
                        if (isRunning) {
                            if (mWatchHandler != null) {
                                mWatchHandler.sendEmptyMessageDelayed(1, 60000);
                            }
                        }
                    }

                    @Override
                    public int onFailure(String resultCode, String resultMessage) {
                        if (isRunning) {
                            if (mWatchHandler != null) {
                                mWatchHandler.sendEmptyMessageDelayed(1, 60000);
                            }
                        }
                        LogApp.d(RongIMHelper.TAG, "token 获取接口失败_继续监听______7");
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }

    boolean isAllowConnectTest;
    int CountConnect;
    Handler mWatchHandler;

    /**
     * If connected but not in the room, joins on the UI thread. If connected and already in the
     * room, clears isAllowConnectTest. If not connected, disconnects and reads the stored sign
     * again, unless the account-conflict preference is the string "true".
     */
    protected void watchConnecting() {
        LogApp.e(RongIMHelper.TAG, "监测连接状态______0" + CountConnect);
        if (RongIMHelper.getInstance().isImConnected()) {
            if (!isInChatRoom) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        enterChatRoom();
                    }
                });
                LogApp.e(RongIMHelper.TAG, "没有在直播间，则进入直播间______1");

            } else {
                isAllowConnectTest = false;
            }
        } else {
            // Stored as a string; "false" is the default when unset.
            String account_conflict = PreferencesUtils.getString(PreferencesUtils.ACCOUNT_CONFLICT, "false");
            if (!"true".equals(account_conflict)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isInChatRoom = false;
                        RongIM.getInstance().disconnect();
                        LogApp.e(RongIMHelper.TAG, "中断连接_______2");

                        getUserInfoUtil().getSpUserSign();
                        LogApp.e(RongIMHelper.TAG, "重新连接_______3");
                    }
                });
            }
        }
    }

    /**
     * 加入直播间
     */
    protected void enterChatRoom() {
        // Does nothing unless running and mLiveVo has a non-empty id.
        if (isRunning) {
            if (mLiveVo == null)
                return;
            if (TextUtils.isEmpty(mLiveVo.getId()))
                return;
            int defMessageCount = -1;
            if (STATE_LIVE == 2) {
                // With 50, joining pulls up to 50 recent room messages. With -1, joinChatRoom
                // fetches none.
                defMessageCount = 50;
            } else {
                defMessageCount = -1;
            }
            RongIMClient.getInstance().joinChatRoom(mLiveVo.getId(), defMessageCount, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    LogApp.e(RongIMHelper.TAG, "进入直播间成功_线程继续监听_____9");
                    // Marking the room joined stops watchConnecting from joining again on its next
                    // pass.
                    isAllowConnectTest = false;
                    isInChatRoom = true;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    isInChatRoom = false;
                    // Schedules another watch pass after 60 s, the same delay loadSign uses.
                    if (mWatchHandler != null) {
                        mWatchHandler.sendEmptyMessageDelayed(1, 60000);
                    }
                    if (STATE_LIVE == 0)
                        ToastTools.showToast(mActivity, "进入聊天室失败，请稍后重试...");
                    LogApp.e(RongIMHelper.TAG, "进入直播间失败_继续重试_____10 errorCode= " + errorCode);

                }
            });
        }
    }


    @Override
    public void onJoining(String s) {
        LogApp.d(RongIMHelper.TAG, "  onJoining   s= " + s);
    }

    @Override
    public void onJoined(String s) {
        LogApp.d(RongIMHelper.TAG, "  onJoined   s= " + s);
    }

    @Override
    public void onQuited(String s) {
        LogApp.d(RongIMHelper.TAG, "  onQuited   s= " + s);
    }

    @Override
    public void onError(String s, RongIMClient.ErrorCode errorCode) {
        LogApp.d(RongIMHelper.TAG, "  onError   s= " + s
                + " value= " + errorCode.getValue()
                + " message= " + errorCode.getMessage()
        );
    }

    protected void QuitChatRoom() {
        // Skipped silently without a room id. The quit result is ignored.
        if (mLiveVo == null) return;
        if (TextUtils.isEmpty(mLiveVo.getId())) return;
        RongIMClient.getInstance().quitChatRoom(mLiveVo.getId(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 当前房间人数
     */
    protected void getLiveRoomAudNum() {
        if (isRunning) {
            if (mLiveVo == null) return;
            if (TextUtils.isEmpty(mLiveVo.getId())) return;
            // Only STATE_LIVE 2 queries room info. Count 0 requests no member list.
            if (STATE_LIVE != 2) return;
            RongIMClient.getInstance().getChatRoomInfo(mLiveVo.getId(), 0, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC, new RongIMClient.ResultCallback<ChatRoomInfo>() {
                @Override
                public void onSuccess(ChatRoomInfo chatRoomInfo) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    protected View llBottonView_h, llBottonView_v;
    protected StrokeTextView tvLike_v;

    /**
     * 发送消息
     */
    @Override
    public void sendMessage(String message, String type, long price) {
        // The ban check only applies when this activity is a LiveWatchActivity.
        if (mLiveVo != null && mLiveVo.getBanComment() == 1 && mActivity instanceof LiveWatchActivity) {//禁言
            ToastTools.showToast(LiveBaseActivity.this, R.string.banned_warm);
            return;
        }
        if (type == "13") {
            if (userInfo != null) {
                // The account string is parsed as a double, with a threshold of 5. Below 5, a
                // dialog is shown instead of sending. A non-numeric account throws
                // NumberFormatException.
                if (Double.parseDouble(userInfo.getAccount()) >= 5) {
                    // Type 13 always sends with price -1, whatever price was passed in.
                    ChangeWord(message, type, -1);
                } else {
                    String hint = mActivity.getResources().getString(R.string.pay_not_zhi);
                    SpannableString ss = new SpannableString(hint);
                    Drawable d = mActivity.getResources().getDrawable(R.drawable.my_list_zhi);
                    d.setBounds(0, 0, DeviceInfoUtil.dip2px(mActivity, 14), DeviceInfoUtil.dip2px(mActivity, 14));
                    // The icon replaces the character at index 0 ("1".length() is 1, so the span
                    // is [0, 1)). The second icon replaces index 8, so the hint must be at least 9
                    // characters long.
                    ss.setSpan(new ImageSpan(d), 0, "1".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ImageSpan(d), 8, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    DialogCustom.ShowAlignCenterDialog(mActivity, ss, R.string.sure, null);
                }
            }
        } else {
            ChangeWord(message, type, price);
        }
    }
    /**
     * 发送一条弹幕
     */
    @Override
    public void sendFashionMessage(String barrage) {
        // Emoji are replaced before sending. userInfo must be non-null here and in the other
        // builders below.
        barrage = StringUtil.replaceEmoji(barrage);
        MsgVo message = new MsgVo();
        message.setContent(barrage);
        message.setUserid(userInfo.getUserid());
        message.setNickname(userInfo.getNickname());
        message.setPhoto(userInfo.getPhoto());
        message.setLevel(StringUtil.string2int(userInfo.getLevel()));
        message.setFashin("1");
        sendMessage(message, "3");
    }

    /**
     * 直播间信息
     */
    public void sendChangeLiveRoomMessage() {
        MsgVo message = new MsgVo();
        message.setUserid(userInfo.getUserid());
        message.setNickname(userInfo.getNickname());
        message.setLevel(StringUtil.string2int(userInfo.getLevel()));
        message.setVip(userInfo.getVip());
        message.setPhoto(userInfo.getPhoto());
        message.setStar(userInfo.getStar());
        message.setSex(userInfo.getSex());
        message.setOpt4(getUserInfoUtil().getSpUserOpt4());
        sendMessage(message, "16");
    }

    public void sendMessage(MsgVo message, String type) {
        message.setType(type);
        TextMessage txt = new TextMessage(message.getContent());
        txt.setExtra(InterfaceResultParser.getJsonFromMsgVo(message));
        // The JSON extra was built on the line above, before this null check, so it still carries
        // a null content while the text body gets "". Keep that order in mind when moving either
        // step.
        if (message.getContent() == null) {
            message.setContent("");
        }
        txt.setContent(message.getContent());
        // Any exception thrown while sending is printed and dropped, including one from a null
        // mLiveVo. The caller gets no signal.
        try {
            RongIMClient rongInstance = RongIMClient.getInstance();
            if (rongInstance != null) {
                rongInstance.sendMessage(Conversation.ConversationType.CHATROOM, mLiveVo.getId(), txt, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode e) {
                        // Clearing isInChatRoom here means the next watchConnecting pass, if the
                        // IM link is still up, joins the room again.
                        if (e == RongIMClient.ErrorCode.NOT_IN_CHATROOM) {
                            isInChatRoom = false;
                        }
                        LogApp.e(TAG, "------DeAgreedFriendRequestMessage----onError--e= " + e + " messageId= " + integer);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        // The local echo into mReplywarp happens only after the server accepts the
                        // message. Failed sends show nothing locally.
                        if (type.equals("3")) {
                            if (mReplywarp != null) {
                                mReplywarp.addDataTolisthead(message);
                            }
                            if (commonInputBar != null)
                                commonInputBar.getMsgContentEdit().setText("");
                        } else if (type.equals("9")) {
                            if (mReplywarp != null) {
                                isLotteryMandarin = true;
                                // This rewrite runs after sending, so only the locally listed copy
                                // gets the "抽中了" text and img markup. The sent copy keeps the
                                // original content.
                                message.setContent(" 抽中了 " + "“" + message.getName() + "”" + " <img src='" + message.getUrl() + "'/>");
                                mReplywarp.addDataTolisthead(message);
                                if (message.getIsBigGiftType() == 1) {
                                    mLiveEffectWrap.addItem(message);
                                }

                            }
                        } else if (type.equals("401") || type.equals("402")) {
                            if (mReplywarp != null) {
                                mReplywarp.addDataTolisthead(message);
                            }
                            // For types 401 and 402, loaduserinfo must already be assigned when
                            // the send succeeds.
                            loaduserinfo.disMissDialogPerson();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 发送融云消息
     */

    public void sendMessage(MsgVo message, String type, RongIMClient.SendMessageCallback callBack) {
        // Same steps as sendMessage(MsgVo, String), but the caller's callback handles the result.
        // There is no local echo and no isInChatRoom reset on NOT_IN_CHATROOM.
        message.setType(type);
        TextMessage txt = new TextMessage(message.getContent());
        txt.setExtra(InterfaceResultParser.getJsonFromMsgVo(message));
        if (message.getContent() == null) {
            message.setContent("");
        }
        txt.setContent(message.getContent());
        try {
            RongIMClient rongInstance = RongIMClient.getInstance();
            if (rongInstance != null) {
                rongInstance.sendMessage(Conversation.ConversationType.CHATROOM, mLiveVo.getId(), txt, null, null, callBack);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    String apply_mark;

    /**
     * 申请上麦
     */
    public void sendMessageApplyForLive() {
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            message.setTo_userid(mLiveVo.getUserid());
            message.setUserid(userInfo.getUserid());
            message.setNickname(userInfo.getNickname());
            message.setPhoto(userInfo.getPhoto());
            message.setSex(userInfo.getSex());
            // The mark comes from getRandomNumber(0, 999) and is also kept in apply_mark.
            apply_mark = String.valueOf(ToolUtils.getRandomNumber(0, 999));
            message.setMark(apply_mark);
            sendMessage(message, "100");
        }
    }

    /**
     * 申请成功
     */
    public void sendMessageAgreeLive(String nickName, RongIMClient.SendMessageCallback callBack) {
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            // The argument is placed in to_userid, despite its name.
            message.setTo_userid(nickName);
            message.setStreamA(mLiveVo.getStreamA());
            message.setStreamB(mLiveVo.getStreamB());
            message.setStreamMix(mLiveVo.getStreamMix());
            sendMessage(message, "101", callBack);
        }

    }

    /**
     * 拒绝申请开播
     */
    public void sendMessageDenyConnect(String nickName) {
        // Unlike the other connect messages, this sends without checking isConnectionRoom().
        MsgVo message = new MsgVo();
        message.setTo_userid(nickName);
        sendMessage(message, "403");
    }

    /**
     * 上麦成功后
     */
    public void sendMessagePushSecondSucess() {
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            message.setTo_userid(mLiveVo.getUserid());
            sendMessage(message, "102");
        }

    }

    /**
     * 关闭二路连接消息
     */
    public void sendMessageCloseSecond(String nickname, RongIMClient.SendMessageCallback callBack) {
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            message.setTo_userid(nickname);
            sendMessage(message, "103", callBack);
        }
    }

    /**
     * 多人连麦拒绝回复
     */
    public void sendMultiMessageDenyConnect(String id, String content) {
        MsgVo message = new MsgVo();
        message.setTo_userid(id);
        // The same id goes into both to_userid and userid, and the reply text travels in mark, not
        // content.
        message.setUserid(id);
        message.setMark(content);
        sendMessage(message, "105");
    }




}
