/*
 * Shows a bottom dialog of publishing options for a short video and reports each choice through
 * OnSelectListener. The constructor builds the dialog at once, reading the stored user info to
 * decide whether the sync rows are shown. Buttons form three groups: comment with three choices,
 * and download and sync with two each. onClick keeps exactly one button selected in the group it
 * touches before passing that group's value to the listener. Default selections are set only on
 * the views and never reported, so a caller that gets no callback should assume comment 0,
 * download 1 and sync 0.
 */
package lx.travel.live.shortvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class SVSettingWrap implements View.OnClickListener
{
    /**
     * Read once when the dialog is built; the sync rows' visibility is not updated afterwards.
     */
    private UserVo mUserInfo;

    private Dialog mDialog;
    private Context mContext;
    private TextView tv_comment_btn1, tv_comment_btn2, tv_comment_btn3;
    private TextView tv_download_btn1, tv_download_btn2;
    private TextView tv_synchronous_btn1, tv_synchronous_btn2;
    private LinearLayout ll_synchronous_tabel, ll_synchronous_btn_layout;
    private OnSelectListener mOnSelectListener;

    public SVSettingWrap(Context context)
    {
        mContext = context;
        initDialog();
    }

    private void initDialog()
    {
        // Loaded before the views are bound because initDialogView reads its star flag.
        mUserInfo = UserInfoUtil.getUserInfo(mContext);
        mDialog = new Dialog(mContext, R.style.BeautyDialogStyle);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_short_video_setting_layout, null);
        mDialog.setContentView(contentView);
        initDialogView(contentView);

        Window dialogWindow = mDialog.getWindow();
        // Without a window the content is still set, but the full-width bottom placement and the
        // animation are skipped.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_styles);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and content height, anchored to the bottom by setGravity below.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void initDialogView(View view)
    {
        // The close button shares the same onClick handler as the option buttons.
        view.findViewById(R.id.iv_close_btn).setOnClickListener(this);
        //同步到话题透视按钮
        ll_synchronous_tabel = view.findViewById(R.id.ll_synchronous_tabel);
        // Both sync containers are shown only when the star flag equals "1"; any other value,
        // including empty, hides them with GONE so they take no space.
        ll_synchronous_btn_layout = view.findViewById(R.id.ll_synchronous_btn_layout);
        //如果是达人可显示同步到画面选项和按钮
        if (!TextUtils.isEmpty(mUserInfo.getStar()) && "1".equals(mUserInfo.getStar())) {
            ll_synchronous_tabel.setVisibility(View.VISIBLE);
            ll_synchronous_btn_layout.setVisibility(View.VISIBLE);
        } else {
            ll_synchronous_tabel.setVisibility(View.GONE);
            ll_synchronous_btn_layout.setVisibility(View.GONE);
        }

        tv_comment_btn1 = view.findViewById(R.id.tv_comment_btn1);
        tv_comment_btn2 = view.findViewById(R.id.tv_comment_btn2);
        tv_comment_btn3 = view.findViewById(R.id.tv_comment_btn3);
        tv_comment_btn1.setOnClickListener(this);
        tv_comment_btn2.setOnClickListener(this);
        tv_comment_btn3.setOnClickListener(this);

        //保存按钮
        tv_download_btn1 = view.findViewById(R.id.tv_download_btn1);
        tv_download_btn2 = view.findViewById(R.id.tv_download_btn2);
        tv_download_btn1.setOnClickListener(this);
        tv_download_btn2.setOnClickListener(this);

        //同步到画面选项
        tv_synchronous_btn1 = view.findViewById(R.id.tv_synchronous_btn1);
        tv_synchronous_btn2 = view.findViewById(R.id.tv_synchronous_btn2);
        tv_synchronous_btn1.setOnClickListener(this);
        tv_synchronous_btn2.setOnClickListener(this);

        //默认选择
        //评论选项
        tv_comment_btn1.setSelected(true);
        //保存选项
        tv_download_btn1.setSelected(true);
        //同步到画面选项
        tv_synchronous_btn2.setSelected(true);
    }

    @Override
    public void onClick(View view)
    {
        // The click is passed to VdsAgent before any handling, including for the close button.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            //关闭
            case R.id.iv_close_btn:
                dialogDismiss();
                break;
            //评论-所有人
            case R.id.tv_comment_btn1:
                // Comment buttons report 0, 1 and 2 in button order; each case clears the other
                // two so only the tapped one stays selected.
                tv_comment_btn1.setSelected(true);
                tv_comment_btn2.setSelected(false);
                tv_comment_btn3.setSelected(false);
                if (mOnSelectListener != null) {
                    mOnSelectListener.commentPerimmsion(0);
                }
                break;
            case R.id.tv_comment_btn2:
                tv_comment_btn1.setSelected(false);
                tv_comment_btn2.setSelected(true);
                tv_comment_btn3.setSelected(false);
                if (mOnSelectListener != null) {
                    mOnSelectListener.commentPerimmsion(1);
                }
                break;
            case R.id.tv_comment_btn3:
                tv_comment_btn1.setSelected(false);
                tv_comment_btn2.setSelected(false);
                tv_comment_btn3.setSelected(true);
                if (mOnSelectListener != null) {
                    mOnSelectListener.commentPerimmsion(2);
                }
                break;
            //保存-可以保存
            case R.id.tv_download_btn1:
                // Download values run opposite to button order: the first button reports 1 and the
                // second 0, matching the interface's 1 allow, 0 forbid.
                tv_download_btn1.setSelected(true);
                tv_download_btn2.setSelected(false);
                if (mOnSelectListener != null) {
                    mOnSelectListener.downLoadPerimmsion(1);
                }
                break;
            //保存-不能保存
            case R.id.tv_download_btn2:
                tv_download_btn1.setSelected(false);
                tv_download_btn2.setSelected(true);
                if (mOnSelectListener != null) {
                    mOnSelectListener.downLoadPerimmsion(0);
                }
                break;
            //同步到话题透视-可以同步
            case R.id.tv_synchronous_btn1:
                // Sync buttons follow the same pattern, 1 for the first and 0 for the second.
                tv_synchronous_btn1.setSelected(true);
                tv_synchronous_btn2.setSelected(false);
                if (mOnSelectListener != null) {
                    mOnSelectListener.synchronousPerimmsion(1);
                }
                break;
            //同步到话题透视-不能同步
            case R.id.tv_synchronous_btn2:
                tv_synchronous_btn1.setSelected(false);
                tv_synchronous_btn2.setSelected(true);
                if (mOnSelectListener != null) {
                    mOnSelectListener.synchronousPerimmsion(0);
                }
                break;
            default:
                break;
        }
    }

    private void dialogShow()
    {
        // Shows only when not already visible, going through VdsAgent.showDialog.
        if (mDialog != null && !mDialog.isShowing()) {
            if (mDialog instanceof Dialog) {
                VdsAgent.showDialog(mDialog);
            } else {
                mDialog.show();
            }
        }
    }

    private void dialogDismiss()
    {
        // Dismisses only a showing dialog, so a second close tap does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 展开/收起
     */
    public void changeDialog()
    {
        // Toggles between dialogShow and dialogDismiss based on isShowing.
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            dialogDismiss();
        } else {
            dialogShow();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener)
    {
        // A listener set after clicks have happened does not receive earlier choices; only later
        // clicks are reported.
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener
    {
        /**
         * 下载设置 0 禁止， 1 允许
         */
        void downLoadPerimmsion(int type);

        /**
         * 评论权限 0所有人可评论
         */
        void commentPerimmsion(int type);

        /**
         * 同步短视频到画面设置 0 禁止， 1 允许
         */
        void synchronousPerimmsion(int type);
    }
}
