/*
 * Shows a gift panel dialog with two tabs, ordinary diamonds and paid diamonds. The gift pager and
 * balance are delegated to a GiftUtil built over the inflated view, with this class registered as
 * GiftUtil's callback. showDialog creates a new AlertDialog each time, shows it, then places it:
 * on the right at display-height width when the activity requests landscape, otherwise at the
 * bottom at full width. Events from GiftUtil are forwarded to the caller's OnSendGiftCallBack, and
 * some of them first dismiss the panel. The recharge button checks phone binding, possibly through
 * DialogBindPhone, then calls checkCard; that request opens ChargeActivity on success or
 * OpenShortVideoActivity on a "0" initiative code.
 */
package lx.travel.live.liveRoom.view.dialog.giftDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.utils.GiftDateUtil;
import lx.travel.live.liveRoom.utils.GiftUtil;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.ui.activity.ChargeActivity;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/**
 * 礼物dialog
 */

public class DialogGift implements GiftUtil.OnSendGiftCallBack {

    /**
     * Tab selectors for setCurrentBox; the ordinary tab maps to account type "1" and the paid tab
     * to "2" in the GiftUtil calls.
     */
    public static final int TYPE_PICK_DIAMOND = 0; //普通钻
    public static final int TYPE_PAY_DIAMOND = 1;//充值钻
    GiftUtil mGiftUtil;
    /**
     * The caller's callback, stored in showDialog; gift, red-packet and dismiss events are
     * forwarded to it.
     */
    GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack;
    private Activity mActivity;
    private AlertDialog dialog; //  定义AlertDialog
    private TextView mTvDiamondBox;
    private TextView mTvStarDiamondBox;
    private TextView mTvGiftRemainNum;
    private TextView mTvDialogGiftRecharge;
    private DialogBindPhone certificationDialog;

    /**
     * 拿到普通钻和充值钻的颜色图标
     */
    Drawable zhi_drawable;
    Drawable yi_drawable;
    private View rl_gifts;

    /**
     * Nothing is built here; the dialog, views and GiftUtil are created in showDialog.
     */
    public DialogGift(Activity activity) {
        this.mActivity = activity;
    }

