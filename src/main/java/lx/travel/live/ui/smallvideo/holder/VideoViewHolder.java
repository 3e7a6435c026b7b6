/*
 * Shows one full-screen short video in a swipeable list and drives its playback, like, follow,
 * comment, share and review actions. onBind stops the previous clip and stores the item, setData
 * fills labels from it, and the ListItem callbacks setActive and deactivate attach or release the
 * KSYTextureView taken from FloatingPlayer. Touches on videoLayout are sorted by timestamps into a
 * tap (play or pause), a double tap (like animation plus like request) and a long press (share).
 * mHandler messages refresh the progress bar and hide the volume bar. With ischeck true, pass and
 * refuse buttons send or collect review results.
 */
package lx.travel.live.ui.smallvideo.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.airbnb.lottie.LottieAnimationView;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.obnovan.media.FloatingPlayer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.api.VideoApi;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.lib.glide.GlideImageLoader;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.request.VideoLoveRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.SmallVideoTopicModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.musicDetail.model.request.MusicDetailMusicRequestModel;
import lx.travel.live.musicDetail.model.response.MusicDetailTopModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.shortvideo.model.response.VideoLoveDataModel;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.ui.smallvideo.CheckVideoAdapter.CheckVideoAdapter;
import lx.travel.live.ui.smallvideo.ICommentListener;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.ui.smallvideo.checkvideomodel.CheckVideoModel;
import lx.travel.live.ui.smallvideo.checkvideomodel.CheckVideoNoPassReasonModel;
import lx.travel.live.ui.smallvideo.checkvideomodel.GetErrorTextModel;
import lx.travel.live.ui.smallvideo.dialog.BindDialogManager;
import lx.travel.live.ui.smallvideo.dialog.DialogComment;
import lx.travel.live.ui.smallvideo.dialog.DialogErrorText;
import lx.travel.live.ui.smallvideo.dialog.DialogNoComment;
import lx.travel.live.ui.smallvideo.model.VideoItem;
import lx.travel.live.utils.AnimationAbsListener;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.itemstateutil.items.ListItem;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.view.MarqueeView;
import lx.travel.live.view.easybarrage.Barrage;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.GestureListener;
import lx.travel.live.widgets.damkultem.DanmakuView;
import lx.travel.live.widgets.damkultem.IDanmakuItem;

import org.greenrobot.eventbus.EventBus;

/**
 * ListItem supplies the setActive and deactivate hooks that start and stop playback as the page
 * becomes visible; ViewPropertyAnimatorListener lets startAlphaAnimate register this holder for
 * its fade callbacks.
 */
public class VideoViewHolder extends BaseViewHolder<VideoItem> implements ViewPropertyAnimatorListener, ListItem {
    Timer timer;
    int touchTime;
    View root_view;
                          LottieAnimationView                                 toPlayPause;
                          RelativeLayout                                        videoLayout;
    private               LottieAnimationView                                  animLove;
    private               TextView                                             tvTopic;
    private static final  String                                               TAG             = "ListItem";
    private               PlaySmallVideoActivity                               playSmallVideoActivity;
    private               CircleImageView                                      imgHead;//用户头像
    private               TextView                                             tvNickName, tvCommentNum;//用户昵称
    private               TextView                                             tvDesc;//视频描述
    private               ImageView                                            imgLove;//点赞
    private               LinearLayout                                         layoutShare, layoutComment/*评论区跳转至评论弹窗*/, layoutComment1/*评论跳转至评论弹窗*/, layoutLove;//评论
                          RelativeLayout                                       llMusicDetail;
    private               ImageView                                            mWechatShare;//微信分享
    private               TextView                                             tvShare;//分享数
    private               TextView                                             tvIsGoods;//精选标记
    private               TextView                                             tvLove;//点赞数
    private               TextView                                             tvAttention;//关注
    private               MarqueeView                                          tvMusicDetailTitle;
    private               DialogComment                                        dialogComment;
    private               DialogBindPhone                                      certificationDialog;
                          ProgressBar                                          mPlayerSeekBar, voiceProgress;
    public                ImageView                                            videoCover;
    private final         RelativeLayout                                       mBlanckLayout;
    private               DialogNoComment                                      dialogNoComment;//无评论的时候弹出写评论
    public                DialogPersonInfo                                     dialogVideoPersonWrap;
    private               FocusPersonWrap                                      focusPersonWrap;
    private               LinearLayout                                         ll_original, ll_check;//真实item布局,审核视频item布局
    private               TextView tv_refuse, tv_pass;//审核不通过,通过按钮
    private               BindDialogManager                                    manager;//绑定弹框
    private               VideoItem                                            videoItem;
    private               MainSmallVideoModel                                   videoModel;
    private final         String                                               isBarrageClose;
    private               CircleImageView                                      mCoverView;
    /**
     * reset sets this to STATE_IDLE and deactivate to STATE_DEACTIVED; playback itself is tracked
     * through isStart and mVideoView.
     */
    private               int                                                  videoState      = 0;
    private static final  int                                                  STATE_IDLE      = 0;
    private static final  int                                                  STATE_ACTIVED   = 1;
    private static final  int                                                  STATE_DEACTIVED = 2;
    private static final  int                                                  STOP_ANIM       = 1;
    private static final  int                                                  SHOW_PROGRESS   = 2;
    private static final  int                                                  SHOW_LOADING    = 3;
    /**
     * Holds the playable URL from the model's getVideoUrl after the VideoUploadWrap replacement;
     * reset nulls it, and setActive only starts playback when it is non-null, so onBind or setData
     * must run first.
     */
    private String       videoLocalPath;
    private TextView     tvVideoId;
    private Animation               rotate;
    /**
     * Starts true and flips to false once the player reports it is prepared.
     */
    boolean                  isLoading  = true;
    /**
     * Filled by initCheckVideoErrorText in review mode; while it is empty the refuse button does
     * nothing.
     */
    private List<CheckVideoNoPassReasonModel> myCheckVideoReason = new ArrayList<>();//获取审核视频不通过原因
    /**
     * Parallel to chrildName: entry i holds the group bean under "parentName", and
     * chrildName.get(i) holds that group's reason beans under "childName". Both are rebuilt on
     * every refuse click.
     */
    private List<Map<String, Object>>         groupName          = new ArrayList<>();
    private List<List<Map<String, Object>>>   chrildName         = new ArrayList<>();
    private List<String>                      itemtext           = new ArrayList<>();
    private DialogErrorText errorTextDialog;//自定义理由
    private ShareDialog shareDialog;
    private UserVo userVo;
    /**
     * Collects the names of every checked reason joined with no separator, so checking "A" and
     * then "B" yields "AB"; it is cleared at the start of each confirm.
     */
    private StringBuilder sb = new StringBuilder();//审核不通过理由

