/*
 * Lets the user lay effect packages over time ranges of a short-video timeline, or play it
 * reversed, and previews the result in a live window. The timeline and its video track come from
 * the TimeLineWrap instance. A press on a HyEffectsWrap item starts an effect at the playhead and
 * plays; the release stores its end in mProgressList, from which updateEffects rebuilds every
 * timeline effect. mCurrentTime is the shared playhead: slider drags, playback callbacks, revoke
 * and EOF all write it before seeking or moving the slider. Playback callbacks are registered in
 * onResume and cleared in finish.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.shortvideo.model.response.HyEffectModel;
import lx.travel.live.shortvideo.model.response.TimeEffectModel;
import lx.travel.live.shortvideo.util.HyEffectsWrap;
import lx.travel.live.shortvideo.util.TimeEffectsWrap;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.shortvideo.view.EffectsSelectView;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.DialogCustom;

public class SpecialEffectsActivity extends UMActivity implements View.OnClickListener {

    /**
     * Timeline and track are taken from TimeLineWrap, so changes made here stay on that shared
     * timeline after the screen closes, unless the back confirmation undoes them.
     */
    private NvsTimeline mTimeline;
    private NvsVideoTrack mVideoTrack;
    /**
     * Timeline duration read once in initVideo; every percent and slider-position conversion
     * divides or scales by it.
     */
    private long mVideoDution;
    private NvsStreamingContext mStreamingContext;

    private ImageView iv_play_btn;
    private TextView tv_bottom_left;
    private TextView tv_bottom_right;
    private ImageView iv_right_bottom_line;
    private ImageView iv_left_bottom_line;
    private ImageView iv_revoke_btn;
    private TextView tv_use_special_desc;

    private EffectsSelectView mEffectsSelectView;

    /**
     * Playhead position, in the same units as the timeline duration; seeks, playback start and the
     * effect start and end times all use it.
     */
    private long mCurrentTime = 0;

    private NvsLiveWindow mNvsLiveWindow;

    /**
     * 1 means plain playback; 2 means playback driven by a held effect, during which the position
     * callback also grows the coloured range on the selector.
     */
    private int playType = 0;

    private RecyclerView mHyEffectsRView;
    private RecyclerView mTimeEffectsRView; //时间特效（逆向播放的效果）

    private TextView mCenterTitle;
    /**
     * True only between startSelect and the matching stopSelectHyEffect, so a release or EOF
     * closes a range only if one is open.
     */
    private boolean isAddHyEffect = false;

    private List<HyEffectModel> mProgressList; //每次添加新的特效进来，需要记录之前的所有操作（用户可以在此基础上撤销）
    private TimeLineWrap mTLWrap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake while previewing; set before super.onCreate so it applies from
        // the window's creation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_special_effects_layout);

        mStreamingContext = NvsStreamingContext.getInstance();

        mTLWrap = TimeLineWrap.getInstance();
        // Without a shared timeline there is nothing to edit, so the screen closes before any view
        // is bound.
        if (mTLWrap == null) {
            ToastTools.showToast(this, "视频信息有误");
            finish();
            return;
        }
        initVideo();
        initView();
    }

    private void initVideo() {
        // Index 0 holds an empty model with no strId: updateEffects skips it, revoke never removes
        // it, and a revoke back to it resets the playhead to 0 if its end time is still 0.
        mProgressList = new ArrayList<>();
        HyEffectModel effectModel = new HyEffectModel();
        mProgressList.add(effectModel);
        mTimeline = mTLWrap.getTimeLine();
        mVideoTrack = mTLWrap.getVideoTrack();
        if (mTimeline != null) {
            mVideoDution = mTimeline.getDuration();
        }

    }

    public void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        mCenterTitle = (TextView) findViewById(R.id.center_title);
        mCenterTitle.setText("特效");
        mHyEffectsRView = (RecyclerView) findViewById(R.id.special_recycle_view);
        HyEffectsWrap hyEffectsWrap = new HyEffectsWrap(this, mHyEffectsRView);
        hyEffectsWrap.init();
        hyEffectsWrap.setOnSelectHyEffectsListener(mOnSelectHyEffectsListener);

        mTimeEffectsRView = (RecyclerView) findViewById(R.id.time_recycle_view);
        TimeEffectsWrap timeEffectsWrap = new TimeEffectsWrap(this, mTimeEffectsRView);
        timeEffectsWrap.init();
        timeEffectsWrap.setOnItemClickListener(mOnItemClickListener);

        iv_revoke_btn = (ImageView) findViewById(R.id.iv_revoke_btn);
        iv_revoke_btn.setOnClickListener(this);
        findViewById(R.id.ll_left_btn).setOnClickListener(this);
        findViewById(R.id.ll_right_btn).setOnClickListener(this);
        tv_bottom_left = (TextView) findViewById(R.id.tv_bottom_left);
        tv_bottom_right = (TextView) findViewById(R.id.tv_bottom_right);
        iv_left_bottom_line = (ImageView) findViewById(R.id.iv_left_bottom_line);
        iv_right_bottom_line = (ImageView) findViewById(R.id.iv_right_bottom_line);
        tv_use_special_desc = (TextView) findViewById(R.id.tv_use_special_desc);

        iv_play_btn = (ImageView) findViewById(R.id.iv_play_btn);
        iv_play_btn.setOnClickListener(this);

        mEffectsSelectView = (EffectsSelectView) findViewById(R.id.effects_select_view);
        // The selector gets a base value, the timeline duration as its maximum, and thumbnails
        // from the track.
        mEffectsSelectView.setBaseValue(1000000f);
        mEffectsSelectView.setMaxProgress(mTimeline.getDuration());
        mEffectsSelectView.setThumbList(mVideoTrack);
        mEffectsSelectView.setOnPercentChangeListener(mOnPercentChangeListener);

        mNvsLiveWindow = (NvsLiveWindow) findViewById(R.id.live_window);

    }

    private EffectsSelectView.OnPercentChangeListener mOnPercentChangeListener = new EffectsSelectView.OnPercentChangeListener() {
        @Override
        public void leftPercent(float percent) {
            // Converts the slider fraction to a timeline position, e.g. 0.25 × 8,000,000 =
            // 2,000,000, then seeks there so the preview follows the drag.
            mCurrentTime = (long) (percent * mVideoDution);
            seekToTimeLine();
        }

        @Override
        public void down() {
            // Touching the selector halts playback so the drag and the playback callbacks don't
            // both move the playhead.
            stopVideo();
        }
    };

    //fromType:1特效 2时间特效
    private void changeEffectsType(int fromType) {
        stopVideo();
        // fromType 1 shows the effect list and revoke button; any other value shows the
        // time-effect list; tab colours, underlines and hint swap to match.
        iv_revoke_btn.setVisibility(fromType == 1 ? View.VISIBLE : View.INVISIBLE);
        mHyEffectsRView.setVisibility(fromType == 1 ? View.VISIBLE : View.INVISIBLE);
        mTimeEffectsRView.setVisibility(fromType == 1 ? View.INVISIBLE : View.VISIBLE);
        Resources resources = getResources();
        tv_bottom_left.setTextColor(fromType == 1 ? resources.getColor(R.color.color_333333) : resources.getColor(R.color.color_999999));
        tv_bottom_right.setTextColor(fromType == 1 ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_333333));
        iv_left_bottom_line.setVisibility(fromType == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_right_bottom_line.setVisibility(fromType == 1 ? View.INVISIBLE : View.VISIBLE);
        tv_use_special_desc.setText(fromType == 1 ? "长按添加特效" : "点击选择时间特效");
    }

    public void seekToTimeLine() {
        if (mStreamingContext == null) {
            return;
        }
        // Only the preview frame changes here; playback is started separately in playVideo.
        mStreamingContext.seekTimeline(mTimeline, mCurrentTime, 1, 0);
    }

    //播放视频
    private void playVideo() {
        if (mTimeline == null || mStreamingContext == null) {
            return;
        }
        // Stops any running playback before seeking, so the new playback starts cleanly from
        // mCurrentTime.
        mStreamingContext.stop();
        iv_play_btn.setImageResource(R.drawable.video_stop);
        seekToTimeLine();
        // Plays from mCurrentTime; the -1 end argument is passed through as is to the streaming
        // context.
        mStreamingContext.playbackTimeline(mTimeline, mCurrentTime, -1, 1, true, 0);
    }

    //停止播放视频
    private void stopVideo() {
        if (mStreamingContext == null) {
            return;
        }
        iv_play_btn.setImageResource(R.drawable.video_play);
        mStreamingContext.stop();
    }

    //撤销特效
    public void revokeEffects() {
        // Size must exceed 1 so the placeholder at index 0 stays; e.g. [placeholder, A, B] drops B
        // and moves the playhead to A's end.
        if (mProgressList != null && mProgressList.size() > 1) {
            stopVideo();
            mProgressList.remove((mProgressList.size() - 1));
            // Removes the matching coloured range from the selector so it stays in step with the
            // list.
            mEffectsSelectView.removeLastProgressView();
            HyEffectModel progressModel = mProgressList.get(mProgressList.size() - 1);
            if (progressModel != null) {
                mCurrentTime = progressModel.getEndTime();
            } else {
                mCurrentTime = 0;
            }
            seekToTimeLine();
            mEffectsSelectView.setProgressMarginLeft(getMarginLeftByTime());
            // Rebuilds timeline effects from the shortened list, which drops the revoked one from
            // the preview.
            updateEffects();
        }
    }

    //根据当前的时间值计算应该显示的滑块位置
    public int getMarginLeftByTime() {
        // Maps the playhead to a pixel offset across the screen width, e.g. 5,000,000 of
        // 10,000,000 on a 1080-pixel screen gives 540.
        return (int) (mCurrentTime / (float) mVideoDution * DeviceInfoUtil.getScreenWidth(this));
    }

    //更新时间线上的特效
    public void updateEffects() {
        // Each removal call returns the next effect, so the loop empties the timeline before
        // re-adding one effect per recorded range.
        NvsTimelineVideoFx timelineVideoFx = mTimeline.getFirstTimelineVideoFx();
        while (timelineVideoFx != null) {
            timelineVideoFx = mTimeline.removeTimelineVideoFx(timelineVideoFx);
        }
        if (mProgressList == null || mProgressList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mProgressList.size(); i++) {
            HyEffectModel progressModel = mProgressList.get(i);
            // Entries without a strId, such as the placeholder, are skipped; duration is end minus
            // start.
            if (progressModel != null && !StringUtil.isEmpty(progressModel.getStrId())) {
                mTimeline.addPackagedTimelineVideoFx(progressModel.getStartTime(), progressModel.getEndTime() - progressModel.getStartTime(), progressModel.getStrId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_left:
                showBackDialog();
                break;
            case R.id.btn_right:
                stopVideo();
                finish();
                break;
            case R.id.iv_play_btn:
                // Toggles playback from the engine's own state rather than a local flag.
                if (mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    stopVideo();
                } else {
                    // Plain playback, so the position callback only moves the slider.
                    playType = 1;
                    playVideo();
                }
                break;
            case R.id.ll_left_btn:
                changeEffectsType(1);
                break;
            case R.id.ll_right_btn:
                changeEffectsType(2);
                break;
            case R.id.iv_revoke_btn:
                revokeEffects();
                break;
            default:
                break;
        }
    }

    private NvsStreamingContext.PlaybackCallback playbackCallback = new NvsStreamingContext.PlaybackCallback() {
        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {
            // Sets the playhead to the full duration first so an effect still held at EOF closes
            // at the timeline's end, then rewinds to 0 and moves the slider back.
            mCurrentTime = nvsTimeline.getDuration();
            stopSelectHyEffect();
            mCurrentTime = 0;
            seekToTimeLine();
            mEffectsSelectView.setProgressMarginLeft(getMarginLeftByTime());
        }

        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {

        }

        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

        }
    };

    private NvsStreamingContext.PlaybackCallback2 playbackCallback2 = new NvsStreamingContext.PlaybackCallback2() {
        @Override
        public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long position) {
            // Keeps mCurrentTime at the playing position, so a release or EOF stores the right end
            // time.
            mCurrentTime = position;
            if (playType == 2) {
                mEffectsSelectView.setCurrentProgress(position);
            }
            mEffectsSelectView.setProgressMarginLeft(getMarginLeftByTime());
        }
    };

    private void stopSelectHyEffect() {
        stopVideo();
        if (!isAddHyEffect) {
            return;
        }
        // Size above 1 means at least one real entry; the last one is the range opened by
        // startSelect.
        if (mProgressList != null && mProgressList.size() > 1) {
            HyEffectModel progressModel = mProgressList.get(mProgressList.size() - 1);
            progressModel.setEndTime(mCurrentTime);
            updateEffects();
        }
        isAddHyEffect = false;
    }

    // 逐个视频片段逆序
    private void setPlayInReverse(boolean isReverse) {
        // Records the flag on the shared wrapper so showBackDialog can tell a reversed timeline
        // needs undoing.
        mTLWrap.setReverse(isReverse);
        if (mVideoTrack == null || mVideoTrack.getClipCount() <= 0) {
            return;
        }

        // Collects clip file paths, reverses their order and rebuilds the track from them, marking
        // each clip reversed or not; e.g. A,B,C becomes C,B,A, and a second call turns it back
        // into A,B,C.
        List<String> clipPathList = new ArrayList<>();
        for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
            NvsVideoClip videoClip = mVideoTrack.getClipByIndex(i);
            clipPathList.add(videoClip.getFilePath());
        }
        Collections.reverse(clipPathList);
        mVideoTrack.removeAllClips();
        for (int i = 0; i < clipPathList.size(); i++) {
            NvsVideoClip videoClip = mVideoTrack.appendClip(clipPathList.get(i));
            videoClip.setPlayInReverse(isReverse);

        }
    }

    private void showBackDialog() {
        NvsTimelineVideoFx firstTimelineFx = mTimeline.getFirstTimelineVideoFx();
        // Nothing was applied, so the screen closes without asking.
        if ((firstTimelineFx == null) && (!mTLWrap.isReverse())) {
            finish();
            return;
        }
        DialogCustom.showAlignCenterDoubleDialog(this, "确认取消本次操作？", "是", "否",new DialogCustom.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                if (mProgressList != null) {
                    // Clearing the list, placeholder included, then calling updateEffects removes
                    // every effect from the shared timeline.
                    mProgressList.clear();
                }
                updateEffects();
                if (mTLWrap.isReverse()) {
                    // Passing false reverses the clip order again, restoring the order the track
                    // had before the time effect.
                    setPlayInReverse(false);
                }
                finish();
            }

            @Override
            public void leftButtonClicked() {

            }
        });
    }
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground; the playhead is kept for onResume.
        stopVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStreamingContext == null || mTimeline == null) {
            return;
        }
        // Re-attaches the preview to the live window, shows the frame at the saved playhead and
        // registers both callbacks each time the screen returns.
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, mNvsLiveWindow);
        mStreamingContext.seekTimeline(mTimeline, mCurrentTime, 1, 0);
        mStreamingContext.setPlaybackCallback(playbackCallback);
        mStreamingContext.setPlaybackCallback2(playbackCallback2);
    }

    @Override
    public void finish() {
        super.finish();
        if (mStreamingContext != null) {
            // Callbacks are cleared so the streaming context stops calling into this closed
            // screen.
            mStreamingContext.setPlaybackCallback(null);
            mStreamingContext.setPlaybackCallback2(null);
            mStreamingContext.stop();
        }
    }

    private HyEffectsWrap.OnSelectHyEffectsListener mOnSelectHyEffectsListener = new HyEffectsWrap.OnSelectHyEffectsListener() {
        @Override
        public void startSelect(HyEffectModel hyEffectModel) {
            if (mTimeline != null && hyEffectModel != null) {
                isAddHyEffect = true;
                // While an effect is held, every earlier effect is removed and the new one spans
                // from the playhead to the end; the full set returns when stopSelectHyEffect calls
                // updateEffects.
                NvsTimelineVideoFx timelineVideoFx = mTimeline.getFirstTimelineVideoFx();
                while (timelineVideoFx != null) {
                    timelineVideoFx = mTimeline.removeTimelineVideoFx(timelineVideoFx);
                }
                mTimeline.addPackagedTimelineVideoFx(mCurrentTime, mVideoDution, hyEffectModel.getStrId());
                mEffectsSelectView.setStartProgress(mCurrentTime, hyEffectModel.getColorRes());
                // A fresh model is recorded rather than the list item itself, so the stored start
                // and end times belong only to this range.
                HyEffectModel progressModel = new HyEffectModel();
                progressModel.setStartTime(mCurrentTime);
                progressModel.setId(hyEffectModel.getId());
                progressModel.setColorRes(hyEffectModel.getColorRes());
                progressModel.setImage(hyEffectModel.getImage());
                progressModel.setName(hyEffectModel.getName());
                progressModel.setStrId(hyEffectModel.getStrId());
                mProgressList.add(progressModel);
                playType = 2;
                playVideo();
            }
        }

        @Override
        public void stopSelect() {
            stopSelectHyEffect();
        }
    };

    private TimeEffectsWrap.OnItemClickListener mOnItemClickListener = new TimeEffectsWrap.OnItemClickListener() {
        @Override
        public void onClick(TimeEffectModel timeEffectModel) {
            if (timeEffectModel != null && mVideoTrack != null && mVideoTrack.getClipCount() > 0) {
                // A time effect restarts from 0: it seeks, rebuilds the track reversed or not from
                // the item's selected state, then plays.
                mCurrentTime = 0;
                playType = 1;
                mStreamingContext.seekTimeline(mTimeline, mCurrentTime, 1, 0);
                setPlayInReverse(timeEffectModel.isSelected());
                iv_play_btn.setImageResource(R.drawable.video_stop);
                mStreamingContext.playbackTimeline(mTimeline, mCurrentTime, -1, 1, true, 0);
            }
        }
    };
}
