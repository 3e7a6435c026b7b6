/*
 * Shows the viewer's bottom sheet for applying to link mics with the host. Tapping apply sends the
 * request through DialogApplyConCallBack, unless the viewer owns the room shown. On the normal
 * path it disables the button, starts a pulse animation and asks the caller to begin the
 * countdown. The caller then drives the sheet: updateTime reports each remaining second,
 * updateTimeAplyButton restores the apply button, and hideDialogAndStartConnection closes the
 * sheet once the host agrees. countDownTime outlives each dialog, so reopening during a countdown
 * keeps the apply button hidden. While a request is pending, closing asks for confirmation first.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.AnimiUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;

/**
 * 连线申请页面
 */

public class DialogConnectZApply implements LiveConstants {
    public static final String TAG = DialogConnectZApply.class.getSimpleName();


    private Activity mActivity;
    private AlertDialog dialog;

    private ImageView ivApplyAnimi;
    private ImageView ivApplyCon;
    private TextView ivApplyMic;
    private TextView tvApplyDes;
    private TextView tvApplyCount;
    private ImageView tvClose;

    /**
     * The last count given to updateTime. It is read when content is built to decide whether the
     * apply button shows. It changes only while the count view is bound.
     */
    private int countDownTime;

    DialogApplyConCallBack mDialogPersionInfoCallBack;
    private VideoVo mLiveVo;

    public DialogConnectZApply(Activity activity, DialogApplyConCallBack callBack) {
        mActivity = activity;
        mDialogPersionInfoCallBack = callBack;
    }

    /**
     * Starts the AnimiUtils scale and alpha animator with infinite repeat, or calls clearAnimation
     * on the view when isplay is false.
     */
    private void PlayAnima(View view, boolean isplay) {
        if (isplay) {
            AnimiUtils.playScaleAlpha(view, 0.8f, 1.5f, 1f, 0f, 2000, ValueAnimator.INFINITE).start();
        } else {
            view.clearAnimation();
        }
    }

