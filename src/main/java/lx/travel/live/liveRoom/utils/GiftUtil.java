/*
 * Runs the gift panel of a live room. It builds one grid page per group of gifts in a ViewPager,
 * and it tracks the gift the grid adapters report as selected. When the user sends, it either
 * sends a non-"1" gift once, or, for type "1", opens a combo overlay whose taps are counted and
 * flushed to the send callback on each tick of a 30-step timer. Each send first passes a balance
 * check that deducts the price and saves the new balance locally, or shows a recharge dialog that
 * can lead through phone binding to a card check.
 */
package lx.travel.live.liveRoom.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.ViewPagerAdapter;
import lx.travel.live.liveRoom.adapter.GiftAdapter;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.ui.activity.ChargeActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.AnimiUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.view.LoopVPIndicator;
import lx.travel.live.widgets.DialogCustom;

/**
 * Serves as the grid adapters' selection callback, the countdown's tick listener and the click
 * handler for the combo overlay, all on shared mutable state.
 */
public class GiftUtil implements GiftAdapter.OnGiftItemCallBack, TimeHandleUtils.TimeHandleUtilsCallBack, View.OnClickListener {
    private ViewPager vpGifts;
    private View rl_gift;
    private ArrayList<View> pageGiftViews;
    private List<GiftAdapter> giftAdapters;
    private ImageView mLiveGiftArraw;

    private TextView account;
    private LoopVPIndicator mIndicatorView;
    View hide_send;
    View live_send_gift;
    TimeHandleUtils mTimeHandleUtils;
    TextView live_send_gift_time;
    /**
     * mIndex is how many gifts of the current combo were already reported, and mNumber is how many
     * taps are still pending. For example, after one tap the first tick sends index "0" with nums
     * "1" and moves mIndex to 1; two more taps then send index "1" with nums "2" and leave mIndex
     * at 3.
     */
    int mIndex = 1;
    int mNumber = 1;
    Activity mActivity;
    private final UserVo userInfo;

    /**
     * Only one of these two selections is non-null at a time, as OnGiftItemUpdate sets them;
     * finallyGiftoVo1 holds a type "1" gift and finallyGiftoVoBig holds any other type.
     */
    GiftListModel finallyGiftoVo1;
    GiftListModel finallyGiftoVoBig;
    OnSendGiftCallBack mOnSendGiftCallBack;
    /**
     * Set once per combo in showSend and reused by every flush, so all batches of one combo share
     * the same time part of their batch number.
     */
    private String mCurrentTime;
    private String giftBatchNumber;
    private ImageView iv_send_gift_close;
    private SoundPool soundPool;
    private int music;

