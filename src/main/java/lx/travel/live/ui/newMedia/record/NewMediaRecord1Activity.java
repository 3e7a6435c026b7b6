/*
 * Plays a course file in a looping player and fills the page around it with the course name, total
 * length and teacher details, which are fetched over the network. Playback resumes from a position
 * stored under a flutter-prefixed preference key. On destroy, the seconds watched in this session
 * are added to a stored total, the current position is saved for the next session, and any pending
 * pendingFlutterResult is answered. A popup changes the playback rate, and a button toggles a
 * landscape full-screen layout. onCreate wires the views, and initPlayBackPlayer builds and starts
 * the player before the teacher request is sent.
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

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.obnovan.media.MediaController;
import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;

import java.util.Date;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.UMActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;

public class NewMediaRecord1Activity extends UMActivity implements MediaPlayWrap.MediaPlayListen {

    /**
     * Read from the file extra in onCreate. It supplies the course name, teacher id, file URL and
     * file length that the page and player use.
     */
    FileInfoBean fileInfoBean;

    SizeSurfaceView sizeSurfaceView;
    MediaPlayWrap mMediaPlayWrap;
    protected FrameLayout frPlayContainer;
    MediaController mMediaController;

    protected TextView mTvTitle;
    protected TextView mTvTeacherName;
    protected TextView mTvTeacherRemake;
    protected TextView mTvTotalTime;
    protected ImageView mIvTeacherIcon;
    protected ImageButton back;
    protected LinearLayout bar;
    protected NestedScrollView scroll;
    protected View mView;
    protected TextView mTvTitle1;
    protected TextView tv1;
    /**
     * Set in onPrepared and still 0 if the player never prepared; onDestroy uses that to skip the
     * time and position bookkeeping.
     */
    private long startTime;
    private long endTime;
    protected TextView mTvSpeed;
    /**
     * Holds the most recently built speed popup so mOnClickListener can dismiss it after a choice.
     */
    PopupWindow pw;

    /**
     * The extra key must stay file, because onCreate reads the bean back with getParcelableExtra
     * under that key.
     */
    public static void start(Context context, FileInfoBean fileInfoBean) {
        Intent intent = new Intent(context, NewMediaRecord1Activity.class);
        intent.putExtra("file", fileInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medis_record1);
        fileInfoBean = getIntent().getParcelableExtra("file");
        mTvSpeed = findViewById(R.id.tv_player_speed);
        mTvTitle = findViewById(R.id.title);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mView = findViewById(R.id.view_line);
        mTvTitle1 = findViewById(R.id.tv_title);
        tv1 = findViewById(R.id.tv1);
        mTvTitle1.setText("                " + fileInfoBean.getCourseName());
        back = findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        scroll = findViewById(R.id.scroll);
        mTvTitle.setText(fileInfoBean.getCourseName());
        mTvTeacherName = findViewById(R.id.tv_teacher_name);
        bar = findViewById(R.id.top_bar);
        mIvTeacherIcon = findViewById(R.id.iv_teacher_icon);
        mTvTeacherRemake = findViewById(R.id.tv_teacher_remake);
        mTvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupResult(v);
            }
        });
        initPlayBackPlayer();

        HomeApi homeApi = RetrofitUtil.createService("https://api.example/", HomeApi.class);
        // The teacher details load asynchronously after playback setup. The callback skips a
        // finished screen or missing data, then writes into the views.
        RetrofitUtil.hull(homeApi.getTeacherInfo("/app-api/course/teacher/" + fileInfoBean.getTeacherId()))
                .subscribe(new DefaultObserversFlutter<BaseResponse<TeacherInfoBean>>() {
                    @Override
                    public void onResponse(BaseResponse<TeacherInfoBean> teacherInfoBeanBaseResponse) {
                        if (NewMediaRecord1Activity.this.isFinishing() || NewMediaRecord1Activity.this.isDestroyed()
                                || teacherInfoBeanBaseResponse == null || teacherInfoBeanBaseResponse.data == null) {
                            return;
                        }
                        mTvTeacherName.setText(teacherInfoBeanBaseResponse.data.getTeaName());
                        Glide.with(NewMediaRecord1Activity.this).load(teacherInfoBeanBaseResponse.data.getTeaImg()).into(mIvTeacherIcon);
                        mTvTeacherRemake.setText(teacherInfoBeanBaseResponse.data.getTeaDesc());
                    }
                });
    }

    /**
     * A new popup is inflated on every tap. Any option whose text equals mTvSpeed's current label
     * is coloured, and all five options share mOnClickListener. Because the match is on exact
     * text, the labels mOnClickListener writes must stay the same as the option texts for the
     * current rate to be highlighted.
     */
    private void popupResult(View view) {
        pw = new PopupWindow(LayoutInflater.from(this)
                .inflate(R.layout.popup_media_player_speed,
                        null));
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, the outside-touchable and focusable settings below let a tap
        // outside the popup close it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        TextView tv1 = pw.getContentView().findViewById(R.id.tv_player_speed1);
        TextView tv2 = pw.getContentView().findViewById(R.id.tv_player_speed2);
        TextView tv3 = pw.getContentView().findViewById(R.id.tv_player_speed3);
        TextView tv4 = pw.getContentView().findViewById(R.id.tv_player_speed4);
        TextView tv5 = pw.getContentView().findViewById(R.id.tv_player_speed5);
        if (mTvSpeed.getText().toString().equals(tv1.getText().toString())) {
            (tv1).setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tv2.getText().toString())) {
            (tv2).setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tv3.getText().toString())) {
            (tv3).setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tv4.getText().toString())) {
            (tv4).setTextColor(Color.parseColor("#4EA2FF"));
        }
        if (mTvSpeed.getText().toString().equals(tv5.getText().toString())) {
            (tv5).setTextColor(Color.parseColor("#4EA2FF"));
        }
        tv1.setOnClickListener(mOnClickListener);
        tv2.setOnClickListener(mOnClickListener);
        tv3.setOnClickListener(mOnClickListener);
        tv4.setOnClickListener(mOnClickListener);
        tv5.setOnClickListener(mOnClickListener);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        // pw is declared as a PopupWindow and was just assigned, so the VdsAgent.showAsDropDown
        // branch is the one that runs.
        if (pw instanceof PopupWindow) {
            VdsAgent.showAsDropDown(pw, view, 0, 0, Gravity.BOTTOM);
        } else {
            pw.showAsDropDown(view, 0, 0, Gravity.BOTTOM);
        }

    }

    /**
     * Maps each option id to a rate and a label: 0.8, 1.0, 1.2, 1.5 and 2.0. It is attached only
     * inside popupResult, so pw is already set whenever it runs.
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tv_player_speed1: {
                    mMediaPlayWrap.setSpeed(0.8f);
                    mTvSpeed.setText("0.8 X");
                    break;
                }
                case R.id.tv_player_speed2: {
                    mMediaPlayWrap.setSpeed(1.0f);
                    mTvSpeed.setText("1.0 X");
                    break;
                }
                case R.id.tv_player_speed3: {
                    mMediaPlayWrap.setSpeed(1.2f);
                    mTvSpeed.setText("1.2 X");
                    break;
                }
                case R.id.tv_player_speed4: {
                    mMediaPlayWrap.setSpeed(1.5f);
                    mTvSpeed.setText("1.5 X");
                    break;
                }
                case R.id.tv_player_speed5: {
                    mMediaPlayWrap.setSpeed(2f);
                    mTvSpeed.setText("2.0 X");
                    break;
                }
            }
            ((TextView) v).setTextColor(Color.parseColor("#4EA2FF"));
            pw.dismiss();
        }
    };

    /**
     * Replaces anything in the play container with a fresh SizeSurfaceView and creates the player
     * on it, with this activity as listener. It then wires the controller, the full-screen button
     * and touch handling, and only after that starts playback of the file URL. Playback starts
     * with repeat on, frequency 1 and rate 1.0.
     */
    private void initPlayBackPlayer() {
        frPlayContainer = (FrameLayout) findViewById(R.id.fr_play_container);
        if (null != frPlayContainer) {
            frPlayContainer.removeAllViews();
            sizeSurfaceView = new SizeSurfaceView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frPlayContainer.addView(sizeSurfaceView, layoutParams);
        }
        mMediaPlayWrap = new MediaPlayWrap(this, sizeSurfaceView, this);
        mMediaPlayWrap.setmScalingMode();
        mMediaController = findViewById(R.id.mediaController);
        // The controller and the speed label are shown and hidden together, so the label is
        // visible only while the controls are.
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

        ImageView ivFull = mMediaController.findViewById(R.id.iv_full);
        ivFull.setImageResource(R.drawable.icon_media_full);
        ivFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The branch depends on the orientation this handler last requested. From portrait
                // it hides the info views, goes full screen and switches to landscape; otherwise
                // it restores the views, leaves full screen and returns to portrait.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    bar.setVisibility(View.GONE);
                    mView.setVisibility(View.GONE);
                    tv1.setVisibility(View.GONE);
                    mTvTitle1.setVisibility(View.GONE);
                    mIvTeacherIcon.setVisibility(View.GONE);
                    mTvTeacherName.setVisibility(View.GONE);
                    mTvTeacherRemake.setVisibility(View.GONE);
                    mTvTotalTime.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The resize is posted to the container's queue, so it runs after the current
                    // event handling rather than in the middle of it.
                    frPlayContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cast requires the container's parent to be a RelativeLayout;
                            // another parent type would throw ClassCastException here.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frPlayContainer.getLayoutParams();
                            layoutParams.height = DeviceInfoUtil.getScreenHeight(NewMediaRecord1Activity.this);
                            layoutParams.width = DeviceInfoUtil.getScreenWidth(NewMediaRecord1Activity.this);
                            frPlayContainer.setPadding(0, 0, 0, 0);
                            layoutParams.setMargins(0, 0, 0, 0);
                            frPlayContainer.setLayoutParams(layoutParams);
                        }
                    });
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);
                    mTvTitle1.setVisibility(View.VISIBLE);
                    mIvTeacherIcon.setVisibility(View.VISIBLE);
                    mTvTeacherName.setVisibility(View.VISIBLE);
                    mTvTeacherRemake.setVisibility(View.VISIBLE);
                    mTvTotalTime.setVisibility(View.VISIBLE);
                    scroll.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    frPlayContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frPlayContainer.getLayoutParams();
                            // In portrait the container is resized to a fixed 220dp height at full
                            // screen width, with padding and margins zeroed.
                            layoutParams.height = DeviceInfoUtil.dip2px(NewMediaRecord1Activity.this, 220);
                            layoutParams.width = DeviceInfoUtil.getScreenWidth(NewMediaRecord1Activity.this);
                            frPlayContainer.setPadding(0, 0, 0, 0);
                            layoutParams.setMargins(0, 0, 0, 0);
                            frPlayContainer.setLayoutParams(layoutParams);
                        }
                    });
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        if (null != mMediaPlayWrap) {
            mMediaPlayWrap.setMediaController(mMediaController);
        }
        if (null != mMediaController) {
            // Asking the parent not to intercept stops an enclosing container from taking over a
            // gesture that starts on the controller. Returning true marks the event as handled, so
            // the controller view's own onTouchEvent is not called for it.
            mMediaController.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (null != mMediaController && null != mMediaController.getParent()) {
                        mMediaController.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
            });
        }
        if (null != mMediaPlayWrap) {
            mMediaPlayWrap.startWatch(fileInfoBean.getFileUrl());
            mMediaPlayWrap.setRepeat(true);
            mMediaPlayWrap.setFrequency(1);
            mMediaPlayWrap.setSpeed(1.0f);
        }
        // The file length is inserted between a fixed prefix and a minutes suffix, with no
        // conversion.
        mTvTotalTime.setText("总时长：" + fileInfoBean.getFileLength() + "分钟");
    }


    @Override
    public void onCompletion() {

    }

    /**
     * Marks the start of watched time and seeks to the saved position. That position is stored in
     * seconds and multiplied by 1000, so a stored "75" seeks to 75000 ms. If nothing is stored,
     * the default "0" seeks to the start. Long.parseLong throws NumberFormatException if the
     * stored text is not a plain integer.
     */
    @Override
    public void onPrepared(boolean isBlocking) {
        Log.e("NewMediaRecord", "播放正常");
        startTime = new Date().getTime();
        String s = PreferencesUtils.getFlutterString("flutter.currentVideoTime", "0");
        long currentVideoTime = Long.parseLong(s)*1000;
        mMediaPlayWrap.seekTo(currentVideoTime);
    }

    @Override
    public void onInfo(int type, int extra) {

    }

    /**
     * Only logs; playback is not retried here.
     */
    @Override
    public void onError() {
        Log.e("NewMediaRecord", "播放失败");
    }

    @Override
    protected void onDestroy() {
        // Watched seconds equal (endTime - startTime) / 1000 in integer division, added to the
        // stored total. For example, a start at 1,000,000 ms and an end at 1,095,500 ms give 95,
        // and a stored "120" becomes "215". The position is saved in seconds, which onPrepared
        // reads back next time.
        endTime = new Date().getTime();
        if (startTime > 0) {
            Log.e("NewMediaRecord", "" + ((endTime - startTime) / 1000));
            String s = PreferencesUtils.getFlutterString("flutter.videoTotalTime", "0");
            PreferencesUtils.putFlutterString("flutter.videoTotalTime", "" + ((endTime - startTime) / 1000 + Long.parseLong(s)));
            PreferencesUtils.putFlutterString("flutter.currentVideoTime", ""+mMediaPlayWrap.getCurrentPosition()/1000);
        }
        // Replies "1" to the pending pendingFlutterResult and then clears it, so it is answered at most once.
        if (ThisApplication.getInstance().pendingFlutterResult != null) {
            ThisApplication.getInstance().pendingFlutterResult.success("1");
            ThisApplication.getInstance().pendingFlutterResult = null;
        }
        // The player is stopped and released only after its position was read for the preferences
        // above.
        mMediaPlayWrap.stopWatch();
        mMediaPlayWrap.release();
        super.onDestroy();
    }
}
