/*
 * Shows a video's comment list in a dialog that slides up from the bottom, or in from the right in
 * landscape, and lets the user page through, post, reply to, like and delete comments. The
 * constructor creates the comment list mDatas and hands it to CommentRvAdapter, so every later
 * change to mDatas only needs an adapter notify. showDialog builds a new AlertDialog each call,
 * sizes its window, inflates the content and, for flag 0, reloads page 1. Adapter callbacks go to
 * deleteComment, likeComment and the reply path, and the input bar's send goes to uploadComment.
 * toUserId and parentId hold the reply target between a reply tap and the post.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.agent.VdsAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.model.request.VideoCommentDeleteRequestModel;
import lx.travel.live.model.request.VideoCommentLikeRequestModel;
import lx.travel.live.model.request.VideoCommentRequestModel;
import lx.travel.live.model.request.VideoCommentUploadModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.keyboard.CommonInputBarDelegate;
import lx.travel.live.pubUse.keyboard.VideoCommonInputBar;
import lx.travel.live.shortvideo.adapter.CommentRvAdapter;
import lx.travel.live.shortvideo.model.response.VideoCommentDataModel;
import lx.travel.live.shortvideo.model.response.VideoCommentLikeModel;
import lx.travel.live.shortvideo.model.response.VideoCommentModel;
import lx.travel.live.shortvideo.model.response.VideoCommentResultModel;
import lx.travel.live.ui.smallvideo.ICommentListener;
import lx.travel.live.ui.smallvideo.model.VideoItem;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.view.LoadMoreRecycleView;

/**
 * Also listens for clicks on the close icon and the outer layout. Call setMainSmallVideoModel and
 * setVideoItem before showing: the first is read while building the input bar, the second by the
 * comment permission check.
 */
public class DialogComment implements View.OnClickListener {
    private Activity mActivity;
    private AlertDialog dialog;
    private MainSmallVideoModel mainSmallVideoModel;

    public MainSmallVideoModel getMainSmallVideoModel() {
        return mainSmallVideoModel;
    }

