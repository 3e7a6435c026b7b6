/*
 * Shows the screen after a live stream ends, in one of two layouts. Intent extras pick the stream
 * and a state value: state 0 shows the streamer's summary with replay sharing and deletion, and
 * any other state shows a viewer's summary with follow, homepage and up to two suggested videos.
 * The extras are read before super.onCreate because getLayoutId picks the layout from that state.
 * A single rate-limited click listener routes every button to back, share, follow, homepage or
 * delete. The latest UMShareUtil is kept so activity results and onPause reach the share in
 * progress.
 */
package lx.travel.live.liveRoom.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.adapter.LiveEndVideoRecyclerAdapter;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.VideoDeleteWrap;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.CleanLeakUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.view.BlurImageView;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

public class LiveEndActivity extends TopBarBaseActivity implements LiveConstants, ShareUtilCallBack {

    //接收到的参数
    protected VideoVo mVideoVo;
    /**
     * Replaced on every share click, so onActivityResult and onPause always act on the most recent
     * share. It stays null until the first share.
     */
    UMShareUtil umShareUtil;
    protected boolean force_close;//是否是强制下线
    protected String force_reason;//强制下线的原因

    /**
     * 0 selects the streamer layout. Any other value selects the viewer layout, where 2 and 1
     * choose between two video-type labels. It defaults to 1 when the "live_state" extra is
     * absent.
     */
    protected int STATE_VIDEO = 1;//录播的状态接收

    private TextView tv_video_type;

    private LinearLayout llUser;

    /**
     * Holds the list returned by getDetail in initWatchView. Lists with fewer than two entries are
     * cleared in place.
     */
    ArrayList<VideoVo> volist = new ArrayList<>();
    /**
     * Up to two suggested videos copied from volist. When it is empty the suggestion row is hidden
     * and the standalone back button is shown instead.
     */
    ArrayList<VideoVo> volistNew = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The result depends on STATE_VIDEO, so it must be read after onCreate has loaded the
        // intent extras.
        if (STATE_VIDEO == 0) {
            return R.layout.live_end_publish;
        } else {
            return R.layout.live_end_watch;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are loaded before super.onCreate so the layout choice in getLayoutId sees the
        // intent's state rather than the default. Any exception here is swallowed, and a missing
        // stream is then handled by the null check below.
        try {
            if (getIntent().hasExtra("ChannelVo")) {
                mVideoVo = (VideoVo) getIntent().getSerializableExtra("ChannelVo");
            }
            if (getIntent().hasExtra("live_state")) {
                STATE_VIDEO = getIntent().getIntExtra("live_state", 1);
            }
            if (getIntent().hasExtra("forceclose")) {
                force_close = getIntent().getBooleanExtra("forceclose", false);
            }
            if (getIntent().hasExtra("force_reason")) {
                force_reason = getIntent().getStringExtra("force_reason");
            }
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);
        // Without a stream there is nothing to show, so the screen closes instead of binding
        // views.
        if (null == mVideoVo) {
            finish();
        } else {
            if (STATE_VIDEO == 0) {
                live_end_photo = (BlurImageView) findViewById(R.id.live_end_photo);
                live_end_photo.setImageUrl(mVideoVo.getUrl());
                initPublishView();
                View force_close_view = findViewById(R.id.force_close);
                View divier_view = findViewById(R.id.divier_view);
                TextView tv_force_reason = (TextView) findViewById(R.id.end_force_text);
                llUser = (LinearLayout) findViewById(R.id.end_ll_user);
                // This runs after initPublishView, so it overrides the replay-based visibility
                // that method set. A forced close hides user info, sharing, delete and the
                // divider, and shows only the reason text.
                if (force_close) {
                    llUser.setVisibility(View.GONE);
                    force_close_view.setVisibility(View.VISIBLE);
                    share_text_view.setVisibility(View.GONE);
                    end_share_view.setVisibility(View.GONE);
                    divier_view.setVisibility(View.GONE);
                    liveDelete.setVisibility(View.GONE);

                    tv_force_reason.setText(force_reason);
                } else {
                    PublicUtils.setUserPhoto(publish_userPhoto, mVideoVo.getPhoto(), mVideoVo.getSex());
                    force_close_view.setVisibility(View.GONE);
                    divier_view.setVisibility(View.VISIBLE);
                }
            } else {
                initWatchView();
            }
        }
    }

