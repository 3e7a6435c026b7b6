/*
 * Shows a bottom-anchored dialog with a host's profile (nickname, photo, sex, level and
 * verification mark) taken from a VideoVo, plus a follow button and a close icon. The AlertDialog
 * is built once in the constructor and reused. Each showLiveFocusDialog call stores the
 * orientation flag, callback and VideoVo, shows the dialog, and only then sizes the window and
 * inflates a fresh content view into it. Tapping follow calls the callback's
 * updateDialogFocusState and then dismisses; tapping close only dismisses.
 */
package lx.travel.live.liveRoom.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;

public class LiveFocusDialog{

    public static final String TAG = LiveFocusDialog.class.getSimpleName();
    private Activity mActivity;
    private AlertDialog dialog; //  定义AlertDialog
    private VideoVo mVideoVo;
    FrameLayout rootView; //上层布局
    /**
     * 0 sizes the dialog to the shorter screen side; any other value uses the longer side.
     */
    private int disway;//判断横竖屏
    private CircleImageView mHostCirview;
    private ImageView mHostIvClose;
    private TextView mHostTvFocus;
    private TextView mHostUsername;
    private ImageView mHostUserV;
    private CircleImageView mHostPartnerPhoto;
    private ImageView mHostIvSex;
    private TextView mHostTvLevel;
    private TextView mHostRemark;
    private LiveFocusDialogCallBack mLiveFocusDialogCallBack;

    /**
     * Attached to the follow and close views in setDialogContentView, after showLiveFocusDialog
     * has stored the callback, so the callback is set before either click can arrive. Follow
     * notifies the callback while the dialog is still showing, then dismisses.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View view) {
            switch (view.getId()) {
                case R.id.host_tv_focus:
                    mLiveFocusDialogCallBack.updateDialogFocusState();
                    dialogDismiss();
                    break;
                case R.id.host_iv_close:
                    dialogDismiss();
                    break;
            }
        }
    };

    /**
     * The single dialog instance is created here, and later shows reuse it rather than building a
     * new one.
     */
    public LiveFocusDialog(Activity mActivity) {
        this.mActivity = mActivity;
        dialog = generateLoginDialog();
    }

    /**
     * 显示关注弹框
     */
    public void showLiveFocusDialog(VideoVo videoVo,int disway, LiveFocusDialogCallBack mLiveFocusDialogCallBack) {
        // A call made while the dialog is already visible is ignored, so the earlier VideoVo and
        // callback stay in effect.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if(videoVo == null){
            return;
        }
        this.disway = disway;
        this.mLiveFocusDialogCallBack = mLiveFocusDialogCallBack;
        this.mVideoVo = videoVo;

        if(dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
        // The window is sized and filled only after show(), so every show rebuilds the layout and
        // content.
        setDialoglayout();
        setDialogContentView();
    }

    /**
     * 根据屏幕大小，改变弹框大小
     */
    private void setDialoglayout() {
        Display disp = mActivity.getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int height = disp.getHeight();
        int width = disp.getWidth();
        // On a 1080x1920 display, disway 0 gives a width of 1080 (the shorter side), and any other
        // disway gives 1920.
        if(disway == 0){
            lp.width = (width > height ? height : width);
        }else{
            lp.width = width < height ? height : width;
        }

        // Plain assignment replaces every existing window flag with dim-behind alone; the 0.1 dim
        // amount keeps the background only lightly darkened.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.1f;
        //设置可以被取消
        dialog.setCancelable(true);
        //设置点击外圈关闭
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }


    /**
     * 设置弹框内容
     */
    private void setDialogContentView() {
        // A new view tree is inflated on each show, so the view fields always point at the latest
        // content and the listeners are reattached each time.
        View contentview = LayoutInflater.from(mActivity).inflate(R.layout.live_focus_dialog, null);
        mHostUsername = (TextView) contentview.findViewById(R.id.host_username);
        mHostUserV = (ImageView) contentview.findViewById(R.id.host_user_v);
        mHostIvSex = (ImageView) contentview.findViewById(R.id.host_iv_sex);
        mHostTvLevel = (TextView) contentview.findViewById(R.id.host_tv_level);
        mHostRemark = (TextView) contentview.findViewById(R.id.host_remark);
        mHostTvFocus = (TextView) contentview.findViewById(R.id.host_tv_focus);
        mHostTvFocus.setOnClickListener(mOnClickLimitListener);
        mHostCirview = (CircleImageView) contentview.findViewById(R.id.host_cirview);
        mHostPartnerPhoto = (CircleImageView) contentview.findViewById(R.id.host_partner_photo);
        mHostIvClose = (ImageView) contentview.findViewById(R.id.host_iv_close);
        mHostIvClose.setOnClickListener(mOnClickLimitListener);
        setData();
        // Setting the content on the window replaces the AlertDialog's default layout with the
        // inflated view.
        dialog.getWindow().setContentView(contentview);
    }

    private void setData() {
        // An empty nickname or photo leaves whatever the layout shows by default; sex, level and
        // star are passed to PublicUtils unconditionally.
        if(!StringUtil.isEmpty(mVideoVo.getNickname())){
            mHostUsername.setText(mVideoVo.getNickname());
        }
        if(!StringUtil.isEmpty(mVideoVo.getPhoto()))
        mHostCirview.setImageUrl(mVideoVo.getPhoto());
        PublicUtils.setSex(mHostIvSex,mVideoVo.getSex());
        PublicUtils.setLevel(mHostTvLevel,mVideoVo.getLevel());
        PublicUtils.setUserV(mHostUserV,mVideoVo.getStar());
    }

    /**
     * 关闭对话框
     */
    public void dialogDismiss() {
        // Dismisses only while the activity is alive, and keeps the reference so the same dialog
        // can be shown again.
        if (dialog != null && dialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 判断弹框是否显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    /**
     * 自定义dialog
     */
    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * 针对activity.onDestroy()
     */
    public void onDestroyDialog() {
        // The reference is cleared only when the dialog was showing. Otherwise it is kept.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Implemented by the caller to apply the follow action when the follow button is tapped.
     */
    public interface LiveFocusDialogCallBack{
        void updateDialogFocusState();
    }
}