    public void setMainSmallVideoModel(MainSmallVideoModel mainSmallVideoModel) {
        this.mainSmallVideoModel = mainSmallVideoModel;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    private VideoItem videoItem;
    /**
     * Set by showDialog, not by the constructor; the constructor's flag argument only reaches the
     * adapter.
     */
    private int flag;//0弹出dialog 1点击输入框
    /**
     * mDatas is the same list object the adapter displays, so it is changed in place and never
     * reassigned. requestList only holds the page last received.
     */
    private List<VideoCommentModel> mDatas, requestList;
    private CommentRvAdapter adapter;
    private ImageView imgClose;
    private LoadMoreRecycleView commentRecycler;
    private TextView tvTotal;
    private PtrFrameLayout mPtrFrameLayout;
    private LinearLayout llMain;
    private LinearLayout llEmpty;
    /**
     * currentPage is the 1-based page sent with the next list request. totalNum is the header
     * count, taken from the server on load and post and lowered locally on delete.
     */
    private int currentPage = 1,totalNum;
    private RelativeLayout llRoot;
    private Long videoId;
    /**
     * Last pager.pageNext from the server; 1 means another page exists and lets loadMore fetch it.
     */
    private int pageNext;
    private LinearLayout mVHoldPosition;
    protected VideoCommonInputBar commonInputBar;
    /**
     * toUserId and parentId name the comment being replied to; both null means the next post is a
     * top-level comment.
     */
    private Long toUserId;
    private String parentId;
    DialogBindPhone certificationDialog;
    private ICommentListener iCommentListener;
    FrameLayout alllayout;

    public void setICommentListener(ICommentListener iCommentListener){
        this.iCommentListener = iCommentListener;
    }

    /**
     * The dialog window is not built here; that happens in showDialog, so the list and adapter
     * outlive each dialog shown.
     */
    public DialogComment(Activity mActivity, int flag, long videoId) {
        this.mActivity = mActivity;
        this.videoId = videoId;
        this.mDatas = new ArrayList<VideoCommentModel>();
        this.requestList = new ArrayList<VideoCommentModel>();
        this.adapter = new CommentRvAdapter(mActivity, mDatas, flag);
    }

    /**
     * flag 0 opens the full list and reloads it from page 1; any other value keeps the current
     * list and skips the request.
     */
    public void showDialog(int flag) {
        this.flag = flag;
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A new AlertDialog replaces any earlier one on each call, and the activity is checked
        // again afterwards before showing.
        dialog = this.generateLoginDialog();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // generateLoginDialog returns an AlertDialog, so the VdsAgent.showDialog branch is the one
        // taken. Showing comes before the layout and content calls below, which need the dialog's
        // window.
        if(!(dialog instanceof AlertDialog)) {
            dialog.show();//show调用必须在setContentView 之前
        } else {
            VdsAgent.showDialog(dialog);
        }
        setDialoglayout();
        setDialogContentView();
        if(flag==0){
            // Clearing and notifying before the request keeps page 1 from being appended to
            // comments from an earlier showing.
            mDatas.clear();
            currentPage = 1;
            adapter.notifyDataSetChanged();
            loadCommentData();
        }
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        // The panel is as wide as the screen in portrait. In landscape its width is the display
        // height, the shorter side, and it is anchored to the right edge.
        Display display = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //当前是横屏
            p.width = display.getHeight();
            dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            dialog.getWindow().setWindowAnimations(R.style.right_in_out);
        } else {
            p.width = display.getWidth();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
        }
        // This assignment replaces every flag already set on the layout params with this one
        // value, before the focus flags are cleared below.
        p.flags = 0x2;
        p.dimAmount = 0.5f;//黑暗度
        // Clearing these lets the dialog window take focus and show the soft keyboard for the
        // comment input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With ADJUST_NOTHING the window is not resized for the keyboard; setllHoldPositionHeight
        // pads the layout instead.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.getWindow().setAttributes(p);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves back-key handling to the dialog as well, so in input mode
                // (flag 1) the extra dismissDialog call runs alongside the default cancel.
                if(keyCode == KeyEvent.KEYCODE_BACK && flag==1){
                    dialogDismiss();
                }
                return false;
            }
        });
    }

    /**
     * Sets the spacer below the list to the given height and shows it, so content stays above the
     * keyboard. Only type 1 has an effect, and nothing happens before setDialogContentView has
     * found the spacer view.
     */
    public void setllHoldPositionHeight(int height, int type) {
        if (mVHoldPosition != null) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams());
            int vRootHeight = height;
            if (layoutParams != null && type == 1) {
                layoutParams.height = vRootHeight;
                mVHoldPosition.setLayoutParams(layoutParams);
                mVHoldPosition.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setDialogContentView() {
        // A new view is inflated for every showing, so all view fields point at the current
        // dialog's views.
        View view = View.inflate(mActivity, R.layout.dialog_comment, null);
        llRoot = view.findViewById(R.id.all);
        llMain = view.findViewById(R.id.video_comment_ll_main);
        llEmpty = view.findViewById(R.id.video_comment_ll_empty);
        tvTotal = view.findViewById(R.id.video_comment_tv_total);
        imgClose = view.findViewById(R.id.video_comment_img_close);
        mPtrFrameLayout = view.findViewById(R.id.ptr_frame_layout);
        commentRecycler = view.findViewById(R.id.reacyle_view);
        mVHoldPosition = view.findViewById(R.id.ll_hold_position);
        alllayout = view.findViewById(R.id.all_layout);
        alllayout.setOnClickListener(this);
        if (flag == 0) {
            // The input bar exists only in list mode (flag 0). In input mode commonInputBar keeps
            // whatever it held before, possibly null.
            commonInputBar = new VideoCommonInputBar(mActivity, view, inputBarDelegate);
            UserVo userInfo = UserInfoUtil.getUserInfo(mActivity);
            // mainSmallVideoModel is dereferenced here, so it must be set before showDialog(0).
            // The input bar type follows the video's settings: the owner gets 3, commentType 2
            // gets 1, and commentType 1 with contact "0" gets 2. Any other combination leaves the
            // bar's default type.
            if (userInfo != null && mainSmallVideoModel.getUser() != null) {
                if (mainSmallVideoModel.getUser().getUserid().equals(userInfo.getUserid())) {
                    commonInputBar.setTypeCommon(3);
                } else {
                    if (mainSmallVideoModel != null && mainSmallVideoModel.getCommentType() == 2) {
                        commonInputBar.setTypeCommon(1);
                    } else if (mainSmallVideoModel != null && mainSmallVideoModel.getCommentType() == 1 && mainSmallVideoModel.getUser().getContact().equals("0")) {
                        commonInputBar.setTypeCommon(2);
                    }
                }
            }
        }
        setView();
        dialog.getWindow().setContentView(view);

        // Each dismissal, by close, outside tap or back key, hides the keyboard and the input
        // bar's popup.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                SoftInputUtils.closeInput(mActivity, view);
                if (commonInputBar != null) {
                    commonInputBar.HidePopupWindow();
                }
            }
        });
    }

    private void setView() {
        imgClose.setOnClickListener(this);
        // Pull-to-refresh is turned off; new pages arrive only through load-more at the bottom of
        // the list.
        mPtrFrameLayout.setEnabled(false);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);

        final LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        commentRecycler.setLayoutManager(manager);
        commentRecycler.setAdapter(adapter);
        // Example: page 1 returns pageNext 1, and scrolling to the end makes currentPage 2 and
        // appends page 2 to mDatas. When pageNext is not 1, reaching the end requests nothing.
        commentRecycler.setOnLoadMoreListener(manager, adapter, new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (pageNext == 1) {
                    currentPage++;
                    loadCommentData();
                }
            }
        });
        adapter.setIVideoCommentListener(commentListener);
        if (flag == 1) {
            // In input mode the list panel stays invisible but still takes up its space.
            llMain.setVisibility(View.INVISIBLE);
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                }

            };
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    public void dialogDismiss() {
        // dialog is set to null only when it was showing. isShowing treats null as not shown.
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
    public void onClick(View view) {
        // Reports the click to the VdsAgent library before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.video_comment_img_close:
                dialogDismiss();
                if (commonInputBar != null) {
                    // Closing also closes the input bar; tapping the outer layout only dismisses,
                    // and the dismiss listener still hides the keyboard.
                    commonInputBar.closeInput();
                }
                break;
            case R.id.all_layout:
                dialogDismiss();
                break;
                default:
                    break;
        }
    }

    private void loadCommentData() {
        VideoCommentRequestModel requestModel = new VideoCommentRequestModel();
        requestModel.setVideoId(videoId);
        // Requests the page held in currentPage. The result is appended to mDatas, so callers
        // reset the list and page first when starting over.
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getVideoCommentList(RequestJsonBody.getInstance().getRequestListBody(requestModel, currentPage))).subscribe(new DefaultObservers<BaseResponse<VideoCommentDataModel>>() {
            @Override
            public void onResponse(BaseResponse<VideoCommentDataModel> data) {
                // An empty response switches to the empty view only if nothing was loaded before.
                // The header count is set to 0 only in that case.
                if (data.data == null || data.data.getData() == null || data.data.getData().size() == 0) {
                    if (mDatas.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        commentRecycler.setVisibility(View.GONE);
                        tvTotal.setText("全部评论(" + 0 + ")");
                    }
                } else {
                    llEmpty.setVisibility(View.GONE);
                    commentRecycler.setVisibility(View.VISIBLE);
                    // The header count and pageNext are updated from this response's pager only
                    // when it has comments.
                    requestList = data.data.getData();
                    mDatas.addAll(requestList);
                    adapter.notifyDataSetChanged();
                    totalNum = data.data.pager.totalRows;
                    tvTotal.setText("全部评论(" + totalNum + ")");
                    pageNext = data.data.pager.pageNext;
                    // The adapter's "more" footer mirrors pageNext so it matches what loadMore
                    // will do.
                    if (data.data.pager.pageNext == 1) {
                        adapter.setHasMore(true);
                    } else {
                        adapter.setHasMore(false);
                    }
                    resetLoadingStatus();
                }
            }
        });
    }

    /**
     * Adapter callbacks pass positions into mDatas; the network methods below read the comment at
     * that position when the request is made.
     */
    CommentRvAdapter.IVideoCommentListener commentListener = new CommentRvAdapter.IVideoCommentListener() {

        @Override
        public void onItemDelete(int position) {
            deleteComment(position);
        }

        @Override
        public void onReply(final int position) {
            // whatDoYouSay shows its own toast when it refuses, so nothing else is done here in
            // that case.
            if(whatDoYouSay()){
                // A visible spacer with positive height means the input bar is already open. In
                // that case a reply tap closes it and drops the reply target instead of starting a
                // new reply.
                if (mVHoldPosition.getHeight() <= 0 || mVHoldPosition.getVisibility() != View.VISIBLE) {
                    toUserId = (long)mDatas.get(position).user.getUserid();
                    parentId = String.valueOf(mDatas.get(position).getId());
                    // Replying needs the PHONE_BIND preference to be "1". Otherwise the reply
                    // target is kept, the bind-phone dialog is shown, and only a successful bind
                    // opens the input with the @nickname hint.
                    if(!"1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))){
                        // An existing bind dialog that is still showing is reused, so repeated
                        // taps do not stack dialogs.
                        if (certificationDialog == null || !certificationDialog.isShowing()) {
                            certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                                @Override
                                public void bindPhoneSuccess() {
                                    // The bind result is stored so later replies skip the bind
                                    // dialog.
                                    PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                                    certificationDialog.dialogDismiss();
                                    if (commonInputBar != null) {
                                        commonInputBar.showChatInputBar();
                                        commonInputBar.getMsgContentEdit().setHint("@" + mDatas.get(position).user.getNickname());
                                    }
                                }
                            });
                        }
                        if (!certificationDialog.isShowing()) {
                            certificationDialog.showDialog();
                        }
                        return;
                    }
                    if (commonInputBar != null) {
                        commonInputBar.showChatInputBar();
                        commonInputBar.getMsgContentEdit().setHint("@" + mDatas.get(position).user.getNickname());
                    }
                }else{
                    // commonInputBar is used without a null check here; this branch is reached
                    // when the spacer is visible, which only setllHoldPositionHeight does.
                    mVHoldPosition.setVisibility(View.GONE);
                    commonInputBar.closeInput();
                    commonInputBar.getMsgContentEdit().setHint("喜欢就来评论...");
                    toUserId = null;
                    parentId = null;
                }
            }
        }

        @Override
        public void onItemLike(int position) {
            likeComment(position);
        }
    };

    CommonInputBarDelegate inputBarDelegate = new CommonInputBarDelegate() {
        @Override
        public void sendMessage(String type, String info) {
            // The delegate's first argument is sent as the comment text, and the second is not
            // used. The reply target comes from the fields set by onReply.
            uploadComment(type);
        }

        @Override
        public void onSingleTap() {

        }

        @Override
        public void sendFashionMessage(String str) {

        }

        @Override
        public void softInputOpen() {

        }

        @Override
        public void softInputClose() {
            // Closing the keyboard cancels any pending reply, so the next post is top-level unless
            // onReply runs again.
            toUserId = null;
            parentId = null;
            if (commonInputBar != null) {
                commonInputBar.getMsgContentEdit().setHint("喜欢就来评论...");
            }
        }
    };

    /**
     * 删除评论
     */
    private void deleteComment(final int position) {
        VideoCommentDeleteRequestModel requestModel = new VideoCommentDeleteRequestModel();
        // The model is taken now so the success callback removes this comment even if a post has
        // since shifted positions.
        final VideoCommentModel deletedModel = mDatas.get(position);
        requestModel.setId(String.valueOf(mDatas.get(position).getId()));
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).deleteVideoComment(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse data) {
                ToastTools.showToast(mActivity, "删除成功");
                // Removes the comment captured when the request was made. The total is
                // decremented locally rather than reread from the server.
                mDatas.remove(deletedModel);
                totalNum = totalNum - 1;
                tvTotal.setText("全部评论(" + totalNum + ")");
                adapter.notifyDataSetChanged();
                // When the last comment is removed, the empty view replaces the list. Example:
                // totalNum 1 becomes 0 and the header reads 0.
                if (mDatas.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    commentRecycler.setVisibility(View.GONE);
                }
                if(iCommentListener!=null){
                    // The listener receives the new total, as after a post.
                    iCommentListener.onCommentDelete(totalNum);
                }
            }

            @Override
            public int onFailure(String code, String message) {
                ToastTools.showToast(mActivity, "删除失败,请重试");
                return super.onFailure(code, message);
            }
        });
    }

    /**
     * 评论
     */
    private void uploadComment(String desc) {
        // parentId and toUserId are both null for a top-level comment and hold the target chosen
        // in onReply for a reply.
        VideoCommentUploadModel requestModel = new VideoCommentUploadModel();
        requestModel.setCommentDesc(desc);
        requestModel.setVideoId(videoId);
        requestModel.setParentId(parentId);
        requestModel.setToUserId(toUserId);
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).uploadComment(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<VideoCommentResultModel>>() {
            @Override
            public void onResponse(BaseResponse<VideoCommentResultModel> data) {
                // A response without data is ignored: the input stays open and the reply target is
                // kept.
                if (data.data == null) {
                    return;
                }
                ToastTools.showToast(mActivity, "评论成功");
                if (commonInputBar != null) {
                    commonInputBar.closeInput();
                }
                toUserId = null;
                parentId = null;
                VideoCommentModel videoCommentModel = data.data.getVideoComment();
                // The new comment goes to the top. A size of 1 afterwards means the list was
                // empty, so the empty view is swapped for the list.
                mDatas.add(0,videoCommentModel);
                adapter.notifyDataSetChanged();
                if (mDatas.size() == 1) {
                    llEmpty.setVisibility(View.GONE);
                    commentRecycler.setVisibility(View.VISIBLE);
                }
                // The count comes from the server rather than from adding one locally, unlike
                // delete.
                totalNum = data.data.getCommentCount();
                tvTotal.setText("全部评论(" + totalNum + ")");
                if (commonInputBar != null) {
                    commonInputBar.getMsgContentEdit().setHint("喜欢就来评论...");
                }
                if(iCommentListener!=null){
                    iCommentListener.onCommentUpload(totalNum);
                }
                // In input mode (flag 1) the dialog was opened only to post, so it closes after a
                // successful post.
                if(flag==1){
                    dialogDismiss();
                }
            }

            @Override
            public int onFailure(String code, String message) {
                ToastTools.showToast(mActivity, "发表失败，请重试");
                return super.onFailure(code, message);
            }
        });
    }

    /**
     * 点赞评论
     *
     */
    private void likeComment(final int position) {
        VideoCommentLikeRequestModel requestModel = new VideoCommentLikeRequestModel();
        // The model is taken now so the response updates this comment even if the list changes
        // first.
        final VideoCommentModel likedModel = mDatas.get(position);
        requestModel.setVideoCommentId(String.valueOf(mDatas.get(position).getId()));
        // Toggles the like state: a status of 0 sends 1 and a status of 1 sends 0. The server's
        // returned status and count then replace the local values instead of flipping them
        // locally.
        requestModel.setLoveType((mDatas.get(position).getUserLoveStatus() + 1) % 2);
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).likeComment(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<VideoCommentLikeModel>>() {
            @Override
            public void onResponse(BaseResponse<VideoCommentLikeModel> data) {
                if(data.data!=null&&data.data.getVideoCommentLove()!=null){
                    likedModel.setUserLoveStatus(data.data.getVideoCommentLove().getStatus());
                    likedModel.setLoveCount(data.data.getVideoCommentLoveCount());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns whether the current user may comment on videoItem, and shows a toast with the reason
     * when not. The video owner is always allowed. commentType 0 is open and 2 is closed.
     * commentType 1 allows contact "1" and "2". Any other value is refused as bad server
     * data. It needs a logged-in user and a data bean with a user.
     */
    private boolean whatDoYouSay() {
        // Without a video item nothing is allowed, and no toast is shown.
        if (videoItem == null) {
            return false;
        }
        //是不是自己
        UserVo userInfo = UserInfoUtil.getUserInfo(mActivity);
        if (videoItem.getDataBean().getUser().getUserid().equals(userInfo.getUserid())) {
            return true;
        }
        // Example: commentType 1 with contact "0" is refused with a follow-first toast, while
        // contact "1" or "2" is allowed. Each check repeats getDataBean() != null, but the owner
        // check above has already read through getDataBean().
        if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 2) {
            ToastTools.showToast(mActivity, "作者已关闭评论");
            return false;
        } else if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 1 && videoItem.getDataBean().getUser().getContact().equals("0")) {
            ToastTools.showToast(mActivity, "作者已设置仅粉丝可评，请先关注");
            return false;
        } else if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 1 && (videoItem.getDataBean().getUser().getContact().equals("1") || videoItem.getDataBean().getUser().getContact().equals("2"))) {
            return true;
        } else if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 0) {
            return true;
        } else {
            ToastTools.showToast(mActivity, "服务器数据异常");
            return false;
        }
    }

    /**
     * Ends a running refresh animation and clears the load-more flag so the list can request the
     * next page. Both views may still be null before the first showing.
     */
    public void resetLoadingStatus() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        if (commentRecycler != null) {
            commentRecycler.setIsLoadingMore(false);
        }
    }

}
