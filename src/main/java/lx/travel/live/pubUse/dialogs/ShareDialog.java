/*
 * Shows a bottom-anchored share sheet that sends a link, title, text and image to a SHARE_MEDIA
 * target, or triggers video actions such as delete, report, save, copy link and barrage toggle.
 * onCreate inflates the layout, looks up the controls and wires them all to one click listener. A
 * showDiglog or mineShowDiglog call then stores the share data, sizes the window and, except for
 * the three-argument form, picks a showType that setViewState turns into row and button
 * visibility. A click dismisses the sheet and either builds a new UMShareUtil with this dialog as
 * its callback, or forwards to the SmallVideoUtilCallBack or delete listener. Share results pass
 * through this dialog's ShareUtilCallBack methods to the constructor's callback.
 */
package lx.travel.live.pubUse.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.smallvideo.model.VideoItem;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.SmallVideoUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;

/**
 * 分享
 */
public class ShareDialog extends Dialog implements ShareUtilCallBack {
    /**
     * Being static, this one reference is shared by every ShareDialog instance; each share click
     * replaces it, so onPause, onResume and initActivityResultSsoHandler act on whichever
     * UMShareUtil was built last, even by another dialog.
     */
    static UMShareUtil umShareUtil;// 分享工具
    /**
     * 分享链接
     */
    private String contentUrl;
    /**
     * 分享图片
     */
    private String shareImgUrl;
    /**
     * 分享标题
     */
    private String title = "";
    /**
     * 分享内容
     */
    private String content = "";
    /**
     * Chooses the layout in the five-argument showDiglog and is shown as the status text when
     * showType is 3.
     */
    private String desc;
    boolean isShowToast = true;

    private Activity mAct;
    private View viewBg;
    private View share_weixin;
    private View share_weixin_quan;
    private View share_sina;
    private View share_qq;
    private LinearLayout mLlBlowShare;
    private View share_qzone;
    private LinearLayout shareLiinearLayout;
    private ImageView mShareCancel;
    private RelativeLayout mTvShareText;
    private ShareUtilCallBack callback;
    private VideoItem videoItem;
    private View mDialogLine;
    private LinearLayout mShareDelete;
    private LinearLayout mShareReport;
    private LinearLayout mShareDownloadNative;
    private LinearLayout mShareCopyLink;
    private LinearLayout mShareEject;
    private ImageView mImgEject;
    private TextView mTvEject;
    /**
     * Read from preferences in onCreate; "1" selects the close label and icon, any other non-null
     * value the open ones.
     */
    private String isBarrageClose;
    private LinearLayout mLlShareLayout;
    private TextView mTvShareStatus;
    private RelativeLayout mLlView;
    private ImageView mShareCancelDelete;
    private TextView tv_delete;
    private UserVo userInfo;
    private boolean isShowDelete = false;// 是否显示删除按钮
    private boolean isShowBelowShare = false;// 是否显示分享布局
    private boolean isShareAll = false;// 是否分享全部

    private MineDeleteOnClickListener deleteOnClickListener;

    //判断显示哪个布局的
    private int showType = 0;
    /**
     * Zero, the default, means the five-argument showDiglog falls back to the display width; set
     * through setWidthAndHeight.
     */
    private int rootViewWidth;
    private int rootViewHeight;
    /**
     * Receives delete, report, save, copy-link and barrage clicks; while null those buttons only
     * dismiss the sheet.
     */
    private SmallVideoUtilCallBack smallVideoUtilCallBack = null;


    /**
     * Keeps the callback so share results are relayed; showType stays 0 until a show method sets
     * it.
     */
    public ShareDialog(Activity context, ShareUtilCallBack callback) {
        super(context, R.style.MyShareDialog);
        this.mAct = context;
        this.callback = callback;
    }

    /**
     * Without a callback, share success, failure and cancel end in this dialog and go no further.
     */
    public ShareDialog(Activity context) {
        super(context, R.style.MyShareDialog);
        this.mAct = context;
    }

