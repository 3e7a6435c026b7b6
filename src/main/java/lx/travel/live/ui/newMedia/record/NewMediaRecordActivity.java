/*
 * Plays back a recorded course video from the URL in the FileInfoBean passed under the "file"
 * extra, and shows that course's room messages in a list below the player. onCreate builds the
 * player views and starts playback, then fetches the messages. MediaPlayWrap calls back
 * onPrepared, where playback jumps to the position saved in shared preferences. A speed popup and
 * a full-screen toggle change the running player and the layout. onDestroy adds the watched
 * seconds to a stored total, saves the current position for the next onPrepared, answers any
 * pending result held by the application object, and then stops and releases the player.
 */
package lx.travel.live.ui.newMedia.record;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.obnovan.media.MediaController;
import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;

import java.util.ArrayList;
import java.util.Date;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.UMActivity;
import lx.travel.live.ui.newMedia.live.MessageBean;
import lx.travel.live.ui.newMedia.live.NewMediaLiveAdapter;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/**
 * The activity registers itself as the player's listener, so MediaPlayWrap calls onPrepared,
 * onInfo, onCompletion and onError here.
 */
public class NewMediaRecordActivity extends UMActivity implements MediaPlayWrap.MediaPlayListen {
    MediaPlayWrap mMediaPlayWrap;
    SizeSurfaceView sizeSurfaceView;
    MediaController mMediaController;
    protected FrameLayout frPlayContainer;
    protected TextView mTvSpeed;
    PopupWindow pw;
    protected TextView mTvTitle;
    protected ImageButton back;
    /**
     * Wall-clock milliseconds set in onPrepared. It stays 0 if the video never prepares, and then
     * onDestroy skips saving watch time and position.
     */
    private long startTime;
    private long endTime;
    protected View mView;
    protected LinearLayout bar;
    protected RelativeLayout mRelativeLayout;
    private NewMediaLiveAdapter mNewMediaLiveAdapter;
    /**
     * The same list instance is handed to the adapter, so getData refills it in place instead of
     * replacing it.
     */
    private ArrayList<MessageBean> mData = new ArrayList<>();
    private FileInfoBean fileInfoBean;
    private RecyclerView mRecyclerMessage;

    /**
     * Callers pass the FileInfoBean that the activity needs. The course name, file URL and course
     * id all come from it.
     */
    public static void start(Context context, FileInfoBean fileInfoBean) {
        Intent intent = new Intent(context, NewMediaRecordActivity.class);
        intent.putExtra("file", fileInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_media_record);
        fileInfoBean = getIntent().getParcelableExtra("file");
        // The player is set up before getData, so mRecyclerMessage and its adapter already exist
        // when the network callback fills the list.
        initPlayBackPlayer();
        getData();
    }