    /**
     * Shows the agreed text, hides the countdown, stops the pulse and notifies the caller. The
     * 1000 ms delay keeps the text visible briefly before dismissal. The views must be bound, and
     * the no-argument Handler needs the calling thread to have a Looper.
     */
    public void hideDialogAndStartConnection(){
        tvApplyDes.setText(R.string.apply_host_agree);
        if(tvApplyCount != null){
            tvApplyCount.setVisibility(View.GONE);
        }
        PlayAnima(ivApplyAnimi, false);
        mDialogPersionInfoCallBack.hideDialogAndStartConnection();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        },1000);
    }


    /**
     * Ignored until the views are bound. Example: count 5 shows "5S" with the pulse view visible
     * and the apply controls hidden; count 0 or less hides the countdown and brings the apply
     * controls back.
     */
    public void updateTime(int count) {
        if (tvApplyCount != null) {
            countDownTime = count;
            if(count <= 0){
                ivApplyAnimi.setVisibility(View.GONE);
                ivApplyCon.setVisibility(View.VISIBLE);
                ivApplyMic.setVisibility(View.VISIBLE);
                tvApplyCount.setVisibility(View.GONE);
            }else {
                ivApplyCon.setVisibility(View.GONE);
                ivApplyMic.setVisibility(View.GONE);
                ivApplyAnimi.setVisibility(View.VISIBLE);
                tvApplyCount.setVisibility(View.VISIBLE);
                tvApplyCount.setText(String.valueOf(count) + "S");
                tvApplyCount.setEnabled(false);
            }
        }
    }



    /**
     * Re-enables the apply button that the apply click disabled. It has no null checks, so the
     * dialog content must already exist.
     */
    public void updateTimeAplyButton(){
        ivApplyCon.setVisibility(View.VISIBLE);
        ivApplyMic.setVisibility(View.VISIBLE);
        tvApplyCount.setVisibility(View.GONE);
        ivApplyCon.setEnabled(true);
    }


    private void setDialogContentView() {
        @SuppressLint("InflateParams")
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.live_apply_connection_dialog, null);
        ivApplyAnimi = layout.findViewById(R.id.iv_apply_animi);
        ivApplyCon = layout.findViewById(R.id.iv_apply_con);
        ivApplyMic = layout.findViewById(R.id.iv_apply_mic);
        tvApplyDes = layout.findViewById(R.id.tv_apply_des);
        tvApplyCount = layout.findViewById(R.id.tv_apply_count);
        tvClose = layout.findViewById(R.id.tv_close);
        // Restores the state of any countdown already running when the dialog is rebuilt.
        if(countDownTime <= 0){
            ivApplyCon.setVisibility(View.VISIBLE);
            ivApplyMic.setVisibility(View.VISIBLE);
        }else {
            ivApplyCon.setVisibility(View.GONE);
            ivApplyMic.setVisibility(View.GONE);
        }


        ivApplyCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // When the viewer is the room owner, connectOwn is called instead of sending a
                // request. With no mLiveVo, which is the case after the no-argument showDialog,
                // the request path always runs.
                if (mLiveVo != null && UserInfoUtil.getUserInfo(mActivity).getUserid().equals(mLiveVo.getUserid())) {
                    mDialogPersionInfoCallBack.connectOwn();
                } else {
                    ivApplyAnimi.setBackgroundResource(R.drawable.shape_r40_s1_999999);
                    // The disabled apply button marks a pending request; the close handler reads
                    // this state.
                    ivApplyCon.setEnabled(false);
                    mDialogPersionInfoCallBack.startConntTime();
                    PlayAnima(ivApplyAnimi, true);
                    tvApplyDes.setText(R.string.apply_to_con_ing);
                    mDialogPersionInfoCallBack.sendMessageApplyForLive();
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // An enabled apply button means no request is pending, so the sheet closes at
                // once.
                if (ivApplyCon.isEnabled()) {
                    if(tvApplyCount != null){
                        tvApplyCount.setVisibility(View.GONE);
                    }
                    dialogDismiss();
                }else {
                    // The left button does nothing, so the dialog and the pending request stay.
                    // Only the right button hides the countdown and dismisses.
                    DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.apply_canel_con, R.string.yes, R.string.no, new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void leftButtonClicked() {

                        }

                        @Override
                        public void rightButtonClicked() {
                            if(tvApplyCount != null){
                                tvApplyCount.setVisibility(View.GONE);
                            }
                            dialogDismiss();
                        }
                    });
                }
            }
        });
        dialog.getWindow().setContentView(layout);
    }

    public void showDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        dialog = generateLoginDialog();
        VdsAgent.showDialog(dialog);
        setDialoglayout();
        setDialogContentView();
    }

    /**
     * Same as showDialog(), but it also keeps liveVo for the own-room check. A null liveVo shows
     * nothing.
     */
    public void showDialog(VideoVo liveVo) {
        if (mActivity == null || mActivity.isFinishing() || liveVo == null) {
            return;
        }
        mLiveVo = liveVo;
        dialog = generateLoginDialog();
        VdsAgent.showDialog(dialog);
        setDialoglayout();
        setDialogContentView();
    }

    private void setDialoglayout() {
        Display defaultDisplay = mActivity.getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0;
        dialog.setCancelable(false); // 不可以用”返回键“取消
        dialog.setCanceledOnTouchOutside(true); // 可以点击外部取消
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes every back-key event, so back never dismisses the sheet.
                // Other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Clears the reference only when a showing dialog is dismissed, so a later showDialog builds a
     * new one.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private AlertDialog generateLoginDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        return builder.create();
    }


    /**
     * Implemented by the caller, which sends the request, runs the countdown that feeds
     * updateTime, and starts the connection.
     */
    public interface DialogApplyConCallBack {
        void sendMessageApplyForLive();

        void startConntTime();

        void connectOwn();

        void hideDialogAndStartConnection();
    }

}