    /**
     * The only constructor that sets videoItem, which makes setViewState decide report visibility
     * by who owns the video.
     */
    public ShareDialog(Activity context, ShareUtilCallBack callback, int showType, VideoItem videoItem) {
        super(context, R.style.MyShareDialog);
        this.mAct = context;
        this.callback = callback;
        this.showType = showType;
        this.videoItem = videoItem;
    }

    /**
     * Same as the two-argument form plus the isShowToast flag.
     */
    public ShareDialog(Activity context, boolean isShowToast, ShareUtilCallBack callback) {
        super(context, R.style.MyShareDialog);
        this.mAct = context;
        this.callback = callback;
        this.isShowToast = isShowToast;
    }


    /*0 显示删除按钮 gone 不显示删除按钮**/
    private int delVisibility = 0;

    public int getDelVisibility() {
        return delVisibility;
    }

    /**
     * Takes a View visibility constant, where 0 equals View.VISIBLE; it writes to mShareDelete
     * directly, so it needs onCreate to have run, which happens on the first show.
     */
    public void setDelVisibility(int delVisibility) {
        this.delVisibility = delVisibility;
        mShareDelete.setVisibility(getDelVisibility());
    }

    public SmallVideoUtilCallBack getSmallVideoUtilCallBack() {
        return smallVideoUtilCallBack;
    }

    public void setSmallVideoUtilCallBack(SmallVideoUtilCallBack smallVideoUtilCallBack) {
        this.smallVideoUtilCallBack = smallVideoUtilCallBack;
    }

    /**
     * Call before the five-argument showDiglog; only the width is read there.
     */
    public void setWidthAndHeight(int rootViewWidth, int rootViewHeight) {
        this.rootViewHeight = rootViewHeight;
        this.rootViewWidth = rootViewWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_um_share_window);

        // When the preference is null the barrage label and icon keep the values from the layout,
        // because setBarrageState is skipped below.
        isBarrageClose = PreferencesUtils.getString("isBarrageClose");
        viewBg = findViewById(R.id.dialog_bg);
        share_weixin = findViewById(R.id.share_weixin);
        share_weixin_quan = findViewById(R.id.share_weixin_quan);
        share_sina = findViewById(R.id.share_sina);
        share_qq = findViewById(R.id.share_qq);
        mLlBlowShare = findViewById(R.id.ll_blow_share);
        share_qzone = findViewById(R.id.share_qzone);
        shareLiinearLayout = (LinearLayout) findViewById(R.id.dialog_um_share_window_top);
        mShareCancel = findViewById(R.id.share_cancel);
        mDialogLine = findViewById(R.id.dialog_line);
        mTvShareText = findViewById(R.id.rl_share_text);
        mLlShareLayout = findViewById(R.id.ll_share_layout);

        mShareReport = findViewById(R.id.share_report);
        mShareDownloadNative = findViewById(R.id.share_download_native);
        mShareCopyLink = findViewById(R.id.share_copy_link);
        mShareEject = findViewById(R.id.share_swithch_eject);
        mShareDelete = findViewById(R.id.share_delete);
        tv_delete = findViewById(R.id.tv_delete);
        // Applies the stored delVisibility, so a value set before the views existed still takes
        // effect here.
        mShareDelete.setVisibility(getDelVisibility());
        mImgEject = findViewById(R.id.img_eject);
        mTvEject = findViewById(R.id.tv_eject);
        mTvShareStatus = findViewById(R.id.tv_share_status);
        mLlView = findViewById(R.id.ll_view);
        mShareCancelDelete = findViewById(R.id.share_cancel_delete);


        // One listener instance serves every control and tells them apart by view id.
        ShareButtOnClickLimitListener listener = new ShareButtOnClickLimitListener();
        mShareCancelDelete.setOnClickListener(listener);
        share_weixin.setOnClickListener(listener);
        share_weixin_quan.setOnClickListener(listener);
        share_sina.setOnClickListener(listener);
        share_qq.setOnClickListener(listener);
        share_qzone.setOnClickListener(listener);
        viewBg.setOnClickListener(listener);
        mShareReport.setOnClickListener(listener);
        mShareDownloadNative.setOnClickListener(listener);
        mShareCopyLink.setOnClickListener(listener);
        mShareEject.setOnClickListener(listener);
        mShareDelete.setOnClickListener(listener);

