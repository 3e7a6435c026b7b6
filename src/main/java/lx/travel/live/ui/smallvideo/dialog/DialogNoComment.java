/*
 * Shows a dialog that hosts a VideoNoCommonInputBar for posting a comment on one video. showDialog
 * creates and shows the AlertDialog, setDialoglayout places it at the bottom or, for a landscape
 * request, on the right, and setDialogContentView builds the input bar and opens it 500 ms later.
 * The bar reports a sent message through inputBarDelegate, which calls uploadComment. A successful
 * upload reports the new comment count to the ICommentListener and closes the dialog. Tapping the
 * root view, pressing back or dismissing the dialog closes the input.
 */
package lx.travel.live.ui.smallvideo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.model.request.VideoCommentUploadModel;
import lx.travel.live.pubUse.keyboard.CommonInputBarDelegate;
import lx.travel.live.pubUse.keyboard.VideoNoCommonInputBar;
import lx.travel.live.shortvideo.model.response.VideoCommentResultModel;
import lx.travel.live.ui.smallvideo.ICommentListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class DialogNoComment implements View.OnClickListener {

    private Activity mActivity;
    private AlertDialog dialog;
    private FrameLayout llRoot;
    /**
     * The video that every comment from this dialog is posted against, fixed at construction.
     */
    private Long videoId;


    public DialogNoComment(Activity mActivity, int commentCount, long videoId) {
        this.mActivity = mActivity;
        this.videoId = videoId;

    }


    /**
     * Optional; when it is null, a successful upload still closes the dialog, but no one receives
     * the new count.
     */
    private ICommentListener iCommentListener;

    public void setICommentListener(ICommentListener iCommentListener) {
        this.iCommentListener = iCommentListener;
    }

    /**
     * Returns without showing when the activity is missing or finishing. Each call replaces the
     * dialog with a new one, which is shown before it is styled and filled.
     */
    public void showDialog(int commentCount) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        dialog = generateLoginDialog();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        setDialoglayout();
        setDialogContentView();
    }


    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    protected VideoNoCommonInputBar commonNoInputBar;


    //处理键盘的任务类
    CommonInputBarDelegate inputBarDelegate = new CommonInputBarDelegate() {
        @Override
        public void onSingleTap() {

        }

        // Each message the input bar sends becomes an upload; the type argument is ignored.
        @Override
        public void sendMessage(String message, String type) {
            uploadComment(message);
        }

        @Override
        public void sendFashionMessage(String fashionCode) {
        }

        // Restores the placeholder hint whenever the keyboard closes, the same hint set after a
        // successful upload.
        @Override
        public void softInputClose() {
            if (commonNoInputBar != null) {
                commonNoInputBar.getMsgContentEdit().setHint("喜欢就来评论...");
            }
        }

        @Override
        public void softInputOpen() {

        }
    };




    /**
     * Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts as landscape; other landscape
     * variants fall to the bottom layout. In landscape the width is the display height, so on a
     * 1920x1080 landscape display the panel is 1080 wide against the right edge.
     */
    private void setDialoglayout() {
        //获取display
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //设置宽度
        int currentOrientation = mActivity.getRequestedOrientation();
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.width = display.getHeight();
            dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);  //位置在右边垂直居中
            dialog.getWindow().setWindowAnimations(R.style.right_in_out);
        } else {
            lp.width = display.getWidth();
            dialog.getWindow().setGravity(Gravity.BOTTOM);  //位置在底部
            dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
        }

        // Assigning flags replaces any existing ones with FLAG_DIM_BEHIND alone. Clearing the two
        // focus flags lets the edit text in this window take focus and use the soft keyboard.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The window is neither resized nor panned when the keyboard opens, so the dialog layout
        // does not move with it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setAttributes(lp);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes the dialog and then the bar's input; returning false leaves the
                    // key to the dialog's default handling.
                    dialogDismiss();
                    if (commonNoInputBar != null) {
                        commonNoInputBar.closeInput();
                    }
                }

                return false;
            }
        });
    }

    private void setDialogContentView() {
        final View view = View.inflate(mActivity, R.layout.dialog_no_comment, null);
        llRoot = view.findViewById(R.id.all);
        // The bar must exist before setView and before the dismiss listener runs, because both use
        // it.
        commonNoInputBar = new VideoNoCommonInputBar(mActivity, view, inputBarDelegate);

        //设置布局

        setView();

        dialog.getWindow().setContentView(view);

        // However the dialog goes away, this listener closes the keyboard against the inflated
        // view and hides the bar's popup.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SoftInputUtils.closeInput(mActivity, view);
                commonNoInputBar.HidePopupWindow();
            }
        });

    }

    private void setView() {
        llRoot.setOnClickListener(this);

        // A Handler built without a Looper uses the calling thread's looper, here the one running
        // showDialog; the input bar is shown 500 ms after the content is set.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (commonNoInputBar != null) {
                    commonNoInputBar.showChatInputBar();
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 500);
    }


    /**
     * Dismisses and nulls the dialog only while it is showing, so later isShowing calls return
     * false. Callers close the input bar, not this method.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only a tap on the root container with id all closes the dialog and the input bar.
        if (v.getId() == R.id.all) {
            dialogDismiss();
            if (commonNoInputBar != null) {
                commonNoInputBar.closeInput();
            }
        }
    }


    /**
     * Posts content as a comment on videoId with no parent comment and no target user.
     */
    private void uploadComment(String content) {
        VideoCommentUploadModel model = new VideoCommentUploadModel();
        model.setCommentDesc(content);
        model.setVideoId(videoId);
        model.setParentId(null);
        model.setToUserId(null);
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).uploadComment(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<VideoCommentResultModel>>() {
            @Override
            public void onResponse(BaseResponse<VideoCommentResultModel> baseResponse) {
                // A response with null data is ignored: no toast appears, and the dialog and
                // keyboard stay as they are.
                if (baseResponse.data == null) {
                    return;
                }
                ToastTools.showToast(mActivity, "评论成功");
                if (commonNoInputBar != null) {
                    commonNoInputBar.closeInput();
                }
                VideoCommentResultModel videoCommentResultModel =        baseResponse.data;
                videoCommentResultModel.getVideoComment();

                if (commonNoInputBar != null) {
                    commonNoInputBar.getMsgContentEdit().setHint("喜欢就来评论...");
                }
                // The count passed on comes from the server response, not from a local tally.
                if (iCommentListener != null) {
                    iCommentListener.onCommentUpload(baseResponse.data.getCommentCount());
                }

                // The dialog is dismissed before the second closeInput, and its dismiss listener
                // also closes the keyboard and hides the popup.
                dialogDismiss();
                if (commonNoInputBar != null) {
                    commonNoInputBar.closeInput();
                }
            }

            @Override
            public int onFailure(String code, String message) {
                // The dialog stays open after a failure, and the base observer's return value is
                // passed through.
                ToastTools.showToast(mActivity, "发表失败，请重试");
                return super.onFailure(code, message);
            }
        });
    }

}
