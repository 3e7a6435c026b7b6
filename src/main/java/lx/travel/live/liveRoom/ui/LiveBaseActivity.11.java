package lx.travel.live.liveRoom.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import io.rong.imlib.RongIMClient;
import java.util.ArrayList;
import java.util.List;
import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.base.ViewPagerAdapter;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.event.ActiveDiamodEvent;
import lx.travel.live.event.MessageEvent;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.model.response.LiveDayModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.SendMessageCallback;
import lx.travel.live.liveRoom.view.dialog.diamondDialog.DiamondCoundDownUtil;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.model.FasterCommentVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.widgets.Live.DragVerticalLayout;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LiveBaseActivity extends TopBarBaseActivity implements ShareUtilCallBack, LiveConstants, CommonInputBar.CommonInputBarDelegate,
        LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack, RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack,
        RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {


    protected CommonInputBar commonInputBar;

    //滑动布局相关
    protected List<FasterCommentVo> data2;
    protected FlowLayoutManager fm;
    protected List<FasterCommentVo> showItems;//未显示在viewpager上的数据
    protected int start;//开始位置
    /**
     * This value is static, so every instance of every subclass shares it. 0 turns vertical
     * dragging off in setDragVerticalTrue.
     */
    public static int STATE_LIVE = 0;

    /**
     * 开关竖向拖动
     */
    protected DragVerticalLayout mDragVertical;
    protected DiamondCoundDownUtil mDiamondCoundDownUtil;

    //评论
    protected LinearLayout ll_fastcomment;
    protected RecyclerView rv;
    protected ViewPager vp;
    protected int maxItem;
    protected LiveEffectWrap mLiveEffectWrap;

    //初始化抽奖数据
    protected void initLotteryData() {
    }

    protected void startCountTime() {

    }

    protected List<View> viewPagerItemViews;// 存放ViewPager的子View
    protected ViewPagerAdapter viewPagerAdapter;

    protected LottieAnimationView lottieMiddleGift;

    public TextView tv_rank_live_top;
    private LiveDayModel mDayRankData;
    private int mDayPreNum, mDailyNums;
    private int mIsOnBoard;

    private Handler upRankTextHandler;

    /**
     * 刷新日榜累计数据的回调
     */
    private void updateLiveDayRank() {
        // Only 1 and 0 change the text here; any other value leaves the previous text until the
        // delayed update.
        if (mIsOnBoard == 1) {//上榜了
            if (mDayRankData.getRanking() == 1) {//日榜排名第一
                tv_rank_live_top.setText("日榜 第1名");
            } else {
                tv_rank_live_top.setText("距离上一名还差" + (mDayPreNum - mDailyNums) + "礼");
            }
        } else if (mIsOnBoard == 0) {//未上榜，显示距离进榜的差距
            tv_rank_live_top.setText("距离进榜还差" + (mDayPreNum - mDailyNums + 1) + "礼");
        }

        // The delayed reset is posted from the UI thread, and upRankTextHandler must already be
        // set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upRankTextHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 3 seconds the gap text reverts to the rank. The rank is shown only
                        // when it is 1 to 10 and mIsOnBoard is not 0. Otherwise, including ranking
                        // 0, the text shows "日榜10+".
                        if (mDayRankData.getRanking() > 0 && mDayRankData.getRanking() <= 10 && mIsOnBoard != 0) {
                            tv_rank_live_top.setText("日榜 第" + mDayRankData.getRanking() + "名");
                        } else {//没进榜或者不在10榜单之内
                            tv_rank_live_top.setText("日榜10+");
                        }
                    }
                }, 3 * 1000);
            }
        });
    }

    public void setFastComment() {
        fm = new FlowLayoutManager();
        rv.setLayoutManager(fm);
        SpaceItemDecoration color = new SpaceItemDecoration(PtrLocalDisplay.dp2px(5));
        rv.addItemDecoration(color);
        FlowAdapter adapter = new FlowAdapter(this, data2);
        rv.setAdapter(adapter);
        // The first full layout of data2 inside rv is only a measuring pass. When it ends, rv and
        // its fill_content container are taken out of the content view and the ViewPager pages are
        // built instead.
        fm.setChildLayoutListener(new FlowLayoutManager.ChildLayoutListener() {
            @Override
            public void end(int position) {
                fm.removeAllViews();
                ((ViewGroup) findViewById(R.id.fill_content)).removeView(rv);
                ((ViewGroup) findViewById(android.R.id.content)).removeView(findViewById(R.id.fill_content));
                final ViewPagerItemView vpi = new ViewPagerItemView(LiveBaseActivity.this, data2);
                viewPagerItemViews = new ArrayList<>();
                viewPagerItemViews.add(vpi.getView());
                vpi.setChildLayoutListener(new FlowLayoutManager.ChildLayoutListener() {
                    @Override
                    public void onLayout(int count, int index) {
                        // count is how many items fit on the first page, so maxItem becomes the
                        // index of the first item not yet shown.
                        maxItem = count;
                        vpi.invalidate(data2.subList(0, maxItem));
                        // The rest of data2 goes onto further pages, so getItems must run after
                        // maxItem holds the first page's count.
                        getItems();
                    }

                    @Override
                    public void end(int position) {

                    }
                });
                vp.setAdapter(viewPagerAdapter = new ViewPagerAdapter(viewPagerItemViews));
            }

            @Override
            public void onLayout(int count, int index) {

            }
        });
    }

    /**
     * Each call adds one page that starts at maxItem. For example, with 20 items and 8 on page
     * one, page two starts at index 8. If 7 fit there, maxItem becomes 15 and page two shows items
     * 8 to 14.
     */
    public void getItems() {
        start = maxItem;
        // This page is first given everything left. Its onLayout then trims it to the items that
        // actually fit.
        showItems = data2.subList(start, data2.size());
        final ViewPagerItemView vpi = new ViewPagerItemView(this, showItems);
        viewPagerItemViews.add(vpi.getView());
        viewPagerAdapter.notifyDataSetChanged();
        vpi.setChildLayoutListener(new FlowLayoutManager.ChildLayoutListener() {
            @Override
            public void onLayout(int count, int index) {
                maxItem += count;
                vpi.invalidate(data2.subList(start, maxItem));
                // Another page is built while maxItem has not passed the list size. Each page's
                // count moves maxItem forward.
                if (maxItem <= data2.size()) {
                    getItems();
                }
            }

            @Override
            public void end(int position) {

            }
        });
    }

    public void getFastComment() {
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).fastComment(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<List<FasterCommentVo>>>() {
            @Override
            public void onResponse(BaseResponse<List<FasterCommentVo>> response) {
                // data2 is replaced only on success. On failure the old list stays and no layout
                // is built.
                data2 = response.data;
                setFastComment();
            }

            @Override
            public int onFailure(String code, String message) {
                return super.onFailure(code, message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Quick comments are sent with type "3" and carry their comment id.
        sendMessage(event.getMesg(), "3", event.getCommentId());//发消息的时候传递id
        ll_fastcomment.setVisibility(View.GONE);
        if (commonInputBar != null) {
            commonInputBar.getMsgContentEdit().setText("");
            commonInputBar.hideChatInputBar();
        }
    }

    protected void CheckLiveState() {

    }

    /**
     * 禮物view布局調整
     *
     * @param b
     */
    public void updateShowGiftIsLandScapre(boolean b) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lottieMiddleGift.getLayoutParams();
        if (!b) {
            // In portrait the margin is 30 raw pixels. Landscape converts 130 dp to pixels.
            layoutParams.bottomMargin = 30;
        } else {
            layoutParams.bottomMargin = DeviceInfoUtil.dip2px(this, 130);
        }
        lottieMiddleGift.setLayoutParams(layoutParams);
        if (mLiveEffectWrap != null) {
            /**
             * 播放大礼物的横竖屏配置
             */
            mLiveEffectWrap.setIsLandscape(LiveBaseActivity.this.isLandScape());
        }
    }

    /**
     * 监听这个事件，给钻石弹窗发送操作命令
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activeDiamond(ActiveDiamodEvent event) {
        if (event.getMsgVo() != null) {//发送多端通知告知别的终端
            // A MsgVo without a countdown util is dropped silently.
            if (mDiamondCoundDownUtil != null) {
                mDiamondCoundDownUtil.sendMultiDeviceMsg(event.getMsgVo());
            }
        }
    }

    public interface ILiveScreenChangeListener {
        public void screenChange(int oldScreenDirection,int newScreenDirection);
    }


    public void emptyMethod(View v) {
    }

    @Override
    public void ItemOnClick() {

    }

    private void setDragVerticalTrue() {
        if (STATE_LIVE == 0) {
            mDragVertical.setDragAble(false);
        } else {
            mDragVertical.setDragAble(true);
        }
    }


    protected abstract void PhoneCallIDLE();

    protected abstract void PhoneCallRinging();

    protected void showPauseView() {

    }

    public void LiveWatchResume() {
    }

    /**
     * 关播退出直播间
     *
     * @param type
     */
    protected abstract void ExitLogic(int type);

    protected void receiveMsgPublishStartWatch(MsgVo msgVo) {

    }


    public void resetStreamMsgVo(VideoVo liveVo) {
    }

    protected void receiveMsgDenyConnection(MsgVo msgVo) {
    }

    protected void receiveMsgUpdataStreamOfWatch(MsgVo msgVo) {
    }

    protected void receiveMsgUpdataApplyLive(MsgVo msgVo) {
    }

    protected void receiveMsgCloseConnection() {
    }

    @Override
    public void blackAndQuit() {
    }

    public void receiveMsgUpdateMix(String url) {
    }

    @Override
    public void enterSuccess(VideoVo model) {

    }

    protected void onCloseConnect(boolean isSender, SendMessageCallback successCallback) {
    }

    public void recordStop() {
    }

    public void receiveStopTimeTenMin() {
    }

    public void receiveStopTimeOneMin() {
    }

    public void closeApplyDialog() {
    }

}