    public void showDialog(GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack) {
        // When the activity is gone the call returns early, leaving the earlier callback and
        // dialog state untouched.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        this.mOnSendGiftCallBack = mOnSendGiftCallBack;
        dialog = generateLoginDialog();
        if(dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
        setDialoglayout();
        setDialogContentView();
    }

    /**
     * 自定义dialog
     */
    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        Display disp = mActivity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only an exact requested SCREEN_ORIENTATION_LANDSCAPE counts, not the current
        // orientation. For example, on a 1920x1080 landscape display the width becomes 1080 and
        // the panel slides in from the right.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.width = disp.getHeight();
            window.setGravity(Gravity.RIGHT);//设置显示位置
            window.setWindowAnimations(R.style.right_in_out);//设置窗口弹出动画
        } else {
            lp.width = disp.getWidth(); // 设置宽度
            window.setGravity(Gravity.BOTTOM);//设置显示位置
            window.setWindowAnimations(R.style.botton_in_out);//设置窗口弹出动画
        }
        // Clears only the dim flag and keeps the other flags, so the screen behind the panel is
        // not darkened.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.setCanceledOnTouchOutside(true);
        window.setAttributes(lp);
    }

    private void setDialogContentView() {
        // The layout is chosen with the same orientation test as setDialoglayout, so the
        // horizontal layout always goes with the right-side placement.
        int resId = R.layout.dialog_gift_v;
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            resId = R.layout.dialog_gift_h;
        }
        View contentView = View.inflate(mActivity, resId, null);
        // A tap on the outside view closes the panel.
        contentView.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialogDismiss();
            }
        });
        rl_gifts = contentView.findViewById(R.id.rl_gifts);
        // Setting even an empty listener makes rl_gifts clickable, so taps on it are consumed and
        // do nothing.
        rl_gifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // 拦截点击，不处理任何操作。
            }
        });
        mTvDiamondBox = (TextView) contentView.findViewById(R.id.tv_diamond_box);
        mTvDiamondBox.setOnClickListener(mOnClickListener);
        mTvStarDiamondBox = (TextView) contentView.findViewById(R.id.tv_star_diamond_box);
        mTvStarDiamondBox.setOnClickListener(mOnClickListener);
        mTvGiftRemainNum = (TextView) contentView.findViewById(R.id.tv_gift_remain_num);
        mTvDialogGiftRecharge = (TextView) contentView.findViewById(R.id.tv_dialog_gift_recharge);
        mTvDialogGiftRecharge.setOnClickListener(mOnClickListener);
        // Both drawables and mGiftUtil must exist before setCurrentBox runs, because it uses all
        // three.
        yi_drawable = mActivity.getResources().getDrawable(R.drawable.my_list_yi);
        zhi_drawable = mActivity.getResources().getDrawable(R.drawable.my_list_zhi);

        // GiftUtil is handed the inflated view and this object as its callback, so its events pass
        // through the overrides below.
        mGiftUtil = new GiftUtil(mActivity, contentView, this);
        setCurrentBox(0);
        mGiftUtil.updateAccount("1");
        dialog.getWindow().setContentView(contentView);
    }

    /**
     * 设置显示那种类型的礼物
     */
    private void setCurrentBox(int isDiamond) {
        if (isDiamond == TYPE_PICK_DIAMOND) {
            // Each side is shrunk by 6 px: a drawable with a 30x30 minimum size is drawn at 24x24,
            // to the right of the remaining-count text.
            zhi_drawable.setBounds(0, 0, zhi_drawable.getMinimumWidth() - 6, zhi_drawable.getMinimumHeight() - 6);
            mTvGiftRemainNum.setCompoundDrawables(null, null, zhi_drawable, null);
            mTvDialogGiftRecharge.setVisibility(View.GONE);
            mTvDiamondBox.setTextColor(mActivity.getResources().getColor(R.color.white));
            mTvStarDiamondBox.setTextColor(mActivity.getResources().getColor(R.color.color_66ffffff));
            // The ordinary tab hides recharge and loads getmPageGiftVo pages with type "1"; the
            // paid branch shows recharge and loads getmPagePayGiftVo pages with type "2".
            ArrayList<ArrayList<GiftListModel>> mPagePayGiftDate = GiftDateUtil.getInstace().getmPageGiftVo();
            mGiftUtil.updateGiftViewPager(mPagePayGiftDate, "1");
            mGiftUtil.updateAccount("1");
        } else if (isDiamond == TYPE_PAY_DIAMOND) {
            mTvDiamondBox.setTextColor(mActivity.getResources().getColor(R.color.color_66ffffff));
            mTvStarDiamondBox.setTextColor(mActivity.getResources().getColor(R.color.white));
            yi_drawable.setBounds(0, 0, yi_drawable.getMinimumWidth() - 6, yi_drawable.getMinimumHeight() - 6);
            mTvGiftRemainNum.setCompoundDrawables(null, null, yi_drawable, null);
            mTvDialogGiftRecharge.setVisibility(View.VISIBLE);
            ArrayList<ArrayList<GiftListModel>> mPageNoGiftDate = GiftDateUtil.getInstace().getmPagePayGiftVo();
            mGiftUtil.updateGiftViewPager(mPageNoGiftDate, "2");
            mGiftUtil.updateAccount("2");
        }
    }

    /**
     * 关闭对话框
     */
    public void dialogDismiss() {
        // Clearing the reference makes isShowing return false, and the next showDialog builds a
        // new dialog and a new GiftUtil.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Refreshes only the type "1" balance, and does nothing before the first showDialog has
     * created mGiftUtil.
     */
    public void updateAccount() {
        if (mGiftUtil != null)
            mGiftUtil.updateAccount("1");
    }

    /**
     * 判断弹框是否显示
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    @Override
    public void OnSendGift(GiftListModel bean, String sendNum) {
        // A gift of type "2" or "3" closes the panel before being forwarded. For any other type
        // the dialog stays open, but rl_gifts is hidden when a caller callback is set.
        if("2".equals(bean.getType())||"3".equals(bean.getType())){
            dialogDismiss();
        }
        if (mOnSendGiftCallBack != null) {
            mOnSendGiftCallBack.OnSendGift(bean, sendNum);
            rl_gifts.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSendRedPacket() {
        // The panel closes before the red-packet event is forwarded.
        dialogDismiss();
        if (mOnSendGiftCallBack != null) {
            mOnSendGiftCallBack.onSendRedPacket();
        }
    }

    @Override
    public void OnRecharge() {
        // Recharge from GiftUtil only closes the panel and is not forwarded to the caller.
        dialogDismiss();
    }

    @Override
    public void giftDialogDismiss() {
        dialogDismiss();
    }

    /**
     * Switches tabs, or starts the recharge flow through bingPhone and then closes the panel.
     */
    private OnClickLimitListener mOnClickListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.tv_diamond_box:
                    setCurrentBox(0);
                    break;
                case R.id.tv_star_diamond_box:
                    setCurrentBox(1);
                    break;
                case R.id.tv_dialog_gift_recharge:
                    bingPhone();
                    dialogDismiss();
                    break;
            }
        }
    };
    private void checkCard() {
        // On success ChargeActivity opens. On failure with no network nothing opens; otherwise an
        // initiative code of "0" opens OpenShortVideoActivity with extract_to_check_cart set to 2.
        // Every failure path returns RESULT_SELF.
        MineApi apiService = RetrofitUtil.createService(MineApi.class);
        RetrofitUtil.hull(apiService.checkCard(RequestJsonBody.getInstance().getRequestBody(new BaseRequest()))).subscribe(new DefaultObservers<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                Intent intent = new Intent(mActivity, ChargeActivity.class);
                mActivity.startActivity(intent);
            }

            @Override
            public int onFailure(String initiativeCode, String errCode) {
                if (!DeviceInfoUtil.isNetworkAvailable(mActivity)) {
                    return RESULT_SELF;
                }
                if ("0".equals(initiativeCode)) {
                    Intent intent = new Intent(mActivity, OpenShortVideoActivity.class);
                    intent.putExtra("extract_to_check_cart", 2);
                    mActivity.startActivity(intent);
                }
                return RESULT_SELF;
            }
        });
    }

    private void bingPhone() {
        // A stored PHONE_BIND value of "1" skips binding: checkCard runs and the caller is told to
        // dismiss. Otherwise a bind dialog is shown, and on success it stores "1", closes itself,
        // notifies the caller, and then runs the same check.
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