    /**
     * ischeck is unboxed below, so it must not be null. Every view must be looked up before
     * setListener runs, because the listeners dereference these fields.
     */
    public VideoViewHolder(View itemView, PlaySmallVideoActivity playSmallVideoActivity, Boolean ischeck) {
        super(itemView);
        this.ischeck = ischeck;
        this.playSmallVideoActivity = playSmallVideoActivity;
        // Read once per holder, so a later change to the preference does not reach holders that
        // already exist.
        isBarrageClose = PreferencesUtils.getString("isBarrageClose");
        layout = itemView.findViewById(R.id.fr_view);
        mDanmakuView = itemView.findViewById(R.id.danmakuView);
        videoCover = itemView.findViewById(R.id.video_cover);
        toPlayPause = itemView.findViewById(R.id.play_pause);
        mPlayerSeekBar = itemView.findViewById(R.id.mediacontroller_progress);
        voiceProgress = itemView.findViewById(R.id.voice_progress);
        // Both bars only display values set in code; disabling them keeps touches from moving
        // their progress.
        mPlayerSeekBar.setEnabled(false);
        voiceProgress.setEnabled(false);
        imgLove = itemView.findViewById(R.id.video_detail_img_love);
        layoutShare = itemView.findViewById(R.id.video_detail_layout_share);
        layoutLove = itemView.findViewById(R.id.video_detail_layout_love);
        layoutComment = itemView.findViewById(R.id.video_detail_layout_comment);
        layoutComment1 = itemView.findViewById(R.id.layout_comment);
        llMusicDetail = itemView.findViewById(R.id.ll_music_detail);
        videoLayout = itemView.findViewById(R.id.video_layout);
        mBlanckLayout = itemView.findViewById(R.id.blank_layout);
        video_close = itemView.findViewById(R.id.video_close);
        mWechatShare = itemView.findViewById(R.id.img_to_share);
        imgHead = itemView.findViewById(R.id.siv_user_photo);
        animLove = itemView.findViewById(R.id.video_detail_anim_love);
        tvNickName = itemView.findViewById(R.id.tv_nickname);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvTopic = itemView.findViewById(R.id.tv_topic);
        tvCommentNum = itemView.findViewById(R.id.video_detail_tv_comment);
        tvShare = itemView.findViewById(R.id.video_detail_tv_share);
        tvIsGoods = itemView.findViewById(R.id.tv_users_goods);
        tvLove = itemView.findViewById(R.id.video_detail_tv_love);
        tvAttention = itemView.findViewById(R.id.tv_follow);
        tvVideoId = itemView.findViewById(R.id.tv_video_id);
        tvMusicDetailTitle = itemView.findViewById(R.id.tv_music_detail_title);
        mCoverView = itemView.findViewById(R.id.cover);
        // The rotation for the music cover; setActive and onResume restart it, and onPause and
        // clearView stop it.
        rotate = AnimationUtils.loadAnimation(playSmallVideoActivity, R.anim.rotate_anim);
        // A snapshot of the signed-in user taken at construction; the owner checks in setData,
        // whatDoYouSay and the info listener all compare against this copy.
        userVo = UserInfoUtil.getUserInfo(playSmallVideoActivity);
        setListener();

        ll_original = (LinearLayout) itemView.findViewById(R.id.ll_original);
        ll_check = (LinearLayout) itemView.findViewById(R.id.ll_check);
        tv_refuse = (TextView) itemView.findViewById(R.id.tv_refuse);
        tv_pass = (TextView) itemView.findViewById(R.id.tv_pass);
        // Review mode loads the refusal reasons straight away, so they are usually present before
        // the reviewer taps refuse.
        if (ischeck) {
            initCheckVideoErrorText();
            ll_original.setVisibility(View.GONE);
            ll_check.setVisibility(View.VISIBLE);
        } else {
            ll_original.setVisibility(View.VISIBLE);
            ll_check.setVisibility(View.GONE);
        }
        // Pass flow: a confirm dialog comes first, and only its right button sends the review
        // request. On success it toasts, broadcasts the event and closes the screen.
        tv_pass.setOnClickListener(new View.OnClickListener() {//通过
            @Override
            public void onClick(View v) {
                // A new manager is built on each tap, so the hideDialog call in the left button
                // acts on the dialog shown by this tap.
                manager = new BindDialogManager(playSmallVideoActivity);
                manager.showDialog(BindDialogManager.BindType.Logout, "确认通过该视频？", "", new BindDialogManager.ButtonClickListener() {
                    @Override
                    public void onClickLeftButton() {
                        manager.hideDialog();

                    }

                    @Override
                    public void onClickRightButton() {
                        // The pass path sends the video id with the value 1 and an empty reason;
                        // the refuse path hands its text to DialogErrorText instead.
                        CheckVideoModel model = new CheckVideoModel(videoItem.getDataBean().getId
                                (),1,"");
                        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).CheckVideo(RequestJsonBody.getInstance().getRequestBody(model)))
                                .subscribe(new DefaultObservers<BaseResponse>() {

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        ToastTools.showToast(playSmallVideoActivity, "视频已审核通过");
                                        // Posts ShortVideoEvent(100) on the default EventBus so
                                        // subscribers elsewhere can refresh before this activity
                                        // finishes.
                                        ShortVideoEvent event = new ShortVideoEvent(100);
                                        EventBus.getDefault().post(event);
                                        playSmallVideoActivity.finish();
                                    }

                                    @Override
                                    public int onFailure(String code, String reason) {
                                        // Shows a retry toast, then returns whatever the default
                                        // observer returns for this failure.
                                        ToastTools.showToast(playSmallVideoActivity, "网络连接,请重试");
                                        return super.onFailure(code, reason);
                                    }
                                });
                    }
                });
            }
        });
        // Refuse flow: turns the fetched reason categories into an expandable checklist inside a
        // bottom dialog, then passes the chosen reasons, or an empty text for a custom reason, to
        // DialogErrorText together with the video id.
        tv_refuse.setOnClickListener(new View.OnClickListener() {//不通过
            @Override
            public void onClick(View v) {
                // Clearing first stops groups from piling up when the refuse button is tapped more
                // than once.
                groupName.clear();
                chrildName.clear();
                // If the reason fetch failed or has not returned yet, the list is empty and the
                // tap shows nothing.
                if (myCheckVideoReason != null && myCheckVideoReason.size() != 0) {
                    for (int i = 0; i < myCheckVideoReason.size(); i++) {
                        Map<String, Object> group = new HashMap<>();
                        // Each group starts unchecked, with its index and class name; the adapter
                        // changes the checked flags as the reviewer taps.
                        group.put("parentName", new ParamentBean(i, myCheckVideoReason.get(i).getClassName(), false));
                        groupName.add(group);

                        List<Map<String, Object>> chrild = new ArrayList<>();
                        // Overwritten on every pass of the inner loop; each child bean takes the
                        // description current at that step.
                        String className = "";//子item显示的内容
                        List<CheckVideoNoPassReasonModel.ReasonBean> reason = myCheckVideoReason.get(i).getReason();
                        for (int j = 0; j < reason.size(); j++) {

                            className = reason.get(j).getReasonDesc();
                            // This local map hides the field of the same name only inside the
                            // inner loop, so the add below still targets the field list of lists.
                            Map<String, Object> chrildName = new HashMap<>();
                            chrildName.put("childName", new ChildBean(j, className, false));
                            chrild.add(chrildName);
                        }
                        chrildName.add(chrild);


                    }
                    // A new bottom dialog and adapter are built on each tap, so check marks from
                    // an earlier opening are not kept.
                    Dialog bottomDialog = new Dialog(playSmallVideoActivity, R.style.BottomDialog);
                    View contentView = LayoutInflater.from(playSmallVideoActivity).inflate(R.layout.dialog_content_normal, null);
                    bottomDialog.setContentView(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    // Forces the content to the full screen width; the dialog sits at the bottom
                    // of the window.
                    layoutParams.width = playSmallVideoActivity.getResources().getDisplayMetrics().widthPixels;
                    contentView.setLayoutParams(layoutParams);
                    bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                    bottomDialog.setCanceledOnTouchOutside(true);
                    bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);//取消
                    TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);//确定
                    LinearLayout tv_zidingyi = (LinearLayout) contentView.findViewById(R.id.tv_zidingyi);//自定义
                    ExpandableListView ex_listview = (ExpandableListView) contentView.findViewById(R.id.ex_listview);
                    // The adapter receives the same lists built above, and getCheckItem later
                    // returns the child lists carrying the checked flags.
                    final CheckVideoAdapter myCheckVideoAdapter = new CheckVideoAdapter(playSmallVideoActivity, groupName, chrildName);
                    ex_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    ex_listview.setGroupIndicator(null);
                    ex_listview.setAdapter(myCheckVideoAdapter);
                    ex_listview.setDivider(null);
                    // Every group is expanded up front, and the group click listener below returns
                    // true so that tapping a header cannot collapse it.
                    for (int i = 0; i < groupName.size(); i++) {
                        ex_listview.expandGroup(i);
                    }
                    ex_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });
                    bottomDialog.show();

                    // Walks each child list returned by the adapter and appends the name of every
                    // checked child to sb.
                    tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sb.setLength(0);
                            List<List<Map<String, Object>>> myCheckItem = myCheckVideoAdapter.getCheckItem();
                            for (int i = 0; i < myCheckItem.size(); i++) {
                                List<Map<String, Object>> maps = myCheckItem.get(i);
                                for (int j = 0; j < maps.size(); j++) {
                                    Map<String, Object> map = maps.get(j);
                                    // Assumes every child map stores a ChildBean under
                                    // "childName", as the build loop above guarantees.
                                    ChildBean childBean = (ChildBean) map.get("childName");
                                    if (childBean.isChecked() == true) {
                                        String name = childBean.getName();
                                        sb.append(name);
                                    }
                                }
                            }
                            // With nothing checked, the bottom dialog stays open and only a toast
                            // appears.
                            if (sb.length() == 0) {
                                ToastTools.showToast(playSmallVideoActivity, "请选择拒绝理由");
                            } else {
                                bottomDialog.dismiss();
                                // The text dialog is created once and reused by both the confirm
                                // and custom paths.
                                if (errorTextDialog == null) {
                                    errorTextDialog = new DialogErrorText(playSmallVideoActivity);
                                }
                                errorTextDialog.showDialog();
                                // The text is set after showDialog, passing the concatenated
                                // reasons and the video id.
                                errorTextDialog.setText(sb.toString(), videoItem.getDataBean().getId());
                                Log.e("选择的item", sb.toString());
                            }
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {//取消
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();

                        }
                    });
                    // The custom path opens the same text dialog with empty text, so the reviewer
                    // types the reason.
                    tv_zidingyi.setOnClickListener(new View.OnClickListener() {//自定义
                        @Override
                        public void onClick(View v) {
                            bottomDialog.dismiss();
                            if (errorTextDialog == null) {
                                errorTextDialog = new DialogErrorText(playSmallVideoActivity);
                            }
                            errorTextDialog.showDialog();
                            errorTextDialog.setText("", videoItem.getDataBean().getId());
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the refusal reason categories with a fixed request type and stores them in
     * myCheckVideoReason for the refuse dialog.
     */
    private void initCheckVideoErrorText() {//获取不通过原因文字
        GetErrorTextModel model = new GetErrorTextModel();
        model.setReqtyp("F00.04");
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).videoErrorText(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<List<CheckVideoNoPassReasonModel>>>() {
                    @Override
                    public void onResponse(BaseResponse<List<CheckVideoNoPassReasonModel>> response) {
                        // A non-empty response replaces the stored list; an empty one leaves the
                        // earlier contents untouched.
                        if (response != null && response.data.size() != 0) {
                            myCheckVideoReason.clear();
                            myCheckVideoReason.addAll(response.data);

                        } else {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public int onFailure(String code, String reason) {
                        return super.onFailure(code, reason);
                    }
                });
    }

    private ImageView video_close;
    // 点击时间差和连续点击次数
    private int mClickcount = 0;
    /**
     * mClickcount counts ACTION_DOWNs in the current tap sequence; mFirstClick and mSecondClick
     * hold the times of the first two downs, and the gap between them decides an instant double
     * tap.
     */
    private long mFirstClick = 0;
    private long mSecondClick = 0;

    private long mLastDownTime = 0;
    private long mLastUpTime = 0;
    private int mDownX;
    private int mDownY;
    private int mMoveX;
    private int mMoveY;
    private int mUpX;
    private int mUpY;

    private boolean isDoubleClick = false;

    // 设定连续点击的时间差(ms)
    private int MAX_LONG_PRESS_TIME = 350;
    /**
     * All values are milliseconds except the last, which is pixels. A press longer than 350 ms
     * counts as a long press; two downs within 50 ms count as a double tap at once; a single tap
     * waits 150 ms; a finger drifting more than 50 px is no longer a tap.
     */
    private int MAX_DOUBLE_PRESS_TIME = 50;
    private int MAX_SINGLE_CLICK_TIME = 150;
    private int MAX_MOVE_FOR_CLICK = 50;
    private FrameLayout layout;
    private DanmakuView mDanmakuView;
    private Boolean ischeck;

    /**
     * 单击、双击、长按的延时任务
     */
    private Handler mBaseHandler = new Handler();

    /**
     * Wires every control on the page; it reads videoItem when a click happens, not when the
     * listener is set, so onBind must have run before any click.
     */
    private void setListener() {
        tvMusicDetailTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no music id on the model, the music data is requested first, and the detail
                // page opens once that response arrives.
                if (videoItem.getDataBean().getMusicModel() == null || videoItem.getDataBean().getMusicModel().id == null) {
                    loadMusicData(videoItem.getDataBean());
                    return;
                }
                SmallVideoTopicModel topic = videoItem.getDataBean().getTopic();
                // When the video has a topic, the music page opens only if the topic's videoFollow
                // is 1; without a topic it always opens.
                if (topic != null) {
                    if (topic.getVideoFollow() == 1) {
                        IntentUtils.toMusicDetailActivity(playSmallVideoActivity, 1, videoItem.getDataBean());
                    }
                } else {
                    IntentUtils.toMusicDetailActivity(playSmallVideoActivity, 1, videoItem.getDataBean());
                }

            }
        });
        // Same rule as the music title, so tapping the spinning cover and tapping the title behave
        // alike.
        mCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoItem.getDataBean().getMusicModel() == null || videoItem.getDataBean().getMusicModel().id == null) {
                    loadMusicData(videoItem.getDataBean());
                    return;
                }
                SmallVideoTopicModel topic = videoItem.getDataBean().getTopic();
                if (topic != null) {
                    if (topic.getVideoFollow() == 1) {
                        IntentUtils.toMusicDetailActivity(playSmallVideoActivity, 1, videoItem.getDataBean());
                    }
                } else {
                    IntentUtils.toMusicDetailActivity(playSmallVideoActivity, 1, videoItem.getDataBean());
                }

            }
        });
        // The close button finishes the whole activity, not just this page.
        video_close.setOnClickListener(new View.OnClickListener() {//关闭视频
            @Override
            public void onClick(View v) {
                playSmallVideoActivity.finish();
            }
        });

        //主页
        imgHead.setOnClickListener(new View.OnClickListener() {
            // The person card opens only for another user's video; tapping your own avatar, or an
            // item with no user, does nothing.
            @Override
            public void onClick(View view) {
                //个人主页
                if (userVo.getUserid() != null && videoItem.getDataBean() != null &&
                        videoItem.getDataBean().getUser() != null && !userVo.getUserid().equals
                        (videoItem.getDataBean().getUser().getUserid())) {

                    // The dialog is created lazily and reused, and it is not shown again while it
                    // is already on screen.
                    if (dialogVideoPersonWrap == null) {
                        dialogVideoPersonWrap = new DialogPersonInfo(playSmallVideoActivity);
                    }
                    if (!dialogVideoPersonWrap.isShowing()) {
                        dialogVideoPersonWrap.showDialog(new DialogPersonInfo
                                        .DialogPersionInfoCallBack() {
                                    @Override
                                    public void setHouseManager(UserVo user, HouseManageVo
                                            houseManageVo) {

                                    }

                                    @Override
                                    public void goUserHomePage(UserVo user, int position) {
                                        PublicUtils.goUserHome(playSmallVideoActivity, user
                                                        .getUserid(),
                                                true, 0);
                                    }

                                    @Override
                                    public void GoSayToUser(String pmusgType) {

                                    }

                                    @Override
                                    public void goConversation(final UserVo userVo) {
                                        // A stored PHONE_BIND of "1" means the phone is bound, so
                                        // the chat opens directly; otherwise a bind-phone dialog
                                        // opens first and the chat follows its success.
                                        if ("1".equals(PreferencesUtils.getString
                                                (PreferencesUtils.PHONE_BIND))) {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PublicUtils.goConversation
                                                            (playSmallVideoActivity, userVo);
                                                }
                                            });
                                        } else {
                                            certificationDialog = new DialogBindPhone
                                                    (playSmallVideoActivity, new
                                                            DialogBindPhone.BindPhoneCallBack() {
                                                                @Override
                                                                public void bindPhoneSuccess() {
                                                                    certificationDialog
                                                                            .dialogDismiss();
                                                                    // Bind success is stored before the chat opens, so
                                                                    // later chat or comment attempts skip the bind
                                                                    // dialog.
                                                                    PreferencesUtils.putString
                                                                            (PreferencesUtils
                                                                                    .PHONE_BIND,
                                                                                    "1");//认证成功
                                                                    PublicUtils.goConversation
                                                                            (playSmallVideoActivity,
                                                                                    userVo);
                                                                }
                                                            });
                                            certificationDialog.showDialog();
                                        }

                                    }

                                    @Override
                                    public void smallVideoFouces() {
                                        // Follow from the card reuses the same toggle as the
                                        // follow button, then closes the card.
                                        changeAttentionStatus();
                                        dialogVideoPersonWrap.dialogDismiss();
                                    }

                                    @Override
                                    public void blackAndQuit() {

                                    }

                                    @Override
                                    public void updatePersonCall(UserVo userVo) {

                                    }
                                }
                                , null, videoItem.getDataBean().getUser(), 1000);
                    }
                }
            }
        });
        // 设置点击监听器
        videoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true for every action, so this listener consumes the whole gesture.
                // Timing example: a first tap ends at t=0 and posts the single-tap task for t=150;
                // a second down at t=100 removes that task and makes mClickcount 2; its up then
                // takes the double-tap branch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 当手指按下的时候
                        mLastDownTime = System.currentTimeMillis();
                        // Down position and time are measured against the up event to tell a tap
                        // from a drag or long press.
                        mDownX = (int) event.getX();
                        mDownY = (int) event.getY();
                        //连续点击计数
                        mClickcount++;
                        Log.e("yanyan", "DOWN-->mClickcount=" + mClickcount + ";" + " isDoubleClick=" + isDoubleClick);

                        // 首先清除点击事件，处理双击事件
                        if (mSingleClickTask != null) {
                            // Any pending single tap is cancelled on every new down, which is what
                            // lets a second tap within 150 ms turn into a double tap.
                            mBaseHandler.removeCallbacks(mSingleClickTask);
                        }
                        // The first down only records its time; the second down fires the double
                        // tap at once only if it comes within MAX_DOUBLE_PRESS_TIME of the first.
                        if (1 == mClickcount) {
                            // 首次点击
                            mFirstClick = System.currentTimeMillis();
                        } else if (mClickcount == 2) {
                            //第2次点击
                            mSecondClick = System.currentTimeMillis();
                            Log.e("yanyan", "double double double...." + (mSecondClick - mFirstClick));
                            // Example: downs at 1000 and 1040 ms give 40 ≤ 50, so the like fires
                            // on the down; downs at 1000 and 1200 give 200, so the double tap is
                            // handled on the following up instead.
                            if (mSecondClick - mFirstClick <= MAX_DOUBLE_PRESS_TIME) {
                                isDoubleClick = true;
                                mClickcount = 0;
                                mFirstClick = 0;
                                mSecondClick = 0;

                                mBaseHandler.removeCallbacks(mSingleClickTask);
                                mBaseHandler.removeCallbacks(mLongPressTask);
                                //双击事件
                                // 双击点赞动画
                                addlikeAnim(event);
                                LogApp.e("yanyan", "--double--11111--addlikeAnim----");
                                // A double tap only likes and never unlikes: the request is sent
                                // only when the status is 0, while the animation plays either way.
                                if (videoItem.getDataBean().getVideoLove() != null && videoItem.getDataBean().getVideoLove().getStatus() == 0) {
                                    changeLoveStatus(1);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mMoveX = (int) event.getX();
                        mMoveY = (int) event.getY();
                        int absMx = Math.abs(mMoveX - mDownX);
                        int absMy = Math.abs(mMoveY - mDownY);
                        Log.e("yanyan", "MOVE-->absMx=" + absMx + "; absMy=" + absMy);
                        // The sequence is abandoned only when both axes move more than 50 px;
                        // drift along one axis alone keeps the pending state.
                        if ((absMx > MAX_MOVE_FOR_CLICK) && (absMy > MAX_MOVE_FOR_CLICK)) {
                            //移动了，停止发送
                            mBaseHandler.removeCallbacks(mLongPressTask);
                            mBaseHandler.removeCallbacks(mSingleClickTask);
                            isDoubleClick = false;
                            mClickcount = 0;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        // 当手指松开的时候
                        mLastUpTime = System.currentTimeMillis();
                        mUpX = (int) event.getX();
                        mUpY = (int) event.getY();
                        // Distances are measured from the down point, so a finger that leaves and
                        // comes back within 50 px still counts as a tap.
                        int mx = Math.abs(mUpX - mDownX);
                        int my = Math.abs(mUpY - mDownY);
                        Log.e("yanyan", "UP-->mx=" + mx + "; my=" + my + " time= " + (mLastUpTime - mLastDownTime) + " !isDoubleClick= " + !isDoubleClick);
                        //如果在点击范围内（不发生移动）
                        if ((mx <= MAX_MOVE_FOR_CLICK) && (my <= MAX_MOVE_FOR_CLICK)) {
                            // Up time minus down time separates a tap (≤ 350 ms) from a long
                            // press.
                            long time = mLastUpTime - mLastDownTime;
                            //如果在响应的短时间内，进行单击还是长按的判断
                            if (time <= MAX_LONG_PRESS_TIME) {
                                //短时间内抬起，视为单击事件或双击事件
                                mBaseHandler.removeCallbacks(mLongPressTask);
                                // A short press cancels any pending long-press task before
                                // deciding between single and double.
                                mBaseHandler.removeCallbacks(mDoubleClickTask);
                                // A count of 2 here means the second down came more than 50 ms
                                // after the first but before the single-tap task ran.
                                if (mClickcount == 2) {
                                    // 双击点赞动画
                                    addlikeAnim(event);
                                    LogApp.e("yanyan", "--double----addlikeAnim----");
                                    if (videoItem.getDataBean().getVideoLove() != null && videoItem.getDataBean().getVideoLove().getStatus() == 0) {
                                        changeLoveStatus(1);
                                    }
                                    isDoubleClick = true;
                                    mClickcount = 0;
                                } else {
                                    // When the down already fired an instant double tap,
                                    // isDoubleClick is set and no single tap is queued for this
                                    // up.
                                    if (!isDoubleClick) {
                                        //单击事件除了会在这里响应，也会在双击事件中响应
                                        //因为要避免单击的一部分逻辑，延迟一段时间响应
                                        mBaseHandler.postDelayed(mSingleClickTask, MAX_SINGLE_CLICK_TIME);
                                    }
                                }
                            } else {
                                //长按事件
                                //首先清除
                                mClickcount = 0;
                                // A long press resets the count and drops any pending single tap,
                                // so only the share action follows, 150 ms later.
                                mBaseHandler.removeCallbacks(mSingleClickTask);
                                mBaseHandler.removeCallbacks(mDoubleClickTask);
                                if (!isDoubleClick) {
                                    //响应长按事件
                                    mBaseHandler.postDelayed(mLongPressTask, MAX_SINGLE_CLICK_TIME);
                                }
                            }
                        } else {
                            // A drag reset the count so the next down starts a new sequence.
                            mClickcount = 0;
                        }
                        // isDoubleClick only lives across one down-up pair and is cleared on each
                        // up.
                        if (isDoubleClick) {
                            isDoubleClick = false;
                        }
                        break;
                }
                return true;
            }
        });
        layoutLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoItem.getDataBean() != null && videoItem.getDataBean().getVideoLove() != null) {
                    // Toggles the like: (0 + 1) % 2 = 1 likes, (1 + 1) % 2 = 0 unlikes. Nothing
                    // happens when the like state is missing.
                    changeLoveStatus((videoItem.getDataBean().getVideoLove().getStatus() + 1) % 2);
                }
            }
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAttentionStatus();
            }
        });
        // This entry always goes to the write-a-comment path, while layoutComment first shows the
        // list when comments exist.
        layoutComment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatDoYouSay();
            }
        });
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userComment();
            }
        });
        // Sharing is handled by the activity, which receives the whole item.
        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playSmallVideoActivity.showShare(videoItem);
            }
        });
        // Touches on the blank area go to MyGestureListener, where a right swipe closes the
        // screen.
        mBlanckLayout.setLongClickable(true);
        mBlanckLayout.setOnTouchListener(new MyGestureListener(playSmallVideoActivity));
    }

    /**
     * 延迟响应单击事件
     */
    private Runnable mSingleClickTask = new Runnable() {
        // Runs 150 ms after a short up; a second down before then removes it, so it toggles play
        // or pause only for a lone tap, then resets the count.
        @Override
        public void run() {
            //如果双击，直接退出
            if (mClickcount != 2) {
                startTOPlayPauseAnima();
            }
            mClickcount = 0;
        }
    };

    /**
     * 延迟响应双击事件
     */
    private Runnable mDoubleClickTask = new Runnable() {
        @Override
        public void run() {
            mClickcount = 0;
        }
    };

    /**
     * Posted 150 ms after a press over 350 ms; it resets the count and opens the activity's share
     * UI.
     */
    private Runnable mLongPressTask = new Runnable() {
        @Override
        public void run() {
            //长按事件
            mClickcount = 0;
            playSmallVideoActivity.showShare(videoItem);
        }
    };

    /**
     * Schedules message 1000 after 500 ms, which mHandler turns into a play or pause toggle; dz
     * removes that message when it runs first.
     */
    public void p() {
        mHandler.sendEmptyMessageDelayed(1000, 500);
    }

    public void dz(MotionEvent event) {
        // Removing the pending message stops the delayed toggle, so a like gesture does not also
        // pause the video.
        mHandler.removeMessages(1000);
        addlikeAnim(event);
        LogApp.e("myl", "addlikeAnim");
        if (videoItem.getDataBean().getVideoLove() != null && videoItem.getDataBean().getVideoLove().getStatus() == 0) {
            changeLoveStatus(1);
        }
    }

    /**
     * Message 1 shows the danmaku view; it does not change the view's visibility the way
     * mHandler's case 1 does.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mDanmakuView.show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 我说两句
     */
    private void whatDoYouSay() {
        // Commenting rules. The video's author can always comment. commentType 2 means comments
        // are closed. commentType 1 allows contact "1" and "2". commentType 0 allows everyone.
        // commentType 1 with contact "0" shows a prompt to follow first.
        if (userVo != null && videoItem.getDataBean() != null && videoItem.getDataBean().getUser() != null) {
            // The author check comes first, so the comment-type limits below apply only to other
            // users. Every allowed path calls showCommentDialog(1), which opens DialogNoComment.
            if (videoItem.getDataBean().getUser().getUserid().equals(userVo.getUserid())) {
                showCommentDialog(1);
            } else if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 2) {
                ToastTools.showToast(playSmallVideoActivity, "作者已关闭评论");
            } else if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 1 &&
                    videoItem.getDataBean().getUser().getContact().equals("0")) {
                ToastTools.showToast(playSmallVideoActivity, "作者已设置仅粉丝可评，请先关注");
            } else if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 1 &&
                    (videoItem.getDataBean().getUser().getContact().equals("1") || videoItem.getDataBean().getUser().getContact().equals("2"))) {
                showCommentDialog(1);
            } else if (videoItem.getDataBean() != null && videoItem.getDataBean().getCommentType() == 0) {
                showCommentDialog(1);
            }
        }
        // Passes the current dialogComment field to the activity; showCommentDialog(1) does not
        // set it, so this is whatever an earlier comment-list or bind-phone path left there, or
        // null.
        playSmallVideoActivity.setDialogComment(dialogComment);
    }

    /**
     * 用户评论
     */
    private void userComment() {
        // The count is a string and must be numeric when not empty. An empty value or 0 skips the
        // list and opens the write-a-comment path instead.
        if (!TextUtils.isEmpty(videoItem.getDataBean().getCommentCount()) && Integer.parseInt(videoItem.getDataBean().getCommentCount()) > 0) {
            dialogComment = new DialogComment(playSmallVideoActivity, videoItem.getDataBean().getUserId(), videoItem.getDataBean().getId());
            dialogComment.setICommentListener(commentListener);
            dialogComment.setVideoItem(videoItem);
            dialogComment.setMainSmallVideoModel(videoItem.getDataBean());
            dialogComment.showDialog(0);
            playSmallVideoActivity.setDialogComment(dialogComment);
        } else {
            whatDoYouSay();
        }
    }

    /**
     * Stops whatever this holder was playing and hides the video layer; onBind calls it before
     * taking a new item and onDestroy calls it on teardown.
     */
    private void reset() {
        isStart = false;
        toPlayPause.setImageDrawable(null);
        videoState = STATE_IDLE;
        if (mVideoView != null) {
            mVideoView.stop();
        }
        videoLocalPath = null;
        videoStopped();
    }

    /**
     * The bind index; a like animation removes its own view at the end only while this equals the
     * activity's shown position.
     */
    private int position;

    /**
     * Recycles the holder: reset stops the earlier clip before the new item is stored. If the item
     * has no data bean, videoItem is replaced but videoModel keeps the previous video.
     */
    @Override
    public void onBind(int pos, VideoItem item) {
        this.position = pos;
        Log.e("exception", pos + "");
        reset();
        videoItem = item;
        if (item.getDataBean() == null) {
            return;
        }
        videoModel = videoItem.getDataBean();
        videoLocalPath = videoModel.getVideoUrl();
        // getVideoUrl must not be null here. The VideoUploadWrap replacement is applied again in
        // setData, so both paths give the same URL.
        if (videoLocalPath.contains(VideoUploadWrap.VIDEO_REPLEACEMENT)) {
            videoLocalPath = videoLocalPath.replace(VideoUploadWrap.VIDEO_REPLEACEMENT, VideoUploadWrap.VIDEO_REPLEACE);
        }
        // The cover shows black until the image loads and stays visible beneath the video layer.
        GlideImageLoader.displaySetDefault(videoCover, item.getDataBean().getMainPicUrl(), R.color.black);
        // The topic listener reads the videoModel field when clicked and needs a non-null topic;
        // type "1" and type "2" open different discover pages, and other types do nothing.
        tvTopic.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // 跳转话题
                if ("1".equals(videoModel.getTopic().getType())) {
                    IntentUtils.toDiscoverDetailLiveActivity(playSmallVideoActivity, StringUtil.string2int(videoModel.getTopic().getTopicId()));
                } else if ("2".equals(videoModel.getTopic().getType())) {
                    IntentUtils.toDiscoverDetailSmallVideoActivty(playSmallVideoActivity, StringUtil.string2int(videoModel.getTopic().getTopicId()));
                }
            }
        });
        // Shown on every bind; setData then hides it for the viewer's own video or one already
        // followed.
        tvAttention.setVisibility(View.VISIBLE);
    }

    /**
     * Zero leaves the share label empty instead of showing "0".
     */
    public void setShareCount(int count) {
        if (count != 0) {
            tvShare.setText(count + "");
        } else {
            tvShare.setText("");
        }
    }

    /**
     * Needs onBind to have stored the same item first, because the follow check reads videoItem
     * rather than item; userVo's user id must also be non-null.
     */
    public void setData(VideoItem item) {
        videoModel = item.getDataBean();
        videoLocalPath = videoModel.getVideoUrl();
        if (videoLocalPath.contains(VideoUploadWrap.VIDEO_REPLEACEMENT)) {
            videoLocalPath = videoLocalPath.replace(VideoUploadWrap.VIDEO_REPLEACEMENT, VideoUploadWrap.VIDEO_REPLEACE);
        }
        // Love status 0 shows the plain heart and any other value the filled one; with no love
        // object the icon keeps its previous image.
        if (videoModel.getVideoLove() != null) {
            if (videoModel.getVideoLove().getStatus() == 0) {
                imgLove.setImageResource(R.drawable.video_bottom_heart);
            } else {
                imgLove.setImageResource(R.drawable.video_heart_pre);
            }
        }
        tvLove.setText(String.format("%s", videoModel.getLoveCount()));
        if (videoModel.getTopic() != null && !StringUtil.isEmpty(videoModel.getTopic().getTitle())) {
            tvTopic.setVisibility(View.VISIBLE);
            tvTopic.setText("#" + videoModel.getTopic().getTitle() + "#");
        } else {
            tvTopic.setVisibility(View.GONE);
        }
        tvDesc.setText(videoModel.getTitle() == null ? "" : videoModel.getTitle());
        // Zero shares gives an empty label, matching setShareCount.
        if (videoModel.getShareCount() == 0) {
            tvShare.setText("");
        } else {
            tvShare.setText(videoModel.getShareCount() + "");
        }
        // The follow button appears only for someone else's video with contact "0"; any other
        // contact value hides it while still setting its text.
        if (!userVo.getUserid().equals(String.valueOf(videoItem.getDataBean().getUserId()))) {
            if ("0".equals(videoModel.getContact())) {
                tvAttention.setText("关注");
                tvAttention.setVisibility(View.VISIBLE);
            } else {
                tvAttention.setText("已关注");
                tvAttention.setVisibility(View.GONE);
            }
        } else {
            tvAttention.setVisibility(View.GONE);
        }
        tvCommentNum.setText(String.format("%s", videoModel.getCommentCount()));
        if (null != videoModel.getUser()) {
            tvVideoId.setText(String.format("ID: %s", videoModel.getUser().getFakeidstr()));
        }
        // Only a choice status of 1 shows the badge.
        if (videoModel.getChoiceStatus() == 1) {
            tvIsGoods.setVisibility(View.VISIBLE);
        } else {
            tvIsGoods.setVisibility(View.GONE);
        }
        if (videoModel.getUser() != null && userVo != null) {
            imgHead.setImageUrl(videoModel.getUser().getPhoto());
            tvNickName.setText(StringUtil.subStringCN(videoModel.getUser().getNickname(), 30));
            tvShare.setVisibility(View.VISIBLE);
            // The owner, or a user with verifyVideo 1, gets the "more" icon in place of share and
            // the share count hidden.
            if (!TextUtils.isEmpty(userVo.getUserid()) &&
                    videoModel.getUserId() != 0 && userVo.getUserid().equals(String.valueOf(videoModel.getUserId()))) {
                mWechatShare.setImageResource(R.drawable.video_bottom_more);
                tvShare.setVisibility(View.GONE);
            } else if (userVo != null && userVo.getVerifyVideo() == 1) {
                mWechatShare.setImageResource(R.drawable.video_bottom_more);
                tvShare.setVisibility(View.GONE);
            }
        }
        // Music type 0 credits name and singer with the music picture; type 1 credits the
        // uploader; type 2 or a missing music model falls to the original-sound branch. Any other
        // type leaves the title and cover as they were.
        if (item.getDataBean().getMusicModel() != null && item.getDataBean().getMusicModel().musicType != 2) {
            if (item.getDataBean().getMusicModel().musicType == 0) {
                tvMusicDetailTitle.setContent(String.format("%s--%s", item.getDataBean().getMusicModel().musicName, item.getDataBean().getMusicModel().musicSinger));
                mCoverView.setImageUrl(item.getDataBean().getMusicModel().mainPicUrl);
            } else if (item.getDataBean().getMusicModel().musicType == 1) {
                // Type 1 with no uploader returns at once, leaving the previous title and cover in
                // place.
                if (item.getDataBean().getMusicModel().uploadUser == null) {
                    return;
                }
                tvMusicDetailTitle.setContent(String.format("%s--上传 by@%s", item.getDataBean().getMusicModel().musicName, item
                        .getDataBean().getMusicModel().uploadUser.getNickname()));
                // The uploader's photo is used when it is non-empty; otherwise the video owner's
                // photo is used.
                if (item.getDataBean().getMusicModel() != null && item.getDataBean().getMusicModel().uploadUser != null && !StringUtil.isEmpty(item.getDataBean().getMusicModel().uploadUser.getPhoto())) {
                    mCoverView.setImageUrl(item.getDataBean().getMusicModel().uploadUser.getPhoto());
                } else {
                    mCoverView.setImageUrl(item.getDataBean().getUser().getPhoto());
                }
            }
        } else if (item.getDataBean() != null && item.getDataBean().getUser() != null) {
            // The sound's uploader is credited; without a music model or uploader, the video's user.
            UserVo soundUser = item.getDataBean().getMusicModel() != null && item.getDataBean().getMusicModel().uploadUser != null ?
                    item.getDataBean().getMusicModel().uploadUser : item.getDataBean().getUser();
            // An empty nickname shows a fixed placeholder instead of a bare "@".
            tvMusicDetailTitle.setContent(String.format(" @%s的原声创作", !TextUtils.isEmpty(soundUser.getNickname()) ?
                    soundUser.getNickname() : "未知"));
            mCoverView.setImageUrl(soundUser.getPhoto());
        }
    }

    /**
     * Every outcome dismisses shareDialog if that field is set; a failure toasts only when the
     * code is 0.
     */
    ShareUtilCallBack shareUtilCallBack = new ShareUtilCallBack() {
        @Override
        public void shareSuccess(SHARE_MEDIA share_media, String message) {
            ToastTools.showToast(playSmallVideoActivity, "分享成功");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void shareFailed(int i) {
            // Failure codes other than 0 close the dialog without a toast.
            if (i == 0) {
                ToastTools.showToast(playSmallVideoActivity, "分享失败");
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void shareCancel() {
            ToastTools.showToast(playSmallVideoActivity, "分享取消");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    };

    // 进度条、背景色、播放暂停和弹幕的消息处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 comes from onPrepared, setProgress and case 10000; 100 is sent 100 ms
            // after rendering starts; 10000 from setVoideProgressBar; 1000 from p(); 1 shows the
            // danmaku.
            switch (msg.what) {
                case 2:
                    // setProgress posts the next 2 itself, so a single message starts a 1-second
                    // loop for clips of 15 seconds or more.
                    setProgress();
                    break;
                case 100:
                    videoLayout.setBackgroundColor(playSmallVideoActivity.getResources().getColor(R.color.black));
                    break;
                // Fired one second after the last volume change: it hides the volume bar and
                // restarts progress polling, which setVoideProgressBar had stopped.
                case 10000:
                    voiceProgress.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(2);
                    break;
                // The delayed toggle from p(); dz removes it when a like gesture arrives in time.
                case 1000:
                    startTOPlayPauseAnima();
                    break;
                case 1:
                    mDanmakuView.show();
                    mDanmakuView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private double DOUBLE_CLICK_TIME = 0;

    /**
     * Hides the video by alpha and by making the layout invisible without detaching the view, and
     * puts the share icon and count back to their idle state.
     */
    public void videoStopped() {
        if (mVideoView != null) {
            mVideoView.setAlpha(0);
        }
        videoLayout.setVisibility(View.INVISIBLE);
        mWechatShare.setImageResource(R.drawable.video_bottom_share);
        tvShare.setVisibility(View.GONE);
        goneDanmu();
    }

    /**
     * Set true by setActive and false by deactivate.
     */
    private boolean isActive = false;

    /**
     * The view handed out by FloatingPlayer, added to videoLayout in starPlayView; it may still
     * point at a released player after deactivate until the next starPlayView.
     */
    KSYTextureView mVideoView;
    /**
     * True only after onPrepared starts playback; reset clears it. startTOPlayPauseAnima pauses
     * only while it is true.
     */
    boolean isStart;

    /**
     * Like animations whose start callback has run, oldest first; onAnimationEnd removes from the
     * head, and starPlayView and onDestroy clear it.
     */
    private List<LottieAnimationView> listListAnim = new ArrayList<>();

    /**
     * Called when this page becomes the visible one: it reports the index to the activity, clears
     * icScroll, starts playback if a URL is set and restarts the music cover spin.
     */
    @Override
    public void setActive(View newActiveView, int newActiveIndex) {
        isActive = true;
        playSmallVideoActivity.setPosition(newActiveIndex);

        playSmallVideoActivity.loadDetailData();
        icScroll = false;
        if (videoLocalPath != null) {
            starPlayView();
        }
        // reset() rewinds the shared rotation so the cover spins from its start each time.
        if (rotate != null) {
            rotate.reset();
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate.setInterpolator(interpolator);
            mCoverView.startAnimation(rotate);
        }
    }

    /**
     * Moves the player view from FloatingPlayer into this page, wires prepare and info callbacks,
     * and starts async preparation of videoLocalPath.
     */
    public void starPlayView() {
        FloatingPlayer.getInstance().init(playSmallVideoActivity);
        videoLayout.setBackgroundColor(playSmallVideoActivity.getResources().getColor(R.color.transparent));
        playSmallVideoActivity.setToPlayPause(toPlayPause);
        // FloatingPlayer is initialised just above, so this call is expected to return the view it
        // owns.
        mVideoView = FloatingPlayer.getInstance().getKSYTextureView();
        if (mVideoView == null) {
            starPlayView();
            return;
        }
        mVideoView.setVideoScalingMode(1);
        // Removing all children also drops any like animations still attached, which is why
        // listListAnim is cleared with it.
        videoLayout.removeAllViews();
        listListAnim.clear();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mVideoView!=null){
            mVideoView.setComeBackFromShare(true);
        }
        // The player view fills videoLayout; later like animations are added above it in the same
        // layout.
        videoLayout.addView(mVideoView, params);
        // Playback starts only once preparation finishes; the first progress update is sent at
        // that point.
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                mHandler.sendEmptyMessage(2);
                isLoading = false;
                mVideoView.start();
                isStart = true;
            }
        });
        // The listener always returns false. Only 702 changes the share icon, and only 3 reveals
        // the layout and schedules the black background.
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case 701:
                        Log.d(TAG, "开始缓冲数据");
                        break;
                    case 702:
                        Log.d(TAG, "数据缓冲完毕");
                        // Viewers see the friends-share icon; the owner of a video whose status is
                        // not 1 gets the "more" icon and no share count.
                        mWechatShare.setImageResource(R.drawable.video_bottom_friends);
                        // 自己发布且状态不为1的视频显示更多
                        if (!TextUtils.isEmpty(userVo.getUserid()) && videoModel.getUserId() != 0 &&
                                userVo.getUserid().equals(String.valueOf(videoModel.getUserId())) &&
                                videoModel.getVideoStatus() != 1) {
                            mWechatShare.setImageResource(R.drawable.video_bottom_more);
                            tvShare.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        Log.d(TAG, "开始渲染视频");
                        videoLayout.setVisibility(View.VISIBLE);
                        toPlayPause.setImageDrawable(null);
                        // The background is first made transparent in starPlayView and turns black
                        // 100 ms after rendering starts, via mHandler case 100.
                        mHandler.sendEmptyMessageDelayed(100, 100);
                        break;
                    case 10002:
                        Log.d(TAG, "开始播放音频");
                        break;
                    case 40020:
                        Log.d(TAG, "开始渲染视频");
                        break;
                    case 50001:
                        Log.d(TAG, "reload成功的消息通知");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setTimeout(5, 30);
        // Looping restarts the clip without a new prepare, so onPrepared runs once per
        // starPlayView.
        mVideoView.setLooping(true);
        // A failing data source is only printed; prepareAsync is still called.
        try {
            mVideoView.setDataSource(videoLocalPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoView.prepareAsync();
    }

    /**
     * 播放进度条
     *
     * @return
     */
    private long setProgress() {
        if (mVideoView == null)
            return 0;

        // Example: duration 20000 ms and position 5000 ms give 20 s ≥ 15, so the bar shows 5000 of
        // 20000 and refreshes a second later; 14999 ms gives 14 s, so the bar is hidden and the
        // loop stops.
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        //不少于15秒更新播放进度并设为可见
        if ((duration / 1000) >= 15) {
            mPlayerSeekBar.setVisibility(View.VISIBLE);
            mPlayerSeekBar.setMax((int) duration);
            mPlayerSeekBar.setProgress((int) position);
            if (mHandler != null) {
                // 每1秒更新
                mHandler.sendEmptyMessageDelayed(2, 1000);
            }
            return position;
        }
        mPlayerSeekBar.setVisibility(View.GONE);
        return 0;
    }

    /**
     * Stops and releases the current player, empties videoLayout and hides the video layer, and
     * drops a pending volume-bar message.
     */
    @Override
    public void deactivate(View currentView, int position) {
        videoState = STATE_DEACTIVED;
        isActive = false;
        KSYTextureView albumVideo = mVideoView;
        if (albumVideo != null) {
            albumVideo.stop();
            albumVideo.release();
        }
        // clearView must run before videoStopped; videoStopped resets the share icon and hides the
        // layout that clearView has just emptied.
        clearView();
        videoStopped();
        mHandler.removeMessages(10000);

    }

    /**
     * Clears the images of Lottie children before removing every child, including the player view,
     * then stops the cover spin, the volume bar and the marquee.
     */
    private void clearView() {
        if (videoLayout != null) {
            for (int i = 0; i < videoLayout.getChildCount(); i++) {
                if (videoLayout.getChildAt(i) instanceof LottieAnimationView) {
                    LottieAnimationView lt = (LottieAnimationView) videoLayout.getChildAt(i);
                    if (lt != null) {
                        lt.setImageDrawable(null);
                        lt.destroyDrawingCache();
                    }
                }
            }
        }
        videoLayout.removeAllViews();
        // The music cover's rotation is cleared here; onResume or setActive starts it again.
        if (mCoverView != null) {
            mCoverView.clearAnimation();
        }
        voiceProgress.setVisibility(View.GONE);
        if (tvMusicDetailTitle != null) {
            tvMusicDetailTitle.stopRoll();
            tvMusicDetailTitle.clearAnimation();
            tvMusicDetailTitle.destroyDrawingCache();
            // The view itself is kept, so a later setData on this holder can reuse it.
        }
    }

    /**
     * Registered through startAlphaAnimate: while a view fades to alpha 0 it also stretches
     * horizontally from 0 to full width over 1000 ms.
     */
    @Override
    public void onAnimationStart(View view) {
        ObjectAnimator cardAnim = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.0f);
        cardAnim.setDuration(1000);
        cardAnim.setRepeatMode(ObjectAnimator.RESTART);
        cardAnim.start();
    }

    @Override
    public void onAnimationCancel(View view) {
    }

    /**
     * Once the fade ends, the view is removed from layout with GONE, not just left transparent.
     */
    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 开始、停止播放动画
     */
    public void startTOPlayPauseAnima() {
        toPlayPause.setVisibility(View.VISIBLE);
        // Pausing needs the player playing and isStart true; every other case with a player clears
        // the icon and calls start, including before preparation completes.
        if (mVideoView != null && mVideoView.isPlaying() && toPlayPause != null && isStart) {
            toPlayPause.setImageResource(R.drawable.video_play_icon);
            mVideoView.pause();
        } else if (mVideoView != null && toPlayPause != null) {
            toPlayPause.setImageDrawable(null);
            mVideoView.start();
        }
    }

    /**
     * Set by clearLikeAnim, cleared by setActive and when an animation starts with an empty list;
     * while true, finished animations do not remove themselves.
     */
    boolean icScroll;//是否滑动listview
    /**
     * Incremented when a like animation starts and decremented when it ends, counting those still
     * running.
     */
    int       aniTimes;

    /**
     * 点赞动画
     */
    private void addlikeAnim(MotionEvent event) {
        // Values 0 and 1 pick the left or right animation; any other value gives the centred one.
        int i = ToolUtils.getRandomNumber(0, 3);
        String anim;
        String floder;
        switch (i) {
            case 0:
                anim = "pmdz03.json";
                floder = "images/likeleft";
                break;
            case 1:
                anim = "pmdz02.json";
                floder = "images/likeright";
                break;
            default:
                anim = "pmdz01.json";
                floder = "images/like";
                break;
        }

        LottieAnimationView animationView = new LottieAnimationView(playSmallVideoActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceInfoUtil.dip2px(playSmallVideoActivity, 150),
                DeviceInfoUtil.dip2px(playSmallVideoActivity, 150));
        // Half of the 150 dp box, so the animation is centred on the touch point. If dip2px(150)
        // returns 450, the half is 225, and a touch at x = 500 gives a left margin of 275.
        int widthHeight = DeviceInfoUtil.dip2px(playSmallVideoActivity, 150) / 2;
        layoutParams.leftMargin = (int) event.getX() - widthHeight;
        layoutParams.topMargin = (int) event.getY() - widthHeight;
        videoLayout.addView(animationView, layoutParams);
        animationView.loop(false);
        animationView.setAnimation(anim);
        animationView.setImageAssetsFolder(floder);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The first animation of a new run clears icScroll, so later end callbacks may
                // remove their views again.
                if (listListAnim.size() == 0) {
                    icScroll = false;
                }
                listListAnim.add(animationView);
                if (animationView != null) {
                    aniTimes++;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                aniTimes--;

                // Removal happens only while this holder is still the shown page and no clear is
                // in progress; otherwise the view stays until clearView or starPlayView empties
                // videoLayout.
                if (position == playSmallVideoActivity.getShowPosition() && !icScroll) {
                    if (listListAnim != null && listListAnim.size() > 0) {
                        listListAnim.remove(0);
                    }
                    // Takes the head of the list, relying on animations of equal length ending in
                    // the order they started.
                    if (videoLayout.getChildCount() > 0 && videoLayout != null) {
                        try {
                            videoLayout.removeView(animationView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        animationView.playAnimation();

    }

    /**
     * icScroll is set first, so end callbacks fired during the loop leave the list and layout
     * alone; the list itself is emptied later by starPlayView or onDestroy.
     */
    public void clearLikeAnim() {
        icScroll = true;
        if (listListAnim.size() > 0) {
            for (LottieAnimationView lottieAnimationView : listListAnim) {
                lottieAnimationView.cancelAnimation();
                if (videoLayout != null) {
                    videoLayout.removeView(lottieAnimationView);
                }
            }
        }
    }

    /**
     * 播放点赞动画，结束后按点赞状态切换图标
     */
    private void playlikeAnim(final int status, final LottieAnimationView animationViewVis, String animFile, String imgFile) {
        // Plays the given Lottie file on a persistent view, then hides it and sets the heart icon
        // for the given status.
        animationViewVis.setVisibility(View.VISIBLE);
        animationViewVis.setAnimation(animFile);
        animationViewVis.setImageAssetsFolder(imgFile);
        animationViewVis.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationViewVis != null) {
                    animationViewVis.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener removes itself, so calling this again on the same view does not
                // stack callbacks.
                animation.removeListener(this);
                animationViewVis.setVisibility(View.GONE);
                if (status == 0) {
                    imgLove.setImageResource(R.drawable.video_heart);
                } else {
                    imgLove.setImageResource(R.drawable.video_heart_pre);
                }
            }
        });
        animationViewVis.playAnimation();
    }

    /**
     * Plays a Lottie file on the given view and clears its image after the end while the video is
     * playing; mVideoView must be set.
     */
    private void playAnim(final LottieAnimationView animationViewVis, String animFile, final String imgFile) {
        // 播放动画
        animationViewVis.setVisibility(View.VISIBLE);
        animationViewVis.setAnimation(animFile);
        animationViewVis.setImageAssetsFolder(imgFile);
        animationViewVis.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeListener(this);
                if (mVideoView.isPlaying()) {
                    animationViewVis.setImageDrawable(null);
                }
            }
        });
        animationViewVis.playAnimation();

    }

    private void playLike(ImageView v, final int imageId) {
        v.setImageResource(imageId);
        // The drawable set from imageId must be an AnimationDrawable, or this cast throws.
        AnimationDrawable shareDrawable = (AnimationDrawable) v.getDrawable();
        final AnimationSet set = new AnimationSet(false);
        set.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        v.startAnimation(set);
        shareDrawable.start();
    }

    /**
     * Cancels any ViewCompat fade started by startAlphaAnimate on the view.
     */
    private void cancelAlphaAnimate(View view) {
        ViewCompat.animate(view).cancel();
    }

    /**
     * Fades the view to alpha 0 with this holder as listener, so the start and end callbacks above
     * apply.
     */
    private void startAlphaAnimate(View view) {
        ViewCompat.animate(view).setListener(this).alpha(0);
    }

    private boolean showDanmaku;
    private List<Barrage> mBarrages;
    private List<IDanmakuItem> danmulist;

    /**
     * 给弹幕
     */
    public void setDanmulist(List<IDanmakuItem> danmulist) {

    }

    /**
     * 弹幕开关
     */
    public void startDanMu() {

    }

    public void goneDanmu() {

    }

    /**
     * Restarts the marquee and the cover spin from the beginning, reversing onPause.
     */
    public void onResume() {
        if (tvMusicDetailTitle != null) {
            tvMusicDetailTitle.continueRoll();
        }
        if (rotate != null && mCoverView != null) {
            rotate.reset();
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate.setInterpolator(interpolator);
            mCoverView.startAnimation(rotate);
        }
    }

    /**
     * Stops the marquee and cancels the cover spin without removing either view.
     */
    public void onPause() {
        if (tvMusicDetailTitle != null) {
            tvMusicDetailTitle.stopRoll();
        }
        if (rotate != null) {
            rotate.cancel();
        }
    }

    /**
     * Comments require a bound phone, stored as PHONE_BIND "1"; an unbound user sees the bind
     * dialog first.
     */
    private void showCommentDialog(final int type) {
        if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
            // Type 1 opens DialogNoComment and any other type opens DialogComment.
            if (type == 1) {
                dialogNoComment = new DialogNoComment(playSmallVideoActivity, videoItem.getDataBean().getUserId(), videoItem.getDataBean().getId());
                dialogNoComment.setICommentListener(commentListener);
                dialogNoComment.showDialog(type);
            } else {
                dialogComment = new DialogComment(playSmallVideoActivity, videoItem.getDataBean().getUserId(), videoItem.getDataBean().getId());
                dialogComment.setICommentListener(commentListener);
                dialogComment.showDialog(type);
            }

        } else {
            certificationDialog = new DialogBindPhone(playSmallVideoActivity, new DialogBindPhone.BindPhoneCallBack() {
                @Override
                public void bindPhoneSuccess() {
                    PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");//认证成功
                    certificationDialog.dialogDismiss();
                    // After binding, the dialog is always DialogComment, whatever type was
                    // requested.
                    dialogComment = new DialogComment(playSmallVideoActivity, videoItem.getDataBean().getUserId(), videoItem.getDataBean().getId());
                    dialogComment.setICommentListener(commentListener);
                    dialogComment.showDialog(type);

                }
            });
            certificationDialog.showDialog();
        }

    }

    /**
     * Both callbacks put the new total in the label and in the model, where userComment later
     * parses it to choose between the list and the writer.
     */
    ICommentListener commentListener = new ICommentListener() {
        @Override
        public void onCommentUpload(int count) {
            tvCommentNum.setText(String.format("%s", "" + count));
            videoModel.setCommentCount(count + "");
        }

        @Override
        public void onCommentDelete(int delCount) {
            tvCommentNum.setText(String.format("%s", "" + delCount));
            videoModel.setCommentCount(delCount + "");
        }
    };

    /**
     * Sends the wanted love state (1 like, 0 unlike) for this video; the icon, animation and count
     * change only when the response arrives, with nothing updated beforehand.
     */
    private void changeLoveStatus(final int lovestatus) {
        VideoLoveRequestModel model = new VideoLoveRequestModel();
        model.setVideoId(videoItem.getDataBean().getId());
        model.setLoveType(lovestatus);
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).changeVideoLoveStatus(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<VideoLoveDataModel>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoLoveDataModel> response) {
                        // Assumes the response carries data with a love object; the returned
                        // status picks the unlike or like frame animation.
                        if (response != null) {
                            videoItem.getDataBean().setVideoLove(response.data.getVideoLove());
                            if (response.data.getVideoLove().getStatus() == 0) {
                                playLike(imgLove, R.drawable.icon_unlike_anim);
                            } else {
                                playLike(imgLove, R.drawable.icon_like_anim);
                            }
                            tvLove.setText(String.format("%s", response.data.getVideoLoveCount() + ""));
                        }
                    }

                });
    }

    /**
     * 主页关注
     */
    private void changeAttentionStatus() {
        // The wrapper and its callback are created once per holder; the callback maps contact "1"
        // or "2" to a hidden button and any other value to a visible "follow".
        if (focusPersonWrap == null) {
            focusPersonWrap = new FocusPersonWrap(playSmallVideoActivity, new FocusPersonWrap.FocusPersonInterface() {
                @Override
                public void focusPersonCallback(int type, FocusActionVo data) {
                    if (data == null || TextUtils.isEmpty(data.getContact())) {
                        return;
                    }
                    // The new contact value is also written into the model's user, so the next
                    // toggle sees the changed state.
                    if ("1".equals(data.getContact())) {
                        if (videoItem.getDataBean().getUser() != null) {
                            videoItem.getDataBean().getUser().setContact("1");
                        }

                        tvAttention.setText("已关注");
                        tvAttention.setVisibility(View.GONE);
                    } else if ("2".equals(data.getContact())) {
                        if (videoItem.getDataBean().getUser() != null) {
                            videoItem.getDataBean().getUser().setContact("2");
                        }
                        tvAttention.setText("互相关注");
                        tvAttention.setVisibility(View.GONE);
                    } else {
                        if (videoItem.getDataBean().getUser() != null) {
                            videoItem.getDataBean().getUser().setContact("0");
                        }
                        tvAttention.setText("关注");
                        tvAttention.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // With no user object the toggle can only follow, sending 1 as the last WrapParams value.
        if (videoItem.getDataBean().getUser() == null) {
            focusPersonWrap.focusAction(new WrapParams(videoItem.getDataBean().getUserId() + "", 0, 1), playSmallVideoActivity);
        } else if ("1".equals(videoItem.getDataBean().getUser().getContact()) || "2".equals(videoItem
                .getDataBean().getUser().getContact())) {
            // Already following ("1" or "2"): a confirm dialog comes first, and only its right
            // button unfollows, sending 0.
            DialogCustom.showAlignCenterDoubleDialog(playSmallVideoActivity, "确定取消对“" + videoItem.getDataBean().getUser().getNickname() + "”的关注吗？", playSmallVideoActivity.getResources()
                    .getString(R.string.dialog_text_ok), playSmallVideoActivity.getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
                @Override
                public void rightButtonClicked() {
                    focusPersonWrap.focusAction(new WrapParams(videoItem.getDataBean().getUserId() + "", 0, 0), playSmallVideoActivity);
                }

                @Override
                public void leftButtonClicked() {
                }
            });
        } else {
            // Any other contact value follows directly.
            focusPersonWrap.focusAction(new WrapParams(videoItem.getDataBean().getUserId() + "", 0, 1), playSmallVideoActivity);
        }
    }

    /**
     * 分享的方法
     */
    public void showShare() {
        new ShareDialog(playSmallVideoActivity, shareUtilCallBack);
        ShareDialog dialog = new ShareDialog(playSmallVideoActivity, shareUtilCallBack);

        String shareTitle = videoItem.getDataBean().getTitle();
        // The share text uses the user's nickname, so getUser() must not be null.
        String shareContent = "@" + videoItem.getDataBean().getUser().getNickname() + "发的" +
                "" + videoItem.getDataBean().getTitle() + "太赞了，速来围观！";
        dialog.showDiglog(videoItem.getDataBean().getShareUrl(), videoItem.getDataBean()
                .getMainPicUrl(), shareContent, shareTitle, "");
    }


    /**
     * Requests music data for this video id and opens the music detail page on success without
     * reading the response body.
     */
    private void loadMusicData(final MainSmallVideoModel mainSmallVideoModel) {
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getMusicDataList(RequestJsonBody.getInstance().getRequestListBody(getRequestMusicModel(mainSmallVideoModel), 1)))
                .subscribe(new DefaultObservers<BaseResponse<MusicDetailTopModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MusicDetailTopModel> response) {
                        IntentUtils.toMusicDetailActivity(playSmallVideoActivity, 1, mainSmallVideoModel);
                    }
                });
    }

    /**
     * Only the video id is filled into the request model.
     */
    private MusicDetailMusicRequestModel getRequestMusicModel(MainSmallVideoModel mainSmallVideoModel) {
        MusicDetailMusicRequestModel model = new MusicDetailMusicRequestModel();
        model.videoId = mainSmallVideoModel.getId();
        return model;
    }

    /**
     * After this the holder must not be used again: both handlers, the rotation and the marquee
     * are nulled, and the touch listener and setVoideProgressBar would dereference them.
     */
    public void onDestroy() {//生命周期释放内存
        // clearLikeAnim runs before reset so the like views are cancelled while videoLayout still
        // holds them.
        clearLikeAnim();
        reset();
        dialogComment = null;
        dialogNoComment = null;
        certificationDialog = null;
        videoItem = null;
        listListAnim.clear();
        if (tvMusicDetailTitle != null) {
            tvMusicDetailTitle.stopRoll();
            tvMusicDetailTitle = null;
        }
        // rotate is used here without a null check, so this must run at most once.
        rotate.cancel();
        rotate = null;
        mCoverView.clearAnimation();
        // Removing all callbacks stops the progress loop and any queued play, volume or gesture
        // task before the handlers are dropped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;

        }
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
            mBaseHandler = null;
        }
        goneDanmu();
    }

    /**
     * Shows the volume bar with the given values and stops progress polling; each call pushes
     * message 10000 one second ahead, so calls at 0 and 600 ms hide the bar at 1600 ms.
     */
    public void setVoideProgressBar(int total, int progress) {
        mPlayerSeekBar.setVisibility(View.GONE);
        voiceProgress.setVisibility(View.VISIBLE);
        voiceProgress.setMax(total);
        voiceProgress.setProgress(progress);
        // Removing message 2 stops the 1-second progress loop while the volume bar is up; case
        // 10000 restarts it.
        mHandler.removeMessages(2);
        mHandler.removeMessages(10000);
        mHandler.sendEmptyMessageDelayed(10000, 1000);
    }

    /**
     * Swipe handler for the blank area: a left swipe only logs, while a right swipe closes the
     * activity.
     */
    private class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            Log.e("test", "向左滑");
            return super.left();
        }

        /**
         * A right swipe finishes the activity before returning the base class result.
         */
        @Override
        public boolean right() {
            Log.e("test", "向右滑");
            playSmallVideoActivity.finish();
            return super.right();
        }
    }

}