    CircleImageView publish_userPhoto;
    TextView liveDelete;
    private View end_share_view;
    private View share_text_view;

    /**
     * Binds the streamer's summary: avatar, badge, nickname, fan count, viewer count and showcoin
     * count. Share and delete controls appear only when isGenerateReplay says the stream was long
     * enough to keep.
     */
    protected void initPublishView() {
        publish_userPhoto = (CircleImageView) findViewById(R.id.end_photo);
        ImageView publish_user_v = (ImageView) findViewById(R.id.publish_user_v);
        PublicUtils.setUserV(publish_user_v, mVideoVo.getStar());
        TextView tvNickName = (TextView) findViewById(R.id.end_name);
        tvNickName.setText(mVideoVo.getNickname());
        TextView fansNumbers = (TextView) findViewById(R.id.live_person_fans);
        // An empty or null fan value is shown as "0" rather than left blank.
        if (TextUtils.isEmpty(mVideoVo.getFans())) {
            fansNumbers.setText("0");
        } else {
            fansNumbers.setText(mVideoVo.getFans());
        }

        TextView live_person_numbers = (TextView) findViewById(R.id.live_person_numbers);
        TextView user_addm_numbers = (TextView) findViewById(R.id.user_addm_numbers);
        TextView tv_live_back = (TextView) findViewById(R.id.live_back);
        end_share_view = findViewById(R.id.end_share_view);
        share_text_view = findViewById(R.id.share_text_view);
        liveDelete = (TextView) findViewById(R.id.live_delete);
        // Sharing and deleting only make sense for a replay, so all three views follow the same
        // length check.
        if (isGenerateReplay()) {
            liveDelete.setVisibility(View.VISIBLE);
            share_text_view.setVisibility(View.VISIBLE);
            end_share_view.setVisibility(View.VISIBLE);
        } else {
            liveDelete.setVisibility(View.GONE);
            share_text_view.setVisibility(View.GONE);
            end_share_view.setVisibility(View.GONE);
        }
        if (mVideoVo != null) {
            PublicUtils.setNumberDefault0(live_person_numbers, mVideoVo.getOpt4());
        }
        if (mVideoVo != null) {
            PublicUtils.setNumberDefault0(user_addm_numbers, mVideoVo.getShowcoin());
        }

        liveDelete.setOnClickListener(mOnClickLimitListener);
        tv_live_back.setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.live_end_share_wechat).setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.live_end_share_wechat_circle).setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.live_end_share_sina).setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.live_end_share_qq).setOnClickListener(mOnClickLimitListener);
        findViewById(R.id.live_end_share_qzone).setOnClickListener(mOnClickLimitListener);
    }

    private BlurImageView biv_end_watch_bg;
    private TextView mTvEndHomepage;
    private TextView liveEndAddFocus;


    /**
     * Binds the viewer's summary: blurred cover, author avatar, name and badge, and a homepage
     * link. The follow button is hidden when the author is the logged-in user. A horizontal row of
     * at most two suggested videos is shown; when fewer than two are available, a back button is
     * shown in its place.
     */
    protected void initWatchView() {
        biv_end_watch_bg = (BlurImageView) findViewById(R.id.biv_end_watch_bg);
        biv_end_watch_bg.setImageUrl(mVideoVo.getUrl());

        SimpleImageView sivUserPhoto = (SimpleImageView) findViewById(R.id.user_photo);
        PublicUtils.setUserPhoto(sivUserPhoto, mVideoVo.getPhoto(), mVideoVo.getSex());

        TextView tvNickName = (TextView) findViewById(R.id.tv_nickname);
        PublicUtils.setTextWithEmptyGone(tvNickName, mVideoVo.getNickname());
        ImageView ivUserV = (ImageView) findViewById(R.id.iv_user_v);
        PublicUtils.setUserV(ivUserV, mVideoVo.getStar());
        mTvEndHomepage = (TextView) findViewById(R.id.tv_live_end_look_homepage);
        mTvEndHomepage.setOnClickListener(mOnClickLimitListener);
        liveEndAddFocus = (TextView) findViewById(R.id.live_end_add_focus);

        mIvLiveBack = (TextView) findViewById(R.id.iv_live_back);
        mIvLiveBack.setOnClickListener(mOnClickLimitListener);

        mLLBack = (LinearLayout) findViewById(R.id.ll_back);
        if (isMyself(mVideoVo.getUserid())) {
            liveEndAddFocus.setVisibility(View.GONE);
        } else {
            liveEndAddFocus.setVisibility(View.VISIBLE);
            updateUserFocus(liveEndAddFocus);
        }

        liveEndAddFocus.setOnClickListener(mOnClickLimitListener);

        LinearLayout ll_other_video = (LinearLayout) findViewById(R.id.ll_other_video);
        RecyclerView list_video = (RecyclerView) findViewById(R.id.list_video);
        tv_video_type = (TextView) findViewById(R.id.tv_video_type);
        // Only states 2 and 1 set a label. Any other non-zero state leaves the layout's default
        // text.
        if (STATE_VIDEO == 2) {
            tv_video_type.setText(R.string.live_end_vedio_type_record);
        } else if (STATE_VIDEO == 1) {
            tv_video_type.setText(R.string.live_end_vedio_type);
        }


        // Each card is as wide as half the screen minus three margins, and the row is made that
        // tall. For example, a 1080 px screen with a 9 px margin gives (1080 − 27) / 2 = 526 px.
        int vedioMargin = DeviceInfoUtil.dip2px(mActivity, 3);
        int vedionWidth = (DeviceInfoUtil.getScreenWidth(mActivity) - vedioMargin * 3) / 2;
        list_video.getLayoutParams().height = vedionWidth;


        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_video.setLayoutManager(manager);

        volist = mVideoVo.getDetail();
        if (volist != null) {
            // A single suggestion is dropped rather than shown alone. With two or more, only the
            // first two are copied into volistNew.
            if (volist.size() < 2) {
                volist.clear();
            } else if (volist.size() >= 2) {
                for (int i = 0; i < 2; i++) {
                    volistNew.add(volist.get(i));
                }
            }
            if (volistNew == null || volistNew.size() <= 0) {
                mIvLiveBack.setVisibility(View.GONE);
                mLLBack.setVisibility(View.VISIBLE);
                ll_other_video.setVisibility(View.INVISIBLE);
            } else {
                LiveEndVideoRecyclerAdapter adapter = new LiveEndVideoRecyclerAdapter(mActivity, volistNew);
                list_video.setAdapter(adapter);
                adapter.setmItemClicked(new LiveEndVideoRecyclerAdapter.ItemClicked() {
                    @Override
                    public void OnItemClicked(VideoVo videoVo) {
                        // Opening a suggested video closes this screen. The delegate's
                        // finishCurVideo checks isFinishing, because finish is also called right
                        // after enterVideo returns.
                        LiveEnter.getInstance().enterVideo(mActivity, videoVo, new LiveEnter.FinishCurVideoDelegate() {
                            @Override
                            public void finishCurVideo() {
                                if (!isFinishing())
                                    finish();
                            }

                            @Override
                            public void startNextVideop(VideoVo videoVo) {

                            }
                        });
                        finish();
                    }
                });
                mIvLiveBack.setVisibility(View.VISIBLE);
                mLLBack.setVisibility(View.GONE);
                ll_other_video.setVisibility(View.VISIBLE);
            }
        } else {
            mIvLiveBack.setVisibility(View.GONE);
            mLLBack.setVisibility(View.VISIBLE);
            ll_other_video.setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.live_back)).setOnClickListener(mOnClickLimitListener);

    }

    /**
     * A contact value of "0" means not following. Any other value, including null, shows the
     * following label.
     */
    private void updateUserFocus(TextView textView) {
        if (null == textView) return;
        //未关注
        if ("0".equals(mVideoVo.getContact())) {
            textView.setText("关注");
        } else {
            textView.setText("已关注");
        }
    }

    private FocusPersonWrap focusPersonWrap;

    /**
     * For contact "1" or "2" it asks for confirmation and then sends the action with a final
     * argument of 0. For contact "0" it sends at once with 1. Other values do nothing. Each call
     * replaces focusPersonWrap with a new wrap whose callback stores the returned contact on item
     * and refreshes the button.
     */
    private void fousBtn(final VideoVo item) {
        if (item == null) return;

        if ("1".equals(item.getContact()) || "2".equals(item.getContact())) {

            DialogCustom.showAlignCenterDoubleDialog(mActivity,
                    "确定取消对“" + item.getNickname() + "”的关注吗？",
                    mActivity.getResources().getString(R.string.dialog_text_ok),
                    mActivity.getResources().getString(R.string.dialog_text_no),
                    new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                @Override
                                public void focusPersonCallback(int position, FocusActionVo focusActionVo) {
                                    item.setContact(focusActionVo.getContact());
                                    updateUserFocus(liveEndAddFocus);
                                }
                            });
                            WrapParams wrapParams = new WrapParams(item.getUserid(), 0, 0);
                            focusPersonWrap.focusAction(wrapParams, mActivity);
                        }

                        @Override
                        public void leftButtonClicked() {
                        }
                    }
            );
        } else if ("0".equals(item.getContact())) {
            focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                @Override
                public void focusPersonCallback(int position, FocusActionVo focusActionVo) {
                    item.setContact(focusActionVo.getContact());
                    updateUserFocus(liveEndAddFocus);
                }
            });
            WrapParams wrapParams = new WrapParams(item.getUserid(), 0, 1);
            focusPersonWrap.focusAction(wrapParams, mActivity);
        }

    }

    /**
     * OnClickLimitListener wraps every button on both layouts, so ids that are absent from one
     * layout are simply never clicked there.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.iv_live_back:
                case R.id.live_back:
                    // Before leaving, a type-2 PublishEvent is posted on the default EventBus.
                    // Every other live activity is then finished, except MainActivity, which stays
                    // and only has the "isHome" preference set to true.
                    PublishEvent publishEvent = new PublishEvent();
                    publishEvent.setType(2);
                    EventBus.getDefault().post(publishEvent);

                    for (Activity activityFinish : ThisApplication.getInstance().getActivityList()) {
                        if (!activityFinish.isFinishing()) {
                            if (activityFinish instanceof MainActivity) {
                                PreferencesUtils.putBoolean("isHome", true);
                            } else {
                                activityFinish.finish();
                            }
                        }
                    }
                    finish();
                    break;
                // All five share buttons go through startShare, which maps the clicked id to a
                // platform.
                case R.id.live_end_share_wechat:
                case R.id.live_end_share_wechat_circle:
                case R.id.live_end_share_sina:
                case R.id.live_end_share_qq:
                case R.id.live_end_share_qzone:
                    startShare(v.getId());
                    break;
                case R.id.live_end_add_focus:
                    //关注
                    if (!"0".equals(mVideoVo.getContact())) fousBtn(mVideoVo);
                    if ("0".equals(mVideoVo.getContact())) {
                        if (focusPersonWrap == null) {
                            focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                @Override
                                public void focusPersonCallback(int position, FocusActionVo focusActionVo) {
                                    mVideoVo.setContact(focusActionVo.getContact());
                                    updateUserFocus(liveEndAddFocus);
                                }
                            });
                        }
                        if (!StringUtil.isEmpty(mVideoVo.getContact()) && "0".equals(mVideoVo.getContact())) {
                            WrapParams wrapParams = new WrapParams(mVideoVo.getUserid(), -1, 1);
                            focusPersonWrap.focusAction(wrapParams, mActivity);
                        }

                    }

                    break;
                case R.id.tv_live_end_look_homepage:
                    // Opening the author's homepage also closes this summary.
                    PublicUtils.goUserHome(LiveEndActivity.this, mVideoVo.getUserid(), true, 0);
                    finish();
                    break;

                case R.id.live_delete:
                    // Deletion needs confirmation. The screen closes only when VideoDeleteWrap
                    // reports success, so a failed delete leaves it open.
                    DialogCustom.showAlignCenterDoubleDialog(mActivity,
                            R.string.sure_delete,
                            R.string.sure,
                            R.string.cancel,
                            new DialogCustom.CustomDialogDouble() {
                                @Override
                                public void rightButtonClicked() {
                                    VideoDeleteWrap wrap = new VideoDeleteWrap(new VideoDeleteWrap.VideoDeleteInterface() {
                                        @Override
                                        public void DeleteSucesed(VideoVo vo) {
                                            ToastTools.showToast(mActivity, R.string.live_delete_sucessed);
                                            finish();
                                        }
                                    });
                                    wrap.deleteVideo(mActivity, mVideoVo);
                                }

                                @Override
                                public void leftButtonClicked() {

                                }
                            });
                    break;

            }
        }
    };

    private TextView mIvLiveBack;
    private LinearLayout mLLBack;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (umShareUtil != null)
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, intent);
    }

    /**
     * Each click builds a new UMShareUtil with the stream's share URL and cover image, a title
     * made of the app name plus a fixed suffix, and a fixed description. Ids not in the switch are
     * ignored.
     */
    public void startShare(int shareId) {
        String shareUrl = mVideoVo.getShareurl();
        String shareTitle = mActivity.getResources().getString(R.string.app_name) + "-玩转北京必备！";
        String shareDescription = "北京欢迎你，在直播间等你";
        String imageUrl = mVideoVo.getUrl();
        switch (shareId) {
            case R.id.live_end_share_wechat:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, shareDescription, shareTitle, imageUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.live_end_share_wechat_circle:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, shareDescription, shareTitle, imageUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.live_end_share_sina:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, shareDescription, shareTitle, imageUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
                break;
            case R.id.live_end_share_qq:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, shareDescription, shareTitle, imageUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
                break;
            case R.id.live_end_share_qzone:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, shareDescription, shareTitle, imageUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void shareSuccess(SHARE_MEDIA share_media, String platform) {
        ToastTools.showToast(mActivity, "分享成功");
        // The statistics call receives empty strings, not null, when the stream id or user id is
        // missing.
        String contentId = "";
        if (!StringUtil.isEmpty(mVideoVo.getId())){
            contentId = mVideoVo.getId();
        }

        String sourceId = "";
        if (!StringUtil.isEmpty(mVideoVo.getUserid())){
            sourceId = mVideoVo.getUserid();
        }
        PublicUtils.shareSuccessStatistics(mActivity, "", contentId, sourceId, share_media,
                platform);
    }

    @Override
    public void shareFailed(int error) {
        // Code 0 shows a failure toast, code 1 is silent, and any other code does nothing.
        switch (error) {
            case 0:
                ToastTools.showToast(mActivity, "分享失败");
                break;
            case 1:
                break;
        }
    }

    @Override
    public void shareCancel() {
        ToastTools.showToast(mActivity, "分享取消");
    }


    @Override
    public void onPause() {
        super.onPause();
        if (umShareUtil != null)
            umShareUtil.onPause();
    }


    private BlurImageView live_end_photo;

    /**
     * Returns false when no user is logged in. Otherwise it compares the logged-in id with the
     * stream owner's id.
     */
    protected boolean isMyself(String liveUserId) {
        if (userInfo != null) {
            return userInfo.getUserid().equals(liveUserId);
        } else {
            return false;
        }
    }

    /**
     * Livetime is a count of seconds and is converted to whole minutes by integer division. A
     * replay is kept only from 5 minutes on: 299 gives 4 and false, and 300 gives 5 and true. A
     * missing or empty livetime also gives false.
     */
    public boolean isGenerateReplay() {
        if (mVideoVo == null)
            return false;
        if (StringUtil.isEmpty(mVideoVo.getLivetime()))
            return false;
        int stime = StringUtil.string2int(mVideoVo.getLivetime());
        long min = stime / 60;
        if (min < 5) {
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // Once the base class has torn down, the input-method manager's reference to this activity
        // is cleared so it can be collected.
        super.onDestroy();
        CleanLeakUtils.fixInputMethodManagerLeak(this);
    }
}
