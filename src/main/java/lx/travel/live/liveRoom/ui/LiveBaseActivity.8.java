package lx.travel.live.liveRoom.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.liveRoom.model.response.LiveDayModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.PersonWrap;
import lx.travel.live.liveRoom.utils.ReplyWrap;
import lx.travel.live.liveRoom.view.dialog.diamondDialog.DiamondCoundDownUtil;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.lotteryDialog.DialogLotteryResult;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LikeUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.view.StrokeTextView;

// Base activity of the live room; routes incoming chat room messages by their type.
public abstract class LiveBaseActivity extends TopBarBaseActivity implements ShareUtilCallBack, LiveConstants, CommonInputBar.CommonInputBarDelegate,
        LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack, RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack,
        RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {
    protected static final String TAG = LiveBaseActivity.class.getSimpleName();
    public static int STATE_LIVE = 0;

    String apply_mark;

    protected LiveEffectWrap mLiveEffectWrap;
    protected ReplyWrap mReplywarp;
    protected PersonWrap mPersonWarp;

    protected StrokeTextView tvLike_v;
    protected StrokeTextView tvLike_h;
    protected ImageView ivGiftRedpackage_v, ivGiftRedpackage_h;
    protected CommonInputBar commonInputBar;
    public TextView tv_rank_live_top;

    protected Boolean falg;

    protected VideoVo mLiveVo;

    protected View viewRecord;

    //点赞数字上升间距控制
    long startTime;

    public boolean isRunning;

    boolean force_close;

    //拾取礼物
    boolean isPickMandarin;

    //抽奖
    boolean isLotteryMandarin;

    protected boolean isLivePause;

    protected boolean isPublishing;

    public boolean isGoLiveEnd;
    //钻石雨
    protected DiamondCoundDownUtil mDiamondCoundDownUtil;
    private LiveDayModel mDayRankData;
    private int mDailyNums;
    private int mDayPreNum;
    private int mIsOnBoard;
    private DialogLotteryResult mDialogLotteryResult;
    private MsgVo forceMsgVo;
    private int[] photos;
    private int[] vip_photos;

    @Override
    public void ChatMsgCall(io.rong.imlib.model.Message message) {
        if (mLiveVo == null || TextUtils.isEmpty(mLiveVo.getId())) {
            return;
        }
        if (!message.getTargetId().equals(mLiveVo.getId())) {
            return;
        }

        final TextMessage content = (TextMessage) message.getContent();
        final MsgVo mMsgvo = InterfaceResultParser.getMsgVoFromJson(content.getExtra());
        LogApp.i(TAG, "-----ChatMsgCall---收到融云扩展消息" + content.getExtra());
        if (content == null) {
            return;
        }
        if (mMsgvo == null || TextUtils.isEmpty(mMsgvo.getType())) {
            return;
        }
        if (!isEmpty(content.getContent())) {
            mMsgvo.setContent(content.getContent());
        }
        switch (mMsgvo.getType()) {
            case "1":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgvo.getLiveDailyBoard() != null && mMsgvo.getLiveDailyBoard().size() != 0 && !(mActivity instanceof RecordWatchActivity)) {
                            if (mMsgvo.getLiveDailyBoard().get(0).getIsShowDailyBoard() == 1) {
                                mDayRankData = mMsgvo.getLiveDailyBoard().get(0);
                                mDayPreNum = mDayRankData.getPreNums();
                                mDailyNums = mDayRankData.getNums();
                                mIsOnBoard = mDayRankData.getIsOnBoard();
                                updateLiveDayRankData(mMsgvo.getLiveDailyBoard().get(0).getIsOnBoard(), mDayRankData.getRanking());
                                tv_rank_live_top.setVisibility(View.VISIBLE);
                            } else {
                                tv_rank_live_top.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                if (mPersonWarp != null && mMsgvo != null) {
                    if (STATE_LIVE != 2) {
                        if (!isEmpty(mMsgvo.getUserid())) {
                            addPerson(mMsgvo);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mMsgvo != null && mPersonWarp != null && mPersonWarp.live_user_number != null && !TextUtils.isEmpty(mMsgvo.getOpt4())) {
                                    mPersonWarp.live_user_number.setText(String.format("%s", mMsgvo.getOpt4()));
                                }
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(mMsgvo.getShowcoin())) {
                        updateMengNumber(mMsgvo.getShowcoin());
                    }
                }
                break;
            case "3":
                //发言
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "4":
                //礼物
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgvo.getLiveDailyBoard() != null && mMsgvo.getLiveDailyBoard().size() != 0) {
                            mDayRankData = mMsgvo.getLiveDailyBoard().get(0);
                            mDayPreNum = mDayRankData.getPreNums();
                            mDailyNums = mDayRankData.getNums();
                            mIsOnBoard = mDayRankData.getIsOnBoard();
                            if (mMsgvo.getLiveDailyBoard().get(0).getIsShowDailyBoard() == 1) {
                                tv_rank_live_top.setVisibility(View.VISIBLE);
                                updateLiveDayRankData(mMsgvo.getLiveDailyBoard().get(0).getIsOnBoard(), mDayRankData.getRanking());
                            } else {
                                tv_rank_live_top.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                updateMengNumber(mMsgvo.getShowcoin());
                LogApp.e(LiveEffectWrap.TAG, "Index:" + mMsgvo.getIndex() + "    Num:" + mMsgvo.getNums());
                if (mLiveEffectWrap != null) {
                    mLiveEffectWrap.addItem(mMsgvo);
                }
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                }

                break;
            case "5":
                //单禁言
                if (isMyself(mMsgvo.getUserid())) {
                    if (mLiveVo != null) {
                        mLiveVo.setGag("1");
                    }
                }
                break;
            case "6":
                //点赞
                if (viewRecord.getVisibility() == View.VISIBLE || STATE_LIVE == 2) {
                    return;
                }
                final int fabulousCount = StringUtil.string2int(mMsgvo.getFabulousCount());
                LogApp.d(TAG, "点赞总数---fabulousCount--------" + String.valueOf(fabulousCount));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fabulousCount != 0) {
                            setLikeNumber(tvLike_v, String.valueOf(fabulousCount));
                            setLikeNumber(tvLike_h, String.valueOf(fabulousCount));
                            LogApp.d(TAG, "运行在线程中点赞总数---fabulousCount--------" + String.valueOf(fabulousCount));
                            if (fabulousCount % 400 == 0 && fabulousCount != 0) {
                                if (!isEmpty(mMsgvo.getUserid()) && !userInfo.getUserid().equals(mMsgvo.getUserid())) {
                                    if (isLandScape()) {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, tvLike_h, photos);
                                    } else {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, tvLike_v, photos);
                                    }
                                } else {
                                    if (isLandScape()) {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, ivGiftRedpackage_h, photos);
                                    } else {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, ivGiftRedpackage_v, photos);
                                    }
                                }
                            }
                        }
                        if ((System.currentTimeMillis() - startTime) > 100) {
                            startTime = System.currentTimeMillis();
                            //小于100ms拒绝展示爱心动画
                            if ("1".equals(mMsgvo.getVip())) {
                                if (isLandScape()) {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_h, vip_photos);
                                } else {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_v, vip_photos);
                                }
                            } else {
                                if (isLandScape()) {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_h, photos);
                                } else {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_v, photos);
                                }

                            }
                        }
                    }
                });
                break;
            case "8":
                //取消禁言
                if (isMyself(mMsgvo.getUserid())) {
                    if (mLiveVo != null) {
                        mLiveVo.setGag("0");
                    }
                }
                break;
            case "9":
                if (mReplywarp != null) {
                    mMsgvo.setContent(" 抽中了 “" + htmlText(mMsgvo.getName()) + "” <img src='" + htmlText(mMsgvo.getUrl()) + "'/>");
                    isLotteryMandarin = true;
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "10":
                if (mReplywarp != null && !TextUtils.isEmpty(mMsgvo.getGifttypeNew()) && !mMsgvo.getGifttypeNew().equals("1")) {
                    mMsgvo.setContent(" 捡到了 “" + htmlText(mMsgvo.getName()) + "”<img src='" + htmlText(mMsgvo.getUrl()) + "'/>");
                    isPickMandarin = true;
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "11":
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "12":
                if (mReplywarp != null && !mMsgvo.getUserid().equals(mLiveVo.getUserid())) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "13":
                //弹幕消息
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }

                updateMengNumber(mMsgvo.getShowcoin());
                if (mReplywarp != null) {
                    mReplywarp.addBarrageData(mMsgvo);
                    mMsgvo.setContent(mMsgvo.getComment());
                    mMsgvo.setType("3");
                    mReplywarp.addData(mMsgvo);
                }
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                }
                break;
            case "14":
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receiveStopTimeOneMin();
                    }
                });
                break;
            case "16":
                //加入房间
                if (STATE_LIVE != 0) {
                    return;
                }
                if (mPersonWarp != null) {
                    addPerson(mMsgvo);
                    if (!TextUtils.isEmpty(mMsgvo.getOpt4())) {
                        mPersonWarp.live_user_number.setText(mMsgvo.getOpt4());
                    }
                }
                break;
            case "25":
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPersonWarp.live_user_number != null) {
                                mPersonWarp.live_user_number.setText(String.format("%s", mMsgvo.getNums()));
                            }
                        }
                    });
                }
                break;
            case "32":
            case "33":
            case "34":
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (mLiveEffectWrap != null) {
                    mLiveEffectWrap.addGiftNotification(mMsgvo);
                }
                break;
            case "35":
                if (viewRecord.getVisibility() == View.VISIBLE || mLiveEffectWrap == null
                        || isEmpty(mMsgvo.getUserid()) || !userInfo.getUserid().equals(mMsgvo.getUserid())) {
                    return;
                }
                mLiveEffectWrap.addGiftNotification(mMsgvo);
                break;
            case "40":
                //礼物
                mMsgvo.setGift(mMsgvo.getGiftId());
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogApp.e(LiveEffectWrap.TAG, "Index:" + mMsgvo.getIndex() + "    Num:" + mMsgvo.getNums());
                if (mLiveEffectWrap != null) {
                    mLiveEffectWrap.addItem(mMsgvo);
                }
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                }
                break;
            case "100":
                //连麦消息
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogApp.d(TAG, "艺人收到连麦申请 100----");
                if (STATE_LIVE == 0) {
                    if (isMyself(mMsgvo.getTo_userid())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isConnectionRoom()) {
                                    receiveMsgUpdataApplyLive(mMsgvo);
                                }
                            }
                        });
                    }
                }
                break;
            case "101":
                LogApp.d(TAG, "艺人同意您的连麦申请 101----");
                if (STATE_LIVE == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnectionRoom()) {
                                receiveMsgUpdataStreamOfWatch(mMsgvo);
                            }
                        }
                    });
                }
                break;
            case "102":
                LogApp.d(TAG, "副艺人推流成功，艺人开始观看，并更新混流设置 102----");
                if (STATE_LIVE == 0) {
                    if (isMyself(mMsgvo.getTo_userid())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isConnectionRoom()) {
                                    receiveMsgPublishStartWatch(mMsgvo);
                                }
                            }
                        });

                    }
                } else {
                    mLiveVo.setConnect("1");
                }
                break;
            case "103":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo.getUserid().equals(mMsgvo.getTo_userid())) {
                            if (isConnectionRoom()) {
                                receiveMsgCloseConnection();
                            }
                        } else {
                            mLiveVo.setConnect("0");
                        }
                    }
                });
                break;
            case "104":
                if (isRunning && mLiveVo != null && "0".equals(mMsgvo.getConnect())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnectionRoom()) {
                                mLiveVo.setConnect(mMsgvo.getConnect());
                                receiveMsgCloseConnection();
                                LogApp.e(ZegoLiveManager.TAG, "TYPE_UPDATE_CONNECT_STATE");
                            }
                        }
                    });
                }
                break;
            case "110":
                if (STATE_LIVE == 1) {
                    receiveMsgUpdateMix(mMsgvo.getMix());
                }
                break;
            case "111":
                falg = true;
                if (isRunning) {
                    if (STATE_LIVE != 0 && STATE_LIVE != 1) {
                        return;
                    }
                    force_close = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCloseConnect(false, null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRunning) {
                                        LogApp.e(TAG, "  ExitLogic(3) ");
                                        ExitLogic(3);
                                    }
                                }
                            }, 1000L);
                        }
                    });
                }
                break;
            case "112":
                // 主播暂停直播
                if (STATE_LIVE == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckLiveState();
                            isLivePause = true;
                        }
                    });
                }
                break;
            case "113":
                if (STATE_LIVE == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LiveWatchResume();
                            isLivePause = false;
                        }
                    });
                }
                break;
            case "133":
                falg = true;
                if (STATE_LIVE != 2) {
                    force_close = true;
                    isPublishing = false;
                    isGoLiveEnd = true;
                    forceMsgVo = mMsgvo;
                    closeActivity();
                }
                break;
            case "144":
                falg = true;
                if (userInfo.getUserid().equals(mMsgvo.getUserid())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExitLogic(1);
                        }
                    });
                }
                break;
            case "145":
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receiveStopTimeTenMin();
                    }
                });
                break;
            case "401":
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "402":
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "403":
                if (isRunning && STATE_LIVE == 1) {
                    receiveMsgDenyConnection(mMsgvo);
                }
                break;
            case "456":
                //全体禁言
                mLiveVo.setBanComment(1);
                if (commonInputBar != null && commonInputBar.isInputMethodOpened()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commonInputBar.hideChatInputBar();
                        }
                    });
                }
                mMsgvo.setContent("主播 已开启全体禁言");
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                if (STATE_LIVE != 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTools.showToast(LiveBaseActivity.this, "已开启全体禁言");
                        }
                    });
                }
                break;
            case "457":
                //取消全体禁言
                mLiveVo.setBanComment(0);
                mMsgvo.setContent("主播 已取消全体禁言");
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                if (STATE_LIVE != 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastTools.showToast(LiveBaseActivity.this, "已取消全体禁言");
                                }
                            });
                        }
                    });
                }
                break;
            case "458":
                if (STATE_LIVE == 1 && mDiamondCoundDownUtil != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTools.showToast(mActivity, "0点后捡礼奖励重置");
                            mDiamondCoundDownUtil.sendZeroMsg();
                        }
                    });
                }
                break;
            case "1000":
                LogApp.e("Mira", "-----预设直播间");
                if (mLiveVo != null) {
                    if (!StringUtil.isEmpty(mMsgvo.getStreamA())) {
                        mLiveVo.setStreamA(mMsgvo.getStreamA());
                    }
                    if (!StringUtil.isEmpty(mMsgvo.getStreamMix())) {
                        mLiveVo.setStreamMix(mMsgvo.getStreamMix());
                    }
                    if (!StringUtil.isEmpty(mMsgvo.getShowid())) {
                        mLiveVo.setId(mMsgvo.getShowid());
                    }
                    resetStreamMsgVo(mLiveVo);
                }
                break;
            case "2000":
                if (mActivity instanceof RecordWatchActivity) {
                    //如果是回放就直接消失
                    return;
                }
                String msg = "点爆了第" + htmlText(mMsgvo.getRoundNo()) + "个赞，获得了" + htmlText(mMsgvo.getName()) + "<img src='" + htmlText(mMsgvo.getUrl()) + "'/>";
                if (mReplywarp != null) {
                    mMsgvo.setContent(msg);
                    mReplywarp.addData(mMsgvo);
                }
                if (mMsgvo.getUserid().equals(userInfo.getUserid()) && DeviceInfoUtil.getIMEI(mActivity).equals(mMsgvo.getImei())) {
                    userInfo.setAccount(mMsgvo.getAmount());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogLotteryResult == null) {
                                mDialogLotteryResult = new DialogLotteryResult(LiveBaseActivity.this, new DialogLotteryResult.LotteryCallBack() {
                                    @Override
                                    public void SendGift(String userID) {
                                        sendGift(userID);
                                    }
                                });
                            }
                            if (!mDialogLotteryResult.isShowing()) {
                                mDialogLotteryResult.showDialog("" + mMsgvo.getBaozanAdd(), mMsgvo.getGift(), "真幸运，您得了：" + mMsgvo.getName(), mMsgvo.getBigUrl(), 0, "" + mMsgvo.getPrice(), false);
                            }
                        }
                    });
                }
                break;
            case "2001":
                if (userInfo.getUserid().equals(mMsgvo.getUserid())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDiamondCoundDownUtil != null) {
                                mDiamondCoundDownUtil.hideDiamond();
                            }
                        }
                    });
                }
                break;
            case "105":
                if (userInfo.getUserid().equals(mMsgvo.getTo_userid()) && !TextUtils.isEmpty(apply_mark) && apply_mark.equals(mMsgvo.getMark())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeApplyDialog();
                            //弹出提示框
                            ToastTools.showToast(mActivity, "抱歉，您的另一台设备正在连麦中！");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

}
