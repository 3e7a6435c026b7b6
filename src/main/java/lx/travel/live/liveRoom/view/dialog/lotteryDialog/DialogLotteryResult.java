/*
 * Shows a lottery or like-reward result dialog built as a new AlertDialog on each showDialog call.
 * Window size and content are set after the dialog is shown. The isTime flag picks between the
 * lottery-result block with a local image resource and the like-reward block with a remote image
 * URL. The send button passes the gift id to the LotteryCallBack. Both buttons close the dialog
 * through dialogDismiss, which shares the single dialog field with isShowing.
 */
package lx.travel.live.liveRoom.view.dialog.lotteryDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;

public class DialogLotteryResult {
    private Activity mActivity;
    private AlertDialog dialog;
    /**
     * Called from the send button without a null check, so the constructor must receive a non-null
     * callback.
     */
    LotteryCallBack mLotteryCallBack;
    /**
     * Loaded again on every content build and drawn to the left of the price text.
     */
    Drawable zhi_drawable;

    public DialogLotteryResult(Activity activity, LotteryCallBack mLotteryCallBack) {
        this.mActivity = activity;
        this.mLotteryCallBack = mLotteryCallBack;
    }

    /**
     * pic is a drawable resource used only when isTime is true, and giftpic is a URL used only
     * when it is false. lefttimes fills two views. Nothing happens if the activity is finishing.
     */
    public void showDialog(String lefttimes, String giftId, String giftname, String giftpic, int pic,String num, boolean isTime) {
        if (mActivity.isFinishing()) {
            return;
        }
        // Each call overwrites the field, so a dialog still showing from an earlier call is no
        // longer reachable by dialogDismiss or isShowing.
        dialog = generateVoteDialog();
        // generateVoteDialog always returns an AlertDialog, so showing goes through
        // VdsAgent.showDialog.
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        setDialoglayout();
        // The content is set on the dialog's window after showing, which replaces the default
        // AlertDialog content with the inflated layout.
        setDialogContentView(lefttimes, giftId, giftname, giftpic,pic,num,isTime);
    }


    private AlertDialog generateVoteDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets the width to the full display width in pixels, so the centered dialog spans the
        // screen horizontally.
        lp.width = d.getWidth();
        dialog.setCanceledOnTouchOutside(true);// 点击屏幕可取消
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.scale_in_out);


    }

    private void setDialogContentView(String lefttimes, String giftId, String giftname,String giftpic,int pic,String num,boolean isTime) {
        View dialog_view = View.inflate(mActivity, R.layout.dialog_diamond_new, null);

        SimpleImageView diamond_img = (SimpleImageView) dialog_view.findViewById(R.id.diamond_img);
        TextView diamond_gift = (TextView) dialog_view.findViewById(R.id.diamond_gift);
        TextView diamond_price = (TextView) dialog_view.findViewById(R.id.diamond_price);
        TextView tv_des_dailoglottery = (TextView) dialog_view.findViewById(R.id.tv_des_dailoglottery);
        tv_des_dailoglottery.setVisibility(View.VISIBLE); //都展示的
        TextView diamond_ok = (TextView) dialog_view.findViewById(R.id.diamond_ok);
        TextView diamond_send = (TextView) dialog_view.findViewById(R.id.diamond_send);
        TextView diamond_left_times = (TextView) dialog_view.findViewById(R.id.diamond_left_times);
        LinearLayout ll_lottery_result = (LinearLayout) dialog_view.findViewById(R.id.ll_lottery_result);
        LinearLayout ll_baozan = (LinearLayout) dialog_view.findViewById(R.id.ll_baozan);
        TextView tv_baozanAdd = (TextView) dialog_view.findViewById(R.id.tv_baozanAdd);
        // isTime true shows the lottery block with the resource image. False shows the like block
        // with the gift picture instead.
        if (isTime){
            ll_lottery_result.setVisibility(View.VISIBLE);
            ll_baozan.setVisibility(View.GONE);
            diamond_img.setImageResource(pic);
        }else {
            ll_lottery_result.setVisibility(View.GONE);
            ll_baozan.setVisibility(View.VISIBLE);
            // With an empty URL the image view keeps whatever the layout gives it.
            if (!StringUtil.isEmpty(giftpic)) {
                diamond_img.setImageUrl(giftpic);
            }
        }
        TextView tv_more = (TextView) dialog_view.findViewById(R.id.tv_more);
        TextView tv_type_lottery_diamond = (TextView) dialog_view.findViewById(R.id.tv_type_lottery_diamond);

        zhi_drawable = mActivity.getResources().getDrawable(R.drawable.my_list_zhi);

        diamond_gift.setText(giftname);
        diamond_price.setText(num);

        // setCompoundDrawables draws the drawable with its existing bounds, so a 9dp square is set
        // first. Without bounds the icon would have no size.
        zhi_drawable.setBounds(0, 0, DeviceInfoUtil.dip2px(mActivity, 9), DeviceInfoUtil.dip2px(mActivity, 9));
        diamond_price.setCompoundDrawables(zhi_drawable, null, null, null);

        tv_type_lottery_diamond.setText(R.string.live_more_lottery);

        diamond_left_times.setText(lefttimes);
        // For example, lefttimes "50" is placed into the sentence between the fixed text and the
        // reward word.
        tv_baozanAdd.setText("快快点赞，下一个"+lefttimes+"赞大奖");

        diamond_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialogDismiss();

            }
        });
        diamond_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The gift id is reported before the dialog is closed.
                mLotteryCallBack.SendGift(giftId);
                dialogDismiss();
            }
        });


        dialog.getWindow().setContentView(dialog_view);
    }

    /**
     * The field is cleared only when the dialog was still showing. After a touch-outside cancel
     * the field keeps the hidden dialog, and isShowing then reports false through it.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface LotteryCallBack {
        void SendGift(String giftId);
    }
    /**
     * Returns false before the first showDialog and after dialogDismiss has cleared the field.
     */
    public boolean isShowing() {
        if (dialog == null){
            return false;
        }else {
            return dialog.isShowing();
        }
    }
}
