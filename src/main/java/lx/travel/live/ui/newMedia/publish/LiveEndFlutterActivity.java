/*
 * Shows a result screen with the current user's nickname and photo, a badge picked from the passed
 * StudentScore's level, a back button and an optional delete button. start puts the score and a
 * VideoVo into the intent, and onCreate reads them back and fills the views. isGenerateReplay uses
 * the VideoVo to decide whether delete is offered. Back posts a PublishEvent and closes every
 * other open activity except MainActivity. Delete asks for confirmation, then calls
 * VideoDeleteWrap and closes the screen when it reports success.
 */
package lx.travel.live.ui.newMedia.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.UMActivity;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.liveRoom.utils.VideoDeleteWrap;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;

public class LiveEndFlutterActivity extends UMActivity {
    private StudentScore mStudentScore;
    ImageView userIcon;

    TextView tvEndName;

    ImageView ivMediaResult;
    TextView live_delete;
    protected VideoVo mVideoVo;

    /**
     * The extra keys must match the ones onCreate reads: studentScore comes back through
     * getParcelableExtra, which relies on StudentScore's CREATOR, and video through
     * getSerializableExtra with a cast to VideoVo.
     */
    public static void start(Context context, StudentScore studentScore, VideoVo videoListBean) {
        Intent intent = new Intent(context, LiveEndFlutterActivity.class);
        intent.putExtra("studentScore", studentScore);
        intent.putExtra("video", videoListBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end_flutter);
        mStudentScore = getIntent().getParcelableExtra("studentScore");
        userIcon = findViewById(R.id.end_photo);
        tvEndName = findViewById(R.id.end_name);
        live_delete = findViewById(R.id.live_delete);
        // userInfo is inherited from UMActivity, so the name and photo shown are the logged-in
        // user's, not data from the intent.
        tvEndName.setText(userInfo.getNickname());
        ivMediaResult = findViewById(R.id.iv_media_result);
        Glide.with(this).load(userInfo.getPhoto()).into(userIcon);
        mVideoVo = (VideoVo) getIntent().getSerializableExtra("video");
        // The three level strings differ, so at most one of these checks matches; any other level
        // leaves the badge with its layout visibility and image.
        if (mStudentScore.getScoreLevel().equals("良好")) {
            ivMediaResult.setVisibility(View.VISIBLE);
            ivMediaResult.setImageResource(R.drawable.icon_media_result_1);
        }
        if (mStudentScore.getScoreLevel().equals("不及格")) {
            ivMediaResult.setVisibility(View.VISIBLE);
            ivMediaResult.setImageResource(R.drawable.icon_media_result_failed);
        }
        if (mStudentScore.getScoreLevel().equals("优秀")) {
            ivMediaResult.setVisibility(View.VISIBLE);
            ivMediaResult.setImageResource(R.drawable.icon_media_result_success);
        }
        findViewById(R.id.live_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Type 2 is posted before any activity is finished, so subscribers get the event
                // while the rest of the stack is still open.
                PublishEvent event = new PublishEvent();
                event.setType(2);
                EventBus.getDefault().post(event);

                //回到主界面的时候把其余的Activity都给清了
                List<Activity> list = ThisApplication.getInstance().getActivityList();
                // Each activity not already finishing is closed. MainActivity is skipped and the
                // isHome flag is stored, so the user lands on it once the others are gone.
                for (Activity a : list) {
                    if (!a.isFinishing()) {
                        if (a instanceof MainActivity) {
                            //MainActivity保留，并标记回到首页
                            PreferencesUtils.putBoolean("isHome", true);
                            continue;
                        }
                        a.finish();
                    }
                }
                finish();
            }
        });
        // Delete is only reachable when isGenerateReplay is true, and that requires a non-null
        // mVideoVo, so the later mVideoVo.getId() call runs with a video present.
        if (isGenerateReplay()){
            live_delete.setVisibility(View.VISIBLE);
        }else {
            live_delete.setVisibility(View.GONE);
        }
        findViewById(R.id.live_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DialogCustom.showAlignCenterDoubleDialog(LiveEndFlutterActivity.this,
                        R.string.sure_delete, R.string.sure,
                        R.string.cancel, new DialogCustom.CustomDialogDouble() {

                            @Override
                            public void rightButtonClicked() {
                                // Only the success callback is handled here: it shows a toast and
                                // closes this screen. On any other outcome the screen stays open.
                                VideoDeleteWrap videoDeleteWrap = new VideoDeleteWrap(new VideoDeleteWrap.VideoDeleteInterface() {
                                    @Override
                                    public void DeleteSucesed(VideoVo videoListBean) {
                                        ToastTools.showToast(LiveEndFlutterActivity.this, R.string.live_delete_sucessed);
                                        finish();
                                    }
                                });
                                videoDeleteWrap.deleteVideoFlutter(LiveEndFlutterActivity.this, mVideoVo.getId());
                            }

                            @Override
                            public void leftButtonClicked() {

                            }
                        });

            }
        });

    }
    /**
     * The livetime string is converted with StringUtil.string2int and divided by 60 in integer
     * arithmetic, so it is treated as seconds. For example, "299" gives 4 and returns false, while
     * "300" gives 5 and returns true. A null VideoVo or an empty livetime also returns false.
     */
    public boolean isGenerateReplay() {


        if (null == mVideoVo)
            return false;
        if (StringUtil.isEmpty(mVideoVo.getLivetime()))
            return false;
        //直播小于5分钟不生成回放
        return StringUtil.string2int(mVideoVo.getLivetime()) / 60 < 5 ? false : true;
    }

}
