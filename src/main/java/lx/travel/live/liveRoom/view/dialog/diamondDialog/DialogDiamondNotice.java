/*
 * Shows a centred dialog offering a diamond gift: its image, name and price, a remaining-times
 * text, and two action buttons. Each showDialog call builds a new AlertDialog, shows it, stretches
 * it to the full display width and makes it non-cancelable, then inflates the layout and binds the
 * arguments. The "ok" button dismisses and then calls startCount; the "send" button calls
 * SendDiamond and then dismisses. Both handlers disable both buttons first. dialogDismiss clears
 * the dialog field, so isShowing reports false afterwards.
 */
package lx.travel.live.liveRoom.view.dialog.diamondDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.lib.glide.GlideImageLoader;
import lx.travel.live.utils.DeviceInfoUtil;

public class DialogDiamondNotice {
    Drawable zhi_drawable;
    TextView diamond_ok;
    TextView diamond_send;
    DiamondCallBack mDiamondCallBack;
    private TextView mTvMore;
    private TextView mTvType;
    private AlertDialog dialog;
    private Activity mActivity;

    public DialogDiamondNotice(Activity mActivity, DiamondCallBack diamondCallBack) {
        this.mActivity = mActivity;
        this.mDiamondCallBack = diamondCallBack;
    }

    /**
     * The dialog field is overwritten on every call, so dialogDismiss and isShowing act only on
     * the newest dialog. countTime and imageUrl are passed to both callbacks, and id only to
     * SendDiamond.
     */
    public void showDialog(String leftTimes, long id, String giftNmae, String imageUrl, String price, boolean isTimesDrawly,int countTime,boolean isSend) {
        dialog = generateVoteDialog();
        if(dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
        setDialoglayout();
        setDialogContentView(leftTimes, id, giftNmae, imageUrl, price, isTimesDrawly,countTime,isSend);

    }


    private AlertDialog generateVoteDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        Display disp = mActivity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = disp.getWidth(); // 设置宽度
        // Neither the back key nor an outside touch closes the dialog, so only the two buttons
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        window.setGravity(Gravity.CENTER);//设置显示位置
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.scale_in_out);//设置窗口弹出动画
    }

    private void setDialogContentView(String leftTimes, long id, String giftNmae, String imageUrl, String price, boolean isTimesDrawly, int countTime, boolean isSend) {
        View contentview = View.inflate(mActivity, R.layout.dialog_diamond_new, null);
        ImageView mImg = (ImageView) contentview.findViewById(R.id.diamond_img);
        TextView mDiamondGift = (TextView) contentview.findViewById(R.id.diamond_gift);
        TextView mDiamondPrice = (TextView) contentview.findViewById(R.id.diamond_price);
        diamond_ok = (TextView) contentview.findViewById(R.id.diamond_ok);
        diamond_send = (TextView) contentview.findViewById(R.id.diamond_send);
        TextView giftTime = (TextView) contentview.findViewById(R.id.diamond_left_times);
        TextView zeroNotice = (TextView) contentview.findViewById(R.id.zero_notice);
        mTvMore = (TextView)contentview.findViewById(R.id.tv_more);
        mTvType = (TextView) contentview.findViewById(R.id.tv_type_lottery_diamond);

        // Buttons start enabled on each freshly inflated view; the click handlers below turn both
        // off.
        diamond_ok.setClickable(true);
        diamond_send.setClickable(true);


        // setCompoundDrawables uses the drawable's bounds as given, so the 9dp square bounds are
        // set before the icon is attached to the left of the price.
        zhi_drawable = mActivity.getResources().getDrawable(R.drawable.my_list_zhi);
        // When isTimesDrawly is true, the "more" and type labels are hidden and the times text is
        // greyed; otherwise both labels are shown and the type label gets the more-diamond string.
        if(isTimesDrawly){
            mTvMore.setVisibility(View.GONE);
            mTvType.setVisibility(View.GONE);
            giftTime.setTextColor(mActivity.getResources().getColor(R.color.color_bcbcbc));
        }else {
            mTvMore.setVisibility(View.VISIBLE);
            mTvType.setText(R.string.live_more_diamond);
            mTvType.setVisibility(View.VISIBLE);
        }
        // diamond_default serves as both the placeholder and the error image.
        GlideImageLoader.display(mImg, imageUrl, R.drawable.diamond_default, R.drawable.diamond_default);
        mDiamondGift.setText(giftNmae);
        mDiamondPrice.setText(price);
        zhi_drawable.setBounds(0, 0, DeviceInfoUtil.dip2px(mActivity, 9), DeviceInfoUtil.dip2px(mActivity, 9));
        mDiamondPrice.setCompoundDrawables(zhi_drawable, null, null, null);
        giftTime.setText(leftTimes);

        // isSend alone decides whether the zero notice is visible.
        if(isSend){
            zeroNotice.setVisibility(View.VISIBLE);
        }else {
            zeroNotice.setVisibility(View.GONE);
        }

        diamond_ok.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //防止重复点击
                diamond_ok.setClickable(false);
                diamond_send.setClickable(false);
                // The "ok" button dismisses before starting the count, while the "send" button
                // below calls SendDiamond first and dismisses afterwards.
                dialogDismiss();
                mDiamondCallBack.startCount(countTime,imageUrl);
            }
        });

        diamond_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                //防止重复点击
                diamond_ok.setClickable(false);
                diamond_send.setClickable(false);
                mDiamondCallBack.SendDiamond(id,countTime,imageUrl);
                dialogDismiss();
            }
        });

        dialog.getWindow().setContentView(contentview);
    }

//消失dialog
    public void dialogDismiss() {
        // Clearing the reference makes isShowing return false, and the next showDialog builds a
        // fresh dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
//判断弹框是否显示
    public boolean isShowing() {
        if(dialog==null){
            return false;
        }else{
            return dialog.isShowing();
        }
    }




    /**
     * Implemented by the caller: SendDiamond for the send button, startCount for the ok button.
     */
    public interface DiamondCallBack {
        void SendDiamond(long id, int countTime, String imageUrl);
        void startCount(int countTime, String mImgUrl);
    }
}