    /**
     * Reads the user once for batch numbers, binds the panel views and wires the send button, the
     * overlay, the close icon and the tap sound.
     */
    public GiftUtil(Activity mActivity, View view, OnSendGiftCallBack mOnSendGiftCallBack) {
        this.mActivity = mActivity;
        userInfo = UserInfoUtil.getUserInfo(mActivity);
        this.mOnSendGiftCallBack = mOnSendGiftCallBack;
        vpGifts = (ViewPager) view.findViewById(R.id.vPagerGift);
        account = (TextView) view.findViewById(R.id.account);
        mIndicatorView = (LoopVPIndicator) view.findViewById(R.id.indicatorView);
        view.findViewById(R.id.pay_send).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                PublicUtils.activeDiamond(mActivity);
                MobclickAgent.onEvent(mActivity, "C_room_giftseat");
                // Nothing is selected. A non-"1" gift is charged and sent once with a fresh batch
                // number, and its selection is then cleared, so sending it again needs a new pick.
                if (finallyGiftoVo1 == null && finallyGiftoVoBig == null) {
                    ToastTools.showToast(mActivity, R.string.live_select_gift_frist);
                } else {
                    if (finallyGiftoVoBig != null) {
                        if (isHasMoney(finallyGiftoVoBig.getPrice(), finallyGiftoVoBig.getGiftSourceType())) {
                            if (null != mOnSendGiftCallBack) {//发送大礼物
                                mOnSendGiftCallBack.OnSendGift(finallyGiftoVoBig, getGiftBatchNumber(finallyGiftoVoBig.getId(), false));
                            }
                            finallyGiftoVoBig = null;
                            cleanGiftBatchNumber();
                        }
                    } else {
                        // Zeroing both counters before showSend makes the combo start at index 0,
                        // and clickAddLogic counts the first tap only if the balance covers it.
                        if (finallyGiftoVo1 != null && "1".equals(finallyGiftoVo1.getType())) {
                            //显示动画
                            mIndex = 0;
                            mNumber = 0;
                            showSend();
                            clickAddLogic();
                        }
                    }
                }
            }
        });

        hide_send = view.findViewById(R.id.hide_send);

        rl_gift = view.findViewById(R.id.rl_gifts);
        rl_gift.setVisibility(View.VISIBLE);

        live_send_gift = view.findViewById(R.id.live_send_gift);
        live_send_gift_time = (TextView) view.findViewById(R.id.live_send_gift_time);
        iv_send_gift_close = (ImageView) view.findViewById(R.id.iv_send_gift_close);
        iv_send_gift_close.setOnClickListener(this);

        // The pool is released in hideSend and rebuilt in showSend, so the sound only plays while
        // the overlay is shown.
        soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 5);
        music = soundPool.load(mActivity, R.raw.strike_sound, 1);
        live_send_gift.setOnClickListener(this);
        hide_send.setOnClickListener(this);
    }

    /**
     * Flushes the pending taps as one batch. The guard on mNumber keeps ticks that had no new taps
     * from sending anything.
     */
    private void sendGift() {
        if (finallyGiftoVo1 != null && mNumber > 0) {
            finallyGiftoVo1.setmIndex(String.valueOf(mIndex));
            finallyGiftoVo1.setNums(String.valueOf(mNumber));
            mIndex = mIndex + mNumber;
            mNumber = 0;

            if (mOnSendGiftCallBack != null) {
                mOnSendGiftCallBack.OnSendGift(finallyGiftoVo1, getGiftBatchNumber(finallyGiftoVo1.getId(), true));
            }
        }
    }

    /**
     * Each tap is charged when it is made, through isHasMoney; a tap the balance cannot cover is
     * not counted and also closes the combo.
     */
    private void clickAddLogic() {
        if (finallyGiftoVo1 != null) {
            if (isHasMoney(finallyGiftoVo1.getPrice(), finallyGiftoVo1.getGiftSourceType())) {
                mNumber++;
            }
        }
    }

    /**
     * Flushes pending taps before hiding, so taps made after the last tick are still sent, then
     * frees the sound pool and stops the countdown.
     */
    private void hideSend() {
        sendGift();
        live_send_gift.setVisibility(View.GONE);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        hide_send.setVisibility(View.GONE);
        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }
    }


    @Override
    public void TimeIsUp() {
        // The countdown expired: the batch number is cleared and the combo closes after a last
        // flush.
        cleanGiftBatchNumber();
        hideSend();
    }

    @Override
    public void UpdateTime(int CountShowTime) {
        if (live_send_gift_time != null) {
            live_send_gift_time.setText(String.valueOf(CountShowTime) + "S");
        }
        // Each tick both refreshes the shown seconds and sends what was tapped since the previous
        // tick.
        sendGift();
    }

    @Override
    public void UpdateStrTime(String ShowTimeStr) {
        LogApp.e("Vivian", "-----");
    }

    private void showSend() {
        // A new TimeHandleUtils with a count of 30 drives UpdateTime and TimeIsUp; mCurrentTime is
        // fixed here for this combo's batch numbers.
        mIndex = mNumber;
        if (soundPool == null) {
            soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 5);
            music = soundPool.load(mActivity, R.raw.strike_sound, 1);
        }
        live_send_gift.setVisibility(View.VISIBLE);
        hide_send.setVisibility(View.VISIBLE);
        mCurrentTime = System.currentTimeMillis() + "_" + ToolUtils.getRandomNumber(1000, 9999);
        mTimeHandleUtils = new TimeHandleUtils(mActivity, 30, this);
    }

    /***
     * 判断余额
     * @param price
     * @param sourceType
     * @return
     */
    private boolean isHasMoney(String price, String sourceType) {
        // Source type "1" reads the balance from the account string, and "2" reads the union
        // amount; for any other type, or with no user, the balance stays 0. The price is parsed
        // with string2int.
        long Account = 0;
        UserVo userInfo = UserInfoUtil.getUserInfo(mActivity);
        if (userInfo != null && sourceType.equals("1")) {
            Account = StringUtil.string2Long(userInfo.getAccount());
        } else if (userInfo != null && sourceType.equals("2")) {
            Account = userInfo.getUniosAmount();
        }

        long itemGiftMoney = StringUtil.string2int(price);
        // With enough balance the price is deducted and saved at once, so for example a balance of
        // 100 and a price of 30 leaves 70 before anything is sent.
        if (Account >= itemGiftMoney) {
            if (sourceType.equals("1")) {
                userInfo.setAccount(String.valueOf(Account - itemGiftMoney));
            } else if (sourceType.equals("2")) {
                userInfo.setUniosAmount((int) (Account - itemGiftMoney));
            }
            UserInfoUtil.saveUserInfo(userInfo, mActivity);
            updateAccount(sourceType);
            return true;
        } else {
            // Any combo in progress is ended, and a dialog then explains the shortfall for the
            // given source type.
            cleanGiftBatchNumber();
            hideSend();
            //跳转至充值界面
            if (sourceType.equals("1")) {
                String str = mActivity.getResources().getString(R.string.pay_not_diamond);

                SpannableString spannableString = new SpannableString(str);
                Drawable d = ContextCompat.getDrawable(mActivity, R.drawable.my_list_zhi);
                d.setBounds(0, 0,
                        DeviceInfoUtil.dip2px(mActivity, 14),
                        DeviceInfoUtil.dip2px(mActivity, 14)
                );

                ImageSpan span = new ImageSpan(d);
                // Characters 5 to 7 of the message are drawn as a 14dp icon, so the string
                // resource must be at least 8 characters long.
                spannableString.setSpan(span, 5, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                DialogCustom.ShowAlignCenterDialog(mActivity,  spannableString,
                        R.string.sure, null);
            } else if (sourceType.equals("2")) {
                String str = mActivity.getResources().getString(R.string.pay_not_money);
                SpannableString spannableString = new SpannableString(str);
                Drawable d = mActivity.getResources().getDrawable(R.drawable.my_list_yi);
                d.setBounds(0, 0,
                        DeviceInfoUtil.dip2px(mActivity, 14),
                        DeviceInfoUtil.dip2px(mActivity, 14)
                );

                ImageSpan span = new ImageSpan(d);
                spannableString.setSpan(span, 5, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Two-button dialog: the right button goes into the phone binding and card check
                // flow, and the left button ends the combo again.
                DialogCustom.ShowAlignCenterDialog(mActivity, null, spannableString, mActivity.getResources().getString(R.string.buy), mActivity.getResources().getString(R.string.close),
                        null,
                        ContextCompat.getColor(mActivity, R.color.color_666666),
                        ContextCompat.getColor(mActivity, R.color.color_5e99f2),
                        new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                bingPhone();
                            }

                            @Override
                            public void leftButtonClicked() {
                                cleanGiftBatchNumber();
                                hideSend();
                            }
                        });
            }
            return false;
        }
    }

    public void updateAccount(String sourceType) {
        UserVo userInfo = UserInfoUtil.getUserInfo(mActivity);
        // Shows the balance of the given source type, with "0" when that balance is empty.
        if (null == account) {
            return;
        }
        if (account != null) {
            String user_account = "";
            if (sourceType.equals("2")) {
                user_account += userInfo.getUniosAmount();
            } else if (sourceType.equals("1")) {
                user_account = userInfo.getAccount();
            }

            if (TextUtils.isEmpty(user_account)) {
//                债券       钻石
                account.setText("0");
            } else {
//            债券        钻石
                account.setText(user_account);
            }
        }
    }

    /**
     * Lists are rebuilt on each call. If the activity is finishing or giftVos is null, the pager
     * gets an adapter with no pages.
     */
    public void updateGiftViewPager(ArrayList<ArrayList<GiftListModel>> giftVos, String type) {
        pageGiftViews = new ArrayList<>();
        giftAdapters = new ArrayList<>();
        if (!mActivity.isFinishing() && giftVos != null) {
            for (int page = 0; page < giftVos.size(); page++) {
                // Empty groups produce no page. Because pages and adapters are added together,
                // adapter i always belongs to page i.
                if (giftVos.get(page).size() > 0) {
                    GridView gridView = new GridView(mActivity);
                    GiftAdapter giftAdapter = new GiftAdapter(mActivity, giftVos.get(page), type, GiftUtil.this);
                    gridView.setAdapter(giftAdapter);
                    giftAdapter.clearSelect();
                    giftAdapters.add(giftAdapter);
                    gridView.setBackgroundColor(Color.TRANSPARENT);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setCacheColorHint(0);
                    gridView.setNumColumns(5);
                    gridView.setHorizontalSpacing(1);
                    gridView.setVerticalSpacing(1);
                    gridView.setPadding(5, 0, 5, 0);
                    gridView.setSelector(new ColorDrawable(Color.BLACK));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    gridView.setLayoutParams(params);
                    gridView.setGravity(Gravity.CENTER);
                    pageGiftViews.add(gridView);
                }
            }
        }

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageGiftViews);
        vpGifts.setAdapter(vpAdapter);
        // 设置page改变监听
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Switching pages clears the selection highlight on the newly shown page through
                // its adapter.
                giftAdapters.get(index).clearSelect();
            }
        };

        vpGifts.setOnPageChangeListener(pageChangeListener);

        mIndicatorView.setVisibility(View.VISIBLE);
        mIndicatorView.setViewPager(vpGifts);
    }

    @Override
    public void OnGiftItemUpdate(GiftListModel giftVo, String type) {
        // A null gift clears both selections. A gift with no type leaves the selection unchanged.
        // Type "1" goes to the combo slot; any other type goes to the single-send slot.
        if (giftVo == null) {
            finallyGiftoVo1 = null;
            finallyGiftoVoBig = null;
        } else {
            if (giftVo.getType() == null) {
                // no type: keep the current selection
            } else if ("1".equals(giftVo.getType())) {
                finallyGiftoVo1 = giftVo;
                finallyGiftoVoBig = null;
            } else {
                finallyGiftoVo1 = null;
                finallyGiftoVoBig = giftVo;
            }
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Tapping the dim area and tapping the close icon both end the combo in the same way
            // as a timeout.
            case R.id.hide_send://点击页面
            case R.id.iv_send_gift_close://关闭按钮
                cleanGiftBatchNumber();
                hideSend();
                break;
            case R.id.live_send_gift://赠送按钮
                if (soundPool != null) {
                    soundPool.play(music, 1f, 1f, 0, 0, 1);
                }
                // Each tap on the combo button plays the sound, scales the button from 0.9 back to
                // 1 over 500 ms and charges one more gift.
                AnimiUtils.playAnimatorScaleout(view, 500, 0.9f, 1f);
                clickAddLogic();
                break;
        }
    }

    @Override
    public void sendRedPacket() {
        mOnSendGiftCallBack.onSendRedPacket();
    }

    /**
     * 礼物批次生成
     *
     * @param isStreamGift 是否是赠送流礼物
     */
    private String getGiftBatchNumber(String giftID, boolean isStreamGift) {
        // Builds "<userId>_<millis>_<random 1000-9999>_<giftId>", with an empty user id when no
        // user was loaded. Combo gifts reuse the time part set in showSend, and single gifts get a
        // new one on each call.
        String userId = "";
        if (null != userInfo) {
            userId = userInfo.getUserid();
        }
        if (!isStreamGift) {
            mCurrentTime = System.currentTimeMillis() + "_" + ToolUtils.getRandomNumber(1000, 9999);
        }
        giftBatchNumber = userId + "_" + mCurrentTime + "_" + giftID;
        return giftBatchNumber;
    }

    /**
     * 清空GiftBatchNumber
     */
    public void cleanGiftBatchNumber() {
        // Called whenever a combo ends, through close, timeout or a failed balance check.
        giftBatchNumber = "";
    }

    public interface OnSendGiftCallBack {
        void OnSendGift(GiftListModel giftVo, String batchNumber);

        void OnRecharge();

        void onSendRedPacket();

        void giftDialogDismiss();
    }

    // 校验实名及银行卡

    private void checkCard() {
        // Asks the server to check the card. On success it opens the recharge screen; on failure,
        // and only while the network is up, it opens OpenShortVideoActivity with
        // extract_to_check_cart set to 2.
        RetrofitUtil.hull(RetrofitUtil.<MineApi>createService(MineApi.class).checkCard(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        Intent intent = new Intent(mActivity, ChargeActivity.class);
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
                            Intent intent = new Intent(mActivity, OpenShortVideoActivity.class);
                            intent.putExtra("extract_to_check_cart", 2);
                            mActivity.startActivity(intent);
                        }
                        return RESULT_SELF;
                    }
                });
    }

    /**
     * 绑定手机号
     */
    DialogBindPhone certificationDialog;

    /**
     * If the stored phone bind flag is "1", it goes straight to the card check and closes the gift
     * dialog. Otherwise it shows the bind dialog, whose success stores the flag, closes both
     * dialogs and then runs the card check.
     */
    private void bingPhone() {

        if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
            checkCard();
            mOnSendGiftCallBack.giftDialogDismiss();
            return;
        }
        certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
            @Override
            public void bindPhoneSuccess() {
                PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                certificationDialog.dialogDismiss();
                mOnSendGiftCallBack.giftDialogDismiss();
                checkCard();
            }
        });
        certificationDialog.showDialog();
    }
}
