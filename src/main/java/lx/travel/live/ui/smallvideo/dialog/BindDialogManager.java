/*
 * Builds and shows a CustomDialogNew with a title, content and up to two buttons whose labels and
 * visibility depend on a BindType. showDialog stores the callback, creates a new dialog,
 * configures it through initDialogView and shows it. Clicks on both buttons go through one shared
 * listener. That listener picks the button by view id, dismisses the dialog and then calls the
 * matching callback method. hideDialog dismisses the dialog held in mBindDialog only if it is
 * showing.
 */
package lx.travel.live.ui.smallvideo.dialog;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;

public class BindDialogManager {
    private Context mContext;
    /**
     * Chooses the button layout in initDialogView; UnBindSuc and BindFail share the single-button
     * layout.
     */
    public enum BindType {
        GoBind,
        UnBind,
        UnBindSuc,
        BindFail,
        Logout,
        UnBindFail,
        RegisterFail;
    }

    // 弹窗
    public CustomDialogNew mBindDialog ;

    // 弹窗的的按钮点击回调
    public ButtonClickListener mButtonClickListener = null;

    public BindDialogManager(Context context) {
        mContext = context;
    }
    // 弹窗显示点击回调事件接口
    public interface ButtonClickListener {
        public void onClickLeftButton();
        public void onClickRightButton();
    }

    public void showDialog(BindType showType, String title, String content, ButtonClickListener clickListener) {
        mButtonClickListener = clickListener;
        mBindDialog = new CustomDialogNew(mContext);
        // Must run after the dialog is built, because it uses the dialog's button fields, and
        // before show so the first frame already has the right labels.
        initDialogView(showType, title, content);
        // Tapping outside dismisses the dialog without calling either callback, since that is not
        // a click on a button.
        mBindDialog.setCanceledOnTouchOutside(true);
        mBindDialog.show();
    }

    private void initDialogView(BindType showType, String title, String content) {
        mBindDialog.mLeftTv.setOnClickListener(onClickListener);
        mBindDialog.mRightTv.setOnClickListener(onClickListener);
        mBindDialog.setTitle(title);
        mBindDialog.setContent(content);
        // Only GoBind sets a custom background on the right button; the other types keep the
        // dialog's own styling.
        if (showType == BindType.GoBind) {
            // 直接退出   确定
            mBindDialog.mLeftTv.setText("直接退出");
            mBindDialog.mLeftTv.setVisibility(View.VISIBLE);

            mBindDialog.mRightTv.setBackgroundResource(R.drawable.round4_blue_btn_bg_selector);
            mBindDialog.mRightTv.setText("确定");
            mBindDialog.mRightTv.setVisibility(View.VISIBLE);
        } else if (showType == BindType.UnBind) {
            // 取消    解绑
            mBindDialog.mLeftTv.setText("取消");
            mBindDialog.mLeftTv.setVisibility(View.VISIBLE);

            mBindDialog.mRightTv.setText("解绑");
            mBindDialog.mRightTv.setVisibility(View.VISIBLE);
        } else if (showType == BindType.UnBindSuc || showType == BindType.BindFail ) {
            // 我知道了
            mBindDialog.mLeftTv.setText("我知道了");
            mBindDialog.mLeftTv.setVisibility(View.VISIBLE);

            // Hiding the right button leaves a single acknowledgement button on the left.
            mBindDialog.mRightTv.setVisibility(View.GONE);
        } else if (showType == BindType.Logout) {
            // 取消  确定
            mBindDialog.mLeftTv.setText("取消");
            mBindDialog.mLeftTv.setVisibility(View.VISIBLE);

            mBindDialog.mRightTv.setText("确定");
            mBindDialog.mRightTv.setVisibility(View.VISIBLE);
        }else if (showType == BindType.UnBindFail) {
            // 取消    确定
            mBindDialog.mLeftTv.setText("取消");
            mBindDialog.mLeftTv.setVisibility(View.VISIBLE);

            mBindDialog.mRightTv.setText("确定");
            mBindDialog.mRightTv.setVisibility(View.VISIBLE);
        }else if (showType == BindType.RegisterFail) {
            // 取消   立即登录
            mBindDialog.mLeftTv.setText("取消");
            mBindDialog.mLeftTv.setVisibility(View.VISIBLE);

            mBindDialog.mRightTv.setText("立即登录");
            mBindDialog.mRightTv.setVisibility(View.VISIBLE);
        }
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Callbacks are chosen by the ids tv_cancel and tv_sure; a view with any other id only
            // gets the analytics call.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    // Dismissal comes before the callback, because a callback that calls
                    // showDialog replaces mBindDialog, and a later hideDialog would close the new
                    // dialog instead.
                    hideDialog();
                    if ( mButtonClickListener != null) {
                        mButtonClickListener.onClickLeftButton();
                    }
                    break;
                case R.id.tv_sure:
                    hideDialog();
                    if ( mButtonClickListener != null) {
                        mButtonClickListener.onClickRightButton();
                    }
                    break;
            }
        }
    };

    /**
     * 关闭正在显示的弹窗
     */
    public void hideDialog(){
        // Covers calls made before any showDialog and calls on a dialog that has already been
        // dismissed.
        if (mBindDialog != null && mBindDialog.isShowing()) {
            mBindDialog.dismiss();
        }
    }
}