        userInfo = UserInfoUtil.getUserInfo(mAct);
        if (isBarrageClose != null) {
            setBarrageState();
        }
    }

    /**
     * The host activity forwards its onActivityResult here so the last UMShareUtil can finish an
     * SSO share; before any share click this does nothing.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        if (umShareUtil != null) umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
    }


    @Override
    public void shareSuccess(SHARE_MEDIA platform, String resultMsg) {
        // Relayed only when a callback came from the constructor; the single-argument constructor leaves it null.
        // Each UMShareUtil gets this dialog as its callback, so results arrive here first.
        if (callback != null) callback.shareSuccess(platform, resultMsg);
    }

    /**
     * Relays the failure code unchanged to the constructor's callback, if one was given.
     */
    @Override
    public void shareFailed(int code) {
        if (callback != null) callback.shareFailed(code);
    }

    @Override
    public void shareCancel() {
        if (callback != null) callback.shareCancel();
    }

    /**
     * show runs first so the window and views exist before its attributes are changed. This form
     * sets no title, content or showType and does not call setViewState, so title and content keep
     * earlier values (initially empty) and the layout stays as inflated.
     */
    public void showDiglog(String contentUrl, String shareImgUrl, int type) {
        show();
        this.contentUrl = contentUrl;
        this.shareImgUrl = shareImgUrl;
        Display d = mAct.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the sheet undarkened.
        p.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setAttributes(p);
    }


    /**
     * Example: desc null or empty gives showType 2 (lower row with save, report and copy link);
     * desc equal to the fixed literal below gives 0 (lower row hidden); any other text gives 10
     * (save and copy link, no report).
     */
    public void showDiglog(String contentUrl, String shareImgUrl, String title, String content, String desc) {
        show();
        this.desc = desc;
        this.contentUrl = contentUrl;
        this.shareImgUrl = shareImgUrl;
        this.title = title;
        this.content = content;
        Display d = mAct.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // With setWidthAndHeight(720, h) called earlier the sheet is 720 px wide; otherwise it
        // spans the display width.
        p.width = rootViewWidth == 0 ? d.getWidth() : rootViewWidth;
        p.gravity = Gravity.BOTTOM;
        p.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setAttributes(p);
        getWindow().setWindowAnimations(R.style.share_dialog);


        if (TextUtils.isEmpty(desc)) {
            showType = 2;
        } else {
            // A plain literal comparison; null never reaches it because isEmpty caught it above.
            if ("\u76f4\u64ad".equals(desc)) {
                showType = 0;
            } else {
                showType = 10;
            }
        }
        setViewState();
    }


    /**
     * Maps verification status and authorship to a layout, e.g. status 0 and not the author gives
     * 3, the review layout with the share row hidden and desc as status text. Combinations not
     * listed, such as status 1 and not the author, keep the previous showType.
     */
    public void mineShowDiglog(String contentUrl, String shareImgUrl, String title, String content, int verify_status, boolean isAuthor, String desc) {
        show();
        this.desc = desc;
        this.contentUrl = contentUrl;
        this.shareImgUrl = shareImgUrl;
        this.title = title;
        this.content = content;
        Display d = mAct.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.gravity = Gravity.BOTTOM;
        p.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setAttributes(p);
        getWindow().setWindowAnimations(R.style.share_dialog);

        if (verify_status == 0 && !isAuthor) {
            showType = 3;
        } else if (verify_status == 1 && isAuthor) {
            showType = 0;
        } else if (verify_status == 0 && isAuthor) {
            showType = 1;
        } else if (verify_status == 3 && isAuthor) {
            showType = 10;
        } else if (verify_status == 4 && isAuthor) {
            showType = 11;
        }
        setViewState();
    }

    /**
     * Notified when delete is tapped, before smallVideoUtilCallBack.delVideo.
     */
    public interface MineDeleteOnClickListener {
        void deleteOnClick();
    }

    public void setDeleteOnClickListener(MineDeleteOnClickListener deleteOnClickListener) {
        this.deleteOnClickListener = deleteOnClickListener;
    }

    /**
     * The host should call this from its own onPause; it reaches only the most recently built
     * UMShareUtil.
     */
    public void onPause() {
        if (umShareUtil != null) umShareUtil.onPause();
    }

    /**
     * showType 0 hides the lower row; 1, 2, 3, 10 and 11 show it with different buttons; any other
     * value leaves every visibility as it was. The videoItem check at the end runs after the
     * per-type choice and can override report visibility.
     */
    private void setViewState() {
        if (showType == 0) {
            mLlShareLayout.setVisibility(View.VISIBLE);
            mTvShareText.setVisibility(View.VISIBLE);
            mLlShareLayout.setVisibility(View.VISIBLE);
            mDialogLine.setVisibility(View.GONE);
            mLlBlowShare.setVisibility(View.GONE);
        } else {
            if (showType == 2) {
                mLlShareLayout.setVisibility(View.VISIBLE);
                mTvShareText.setVisibility(View.VISIBLE);
                mDialogLine.setVisibility(View.VISIBLE);
                mLlBlowShare.setVisibility(View.VISIBLE);
                mShareDownloadNative.setVisibility(View.VISIBLE);
                mShareReport.setVisibility(View.VISIBLE);
                mShareCopyLink.setVisibility(View.VISIBLE);
                mShareEject.setVisibility(View.GONE);
                mLlView.setVisibility(View.GONE);
            } else if (showType == 1) {
                mLlShareLayout.setVisibility(View.VISIBLE);
                mTvShareText.setVisibility(View.VISIBLE);
                mShareCopyLink.setVisibility(View.GONE);
                mShareEject.setVisibility(View.GONE);
                mDialogLine.setVisibility(View.VISIBLE);
                mLlBlowShare.setVisibility(View.VISIBLE);
                mShareDownloadNative.setVisibility(View.GONE);
                mShareReport.setVisibility(View.GONE);
                mShareDelete.setVisibility(View.VISIBLE);
                mLlView.setVisibility(View.GONE);
                mTvShareStatus.setVisibility(View.GONE);
            } else if (showType == 3) {//审核时显示
                mLlShareLayout.setVisibility(View.GONE);
                mTvShareText.setVisibility(View.VISIBLE);
                mDialogLine.setVisibility(View.GONE);
                mLlBlowShare.setVisibility(View.VISIBLE);
                mShareDownloadNative.setVisibility(View.GONE);
                mShareReport.setVisibility(View.GONE);
                mShareCopyLink.setVisibility(View.GONE);
                mShareEject.setVisibility(View.GONE);
                mShareDelete.setVisibility(View.VISIBLE);
                mLlView.setVisibility(View.GONE);
                mTvShareStatus.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(desc)) {//审核文字显示
                    mTvShareStatus.setText(desc);
                }
            } else if (showType == 10) {
                mLlShareLayout.setVisibility(View.VISIBLE);
                mTvShareText.setVisibility(View.VISIBLE);
                mDialogLine.setVisibility(View.VISIBLE);
                mLlBlowShare.setVisibility(View.VISIBLE);
                mShareDownloadNative.setVisibility(View.VISIBLE);
                mShareReport.setVisibility(View.GONE);
                mShareCopyLink.setVisibility(View.VISIBLE);
                mShareEject.setVisibility(View.GONE);
                mLlView.setVisibility(View.GONE);
                mTvShareStatus.setVisibility(View.GONE);

            } else if (showType == 11) {
                mLlShareLayout.setVisibility(View.VISIBLE);
                mTvShareText.setVisibility(View.VISIBLE);
                mDialogLine.setVisibility(View.VISIBLE);
                mLlBlowShare.setVisibility(View.VISIBLE);
                mShareDownloadNative.setVisibility(View.VISIBLE);
                mShareReport.setVisibility(View.GONE);
                mShareCopyLink.setVisibility(View.VISIBLE);
                mShareEject.setVisibility(View.GONE);
                mLlView.setVisibility(View.GONE);
                mTvShareStatus.setVisibility(View.GONE);
            }
        }
        // E.g. with showType 1, which hid report, a video owned by someone else and a user whose
        // verifyVideo is not 1, report becomes visible again.
        if (videoItem != null) {
            UserVo user = UserInfoUtil.getUserInfo(mAct);
            // Report is hidden for the video's owner or a user whose verifyVideo is 1; with no
            // logged-in user it is shown.
            if ((user != null && videoItem.getDataBean() != null && videoItem.getDataBean().getUser() != null && videoItem.getDataBean().getUser().getUserid().equals(user.getUserid())) || (user != null && user.getVerifyVideo() == 1))
                mShareReport.setVisibility(View.GONE);
            else mShareReport.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Dismisses first on every click, so the sheet is closed before any share or action starts.
     */
    class ShareButtOnClickLimitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
            if (v.getId() == R.id.share_weixin) { // 分享到微信
                // Each share click builds a fresh UMShareUtil from the current fields and stores
                // it in the static reference.
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
            } else if (v.getId() == R.id.share_weixin_quan) { // 分享朋友圈
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (v.getId() == R.id.share_sina) { // 分享到新浪
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
            } else if (v.getId() == R.id.share_qq) { // 分享到QQ
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
            } else if (v.getId() == R.id.share_qzone) {
                // This target needs an image URL; when it is empty a toast is shown and no
                // UMShareUtil is built, so the previous one stays in place.
                if (TextUtils.isEmpty(shareImgUrl)) {
                    ToastTools.showToast(mAct, "分享失败");
                    return;
                }
                umShareUtil = new UMShareUtil(ShareDialog.this, mAct, contentUrl, title, content, shareImgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
            }
            else if (v.getId() == R.id.dialog_bg) {// 点击蒙灰区域
                dismiss();
            } else if (v.getId() == R.id.share_delete) {  // 删除
                // Both the listener and the callback run when set, listener first.
                if (deleteOnClickListener != null) deleteOnClickListener.deleteOnClick();
                if (smallVideoUtilCallBack != null) smallVideoUtilCallBack.delVideo();
            } else if (v.getId() == R.id.share_cancel || v.getId() == R.id.share_cancel_delete) {// 点击关闭区域
                dismiss();
            } else if (v.getId() == R.id.share_report) {// 点击举报
                if (smallVideoUtilCallBack != null) smallVideoUtilCallBack.reportVideo();
            } else if (v.getId() == R.id.share_download_native) {//点击保存
                if (smallVideoUtilCallBack != null) smallVideoUtilCallBack.downVideo();
            } else if (v.getId() == R.id.share_copy_link) {//点击复制链接
                if (smallVideoUtilCallBack != null) smallVideoUtilCallBack.copyURL();
            } else if (v.getId() == R.id.share_swithch_eject) {//点击切换弹幕
                if (smallVideoUtilCallBack != null) smallVideoUtilCallBack.barrageVideo();
            }
        }
    }

    /**
     * Only called when the preference is non-null, so equals cannot be called on null here; empty
     * or any value other than "1" picks the open label and icon.
     */
    private void setBarrageState() {
        if (isBarrageClose.equals("1")) {
            mTvEject.setText("关闭弹幕");
            mImgEject.setImageResource(R.drawable.share_eject_close);
        } else {
            mTvEject.setText("开启弹幕");
            mImgEject.setImageResource(R.drawable.share_eject_open);
        }
    }


    public void setFunctionListener() {


    }


    /**
     * The host should call this from its own onResume; it hides the progress dialog of the last
     * UMShareUtil, e.g. on returning from the share target.
     */
    public void onResume() {
        if (umShareUtil != null) umShareUtil.hideProgressDialog();
    }
}