    private void initPlayBackPlayer() {
        frPlayContainer = findViewById(R.id.fr_play_container);
        mTvSpeed = findViewById(R.id.tv_player_speed);
        mTvTitle = findViewById(R.id.title);
        mTvTitle.setText(fileInfoBean.getCourseName());
        back = findViewById(R.id.btn_left);
        mView = findViewById(R.id.view_line);
        bar = findViewById(R.id.top_bar);
        mRelativeLayout = findViewById(R.id.rl_1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // The surface view is created here and handed to MediaPlayWrap below. removeAllViews first
        // clears anything already inside the container.
        if (frPlayContainer != null) {
            frPlayContainer.removeAllViews();
            sizeSurfaceView = new SizeSurfaceView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            frPlayContainer.addView(sizeSurfaceView, lp);
        }
        mMediaPlayWrap = new MediaPlayWrap(this, sizeSurfaceView, this);
        //获取控制器
        mMediaController = findViewById(R.id.mediaController);
        mMediaPlayWrap.setmScalingMode();

        // Tapping the video toggles the controller, and the speed label's visibility follows it.
        frPlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mMediaController.isShowing()) {
                    mMediaController.hide(false);
                    mTvSpeed.setVisibility(View.INVISIBLE);
                } else {
                    mMediaController.show();
                    mTvSpeed.setVisibility(View.VISIBLE);
                }
            }
        });
        ImageView fullBtn = (ImageView) mMediaController.findViewById(R.id.iv_full);
        fullBtn.setImageResource(R.drawable.icon_media_full);
        fullBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The orientation last requested decides the direction. Portrait switches to
                // landscape full screen and hides the bars and message list; any other value
                // restores portrait.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    bar.setVisibility(View.GONE);
                    mView.setVisibility(View.GONE);
                    // mRecyclerMessage is assigned only at the end of initPlayBackPlayer. This
                    // listener can use it because it runs later, on a click.
                    mRecyclerMessage.setVisibility(View.GONE);
                    mRelativeLayout.setVisibility(View.GONE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The size change runs in a posted Runnable, after the current click handling.
                    // It stretches the container to the screen height and width from
                    // DeviceInfoUtil, with padding and margins cleared.
                    frPlayContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // This cast holds only while the container's parent is a
                            // RelativeLayout.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frPlayContainer.getLayoutParams();
                            lp.height = DeviceInfoUtil.getScreenHeight(NewMediaRecordActivity.this);
                            lp.width = DeviceInfoUtil.getScreenWidth(NewMediaRecordActivity.this);

                            frPlayContainer.setPadding(0, 0, 0, 0);
                            lp.setMargins(0, 0, 0, 0);
                            frPlayContainer.setLayoutParams(lp);
                        }
                    });
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    bar.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                    mRecyclerMessage.setVisibility(View.VISIBLE);
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    frPlayContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frPlayContainer.getLayoutParams();
                            // Back in portrait, the player is 220 dp tall and as wide as the
                            // screen.
                            lp.height = DeviceInfoUtil.dip2px(NewMediaRecordActivity.this, 220);
                            lp.width = DeviceInfoUtil.getScreenWidth(NewMediaRecordActivity.this);

                            frPlayContainer.setPadding(0, 0, 0, 0);
                            lp.setMargins(0, 0, 0, 0);
                            frPlayContainer.setLayoutParams(lp);
                        }
                    });
                }

            }
        });
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.setMediaController(mMediaController);
        }
        if (mMediaController != null) {
            // Returning true consumes every touch on the controller, and
            // requestDisallowInterceptTouchEvent keeps its parent from taking the gesture over.
            mMediaController.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mMediaController != null) {
                        if (mMediaController.getParent() != null) {
                            mMediaController.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return true;
                }
            });
        }
        if (mMediaPlayWrap != null) {
            // Playback starts as soon as the views are built: once through, with no repeat, at 1.0
            // speed. The speed popup can change the speed later.
            mMediaPlayWrap.startWatch(fileInfoBean.getFileUrl());
            mMediaPlayWrap.setRepeat(false);
            mMediaPlayWrap.setFrequency(1);
            mMediaPlayWrap.setSpeed(1.0f);
        }

        mTvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupResult(v);
            }
        });

        mNewMediaLiveAdapter = new NewMediaLiveAdapter(this, mData);
        mRecyclerMessage = findViewById(R.id.recycler_message);
        mRecyclerMessage.setHasFixedSize(true);
        mRecyclerMessage.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerMessage.setAdapter(mNewMediaLiveAdapter);
    }

    /**
     * A new popup is built on each tap of the speed label and anchored below it.
     */
    private void popupResult(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_media_player_speed, null);
        pw = new PopupWindow(contentView);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // close it.
        pw.setBackgroundDrawable(new BitmapDrawable());

        TextView tvSpeed1 = (TextView) pw.getContentView().findViewById(R.id.tv_player_speed1);
        TextView tvSpeed2 = (TextView) pw.getContentView().findViewById(R.id.tv_player_speed2);
        TextView tvSpeed3 = (TextView) pw.getContentView().findViewById(R.id.tv_player_speed3);
        TextView tvSpeed4 = (TextView) pw.getContentView().findViewById(R.id.tv_player_speed4);
        TextView tvSpeed5 = (TextView) pw.getContentView().findViewById(R.id.tv_player_speed5);
        // An option is highlighted only when its label text equals mTvSpeed's text exactly. The
        // labels must therefore match the strings that mOnClickListener writes, such as "1.5 X".
        if (mTvSpeed.getText().toString().equals(tvSpeed1.getText().toString())) {
            tvSpeed1.setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tvSpeed2.getText().toString())) {
            tvSpeed2.setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tvSpeed3.getText().toString())) {
            tvSpeed3.setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tvSpeed4.getText().toString())) {
            tvSpeed4.setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tvSpeed5.getText().toString())) {
            tvSpeed5.setTextColor(Color.parseColor("#4EA2FF"));
        }
        tvSpeed1.setOnClickListener(mOnClickListener);
        tvSpeed2.setOnClickListener(mOnClickListener);
        tvSpeed3.setOnClickListener(mOnClickListener);
        tvSpeed4.setOnClickListener(mOnClickListener);
        tvSpeed5.setOnClickListener(mOnClickListener);

        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        if (!(pw instanceof PopupWindow)) {
            pw.showAsDropDown(v, 0, 0, Gravity.BOTTOM);
        } else {
            VdsAgent.showAsDropDown(pw, v, 0, 0, Gravity.BOTTOM);
        }


    }

    /**
     * All five options share this listener. Each id maps to one speed and to the text shown in
     * mTvSpeed; for example, tv_player_speed4 sets 1.5f and "1.5 X". An id that matches no case
     * changes no speed, but the view is still coloured and the popup still closes.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tv_player_speed1:
                    mMediaPlayWrap.setSpeed(0.8f);
                    mTvSpeed.setText("0.8 X");
                    break;
                case R.id.tv_player_speed2:
                    mMediaPlayWrap.setSpeed(1.0f);
                    mTvSpeed.setText("1.0 X");
                    break;
                case R.id.tv_player_speed3:
                    mMediaPlayWrap.setSpeed(1.2f);
                    mTvSpeed.setText("1.2 X");
                    break;
                case R.id.tv_player_speed4:
                    mMediaPlayWrap.setSpeed(1.5f);
                    mTvSpeed.setText("1.5 X");
                    break;
                case R.id.tv_player_speed5:
                    mMediaPlayWrap.setSpeed(2.0f);
                    mTvSpeed.setText("2.0 X");
                    break;
            }
            // The cast works because this listener is attached only to the option TextViews. pw is
            // the popup most recently built by popupResult.
            TextView textView = (TextView) v;
            textView.setTextColor(Color.parseColor("#4EA2FF"));
            pw.dismiss();
        }
    };

    /**
     * Marks the start of watch time and resumes from the saved position.
     */
    @Override
    public void onPrepared(boolean boo) {
        //记录开始看视频的时间
        startTime = new Date().getTime();
        //跳到上一次看的位置
        String videoTime = Long.parseLong(PreferencesUtils.getFlutterString("flutter.currentVideoTime", "0")) * 1000L + "";
        mMediaPlayWrap.seekTo(Long.parseLong(videoTime));
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onCompletion() {
        // On completion, the current-time label is copied from the end-time label so it shows the
        // full length.
        mMediaController.mCurrentTime.setText(mMediaController.mEndTime.getText().toString());
    }

    @Override
    public void onError() {
        Log.e("wjc", "播放失败");
    }


    private void getData() {
        // The request path ends with the course id from the extra. On success the shared list is
        // cleared and refilled, the adapter is notified, and the list scrolls to the last message.
        RetrofitUtil.hull(RetrofitUtil.createService("https://courses.example/", HomeApi.class).getMsg("app-api/course/roomMsg/" + fileInfoBean.getCourseId())).subscribe(new DefaultObserversFlutter<BaseResponse<ArrayList<MessageBean>>>() {
            @Override
            public void onResponse(BaseResponse<ArrayList<MessageBean>> response) {
                mData.clear();
                mData.addAll(response.data);
                mNewMediaLiveAdapter.notifyDataSetChanged();
                mRecyclerMessage.scrollToPosition(mData.size() - 1);
            }

            @Override
            public int onFailure(String code, String errorMsg) {
                Log.e("wjc", errorMsg);
                // Failures are only logged here before the base observer handles them.
                return super.onFailure(code, errorMsg);
            }

            @Override
            public int onFailure(BaseResponse<ArrayList<MessageBean>> response) {
                Log.e("wjc", response.message);
                return super.onFailure(response);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // For example, preparing at 1,000,000 ms and closing at 1,095,500 ms gives 95 s, because
        // integer division drops the 0.5 s. With a stored total of "30", the new total is "125".
        endTime = new Date().getTime();
        if (startTime > 0) {
            Log.e("wjc", ((endTime - startTime) / 1000) + "");
            String time = PreferencesUtils.getFlutterString("flutter.videoTotalTime", "0");
            PreferencesUtils.putFlutterString("flutter.videoTotalTime", ((endTime - startTime) / 1000 + Long.parseLong(time)) + "");
            // The position is stored in whole seconds, the unit that onPrepared multiplies back by
            // 1000. For example, 125400 is saved as "125" and later resumes at 125000.
            PreferencesUtils.putFlutterString("flutter.currentVideoTime", (mMediaPlayWrap.getCurrentPosition() / 1000) + "");
        }
        //结束回调
        if (ThisApplication.getInstance().pendingFlutterResult != null) {
            ThisApplication.getInstance().pendingFlutterResult.success("1");
            ThisApplication.getInstance().pendingFlutterResult = null;
        }
        // The player is stopped and released before super.onDestroy. getCurrentPosition above has
        // to run before this release.
        mMediaPlayWrap.stopWatch();
        mMediaPlayWrap.release();
        super.onDestroy();
    }
}
