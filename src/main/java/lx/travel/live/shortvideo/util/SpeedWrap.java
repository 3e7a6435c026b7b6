/*
 * Manages the five recording-speed buttons on the record activity: a click picks the matching
 * speed, restyles the buttons so only the chosen one is highlighted, shows a toast and hides the
 * divider lines beside it. The chosen multiplier is kept in mCurrentSpeed for getCurrentSpeed to
 * read. init must run after the activity's layout is in place, since it looks up every view by id;
 * until then the buttons have no click listeners and setLlSpeedLayoutVisiable does nothing.
 */
package lx.travel.live.shortvideo.util;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.utils.ToastTools;

/**
 * 拍摄变速管理类
 */
public class SpeedWrap {

    private ShortVideoRecordActivity mActivity;
    private LinearLayout mLlSpeedLayout;
    /**
     * 变速
     */
    private int[] mSpeedBtnViewId = {R.id.more_slow_speed, R.id.slow_speed,R.id.normal_speed, R.id.fast_speed,R.id.more_fast_speed};
    /**
     * Indexed in step with mSpeedBtnViewId and mSpeedToastStr; all three must keep the same length
     * and order, e.g. index 0 pairs the first button with 0.25 and its toast text.
     */
    private float[] mSpeedValues = {0.25f,0.5f,1f, 2.0f,4f};
    private String[] mSpeedToastStr = {"0.25X标准速度","0.5X标准速度" ,"1X标准速度", "2X标准速度", "4X标准速度"};
    private List<Button> mSpeedBtnList;
    /**
     * Starts at 1f, the value at index 2, so normal speed applies until a button is clicked.
     */
    private float mCurrentSpeed = 1f;
    /**
     * 变速按钮线
     */
    private View divider_line_first;
    private View divider_line_second;
    private View divider_line_third;
    private View divider_line_fourth;


    public SpeedWrap(ShortVideoRecordActivity activity) {
        this.mActivity = activity;
    }

    public void init(){
        initView();
    }
    private void initView(){
        //变形速度布局
        mLlSpeedLayout = mActivity.findViewById(R.id.ll_speed_layout);
        initSpeedView();
    }
    private void initSpeedView() {
        mSpeedBtnList = new ArrayList<>();
        // The list is filled in id-array order, so list index i always refers to the button for
        // mSpeedBtnViewId[i], which the click handler relies on.
        for (int i = 0; i < mSpeedBtnViewId.length; i++) {
            Button speedBtn = mActivity.findViewById(mSpeedBtnViewId[i]);
            speedBtn.setOnClickListener(mSeepedOnclickListener);
            mSpeedBtnList.add(speedBtn);
        }
        divider_line_first = mActivity.findViewById(R.id.divider_line_first);
        divider_line_second = mActivity.findViewById(R.id.divider_line_second);
        divider_line_third = mActivity.findViewById(R.id.divider_line_third);
        divider_line_fourth = mActivity.findViewById(R.id.divider_line_fourth);



    }
    private View.OnClickListener mSeepedOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Stays -1 if the clicked view matches no speed id, which falls through to showing
            // every divider.
            int id = -1;
            for (int i = 0; i < mSpeedBtnViewId.length; i++) {
                if (v.getId() == mSpeedBtnViewId[i]) {
                    mCurrentSpeed = mSpeedValues[i];
                    mSpeedBtnList.get(i).setTextColor(mActivity.getResources().getColor(R.color.white));
                    // The first and last buttons get drawable backgrounds of their own, while the
                    // middle buttons get a flat color.
                    if(i == 0){
                        mSpeedBtnList.get(i).setBackgroundResource(R.drawable.short_video_speed_item_left_bg_shape);
                    }else if (i == mSpeedBtnViewId.length -1 ){
                        mSpeedBtnList.get(i).setBackgroundResource(R.drawable.short_video_speed_item_right_bg_shape);
                    }else {
                        mSpeedBtnList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.color_f45f5f));
                    }
                    ToastTools.showToastForSpeed(mActivity,mSpeedToastStr[i]);
                    id = i;
                } else {
                    // Every button other than the clicked one is reset, so exactly one button
                    // looks selected after each click.
                    mSpeedBtnList.get(i).setTextColor(mActivity.getResources().getColor(R.color.color_333333));
                    mSpeedBtnList.get(i).setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                }
            }
            // Counting dividers from zero, selecting button i hides dividers i-1 and i: id 2 hides
            // the second and third lines and keeps the first and fourth, while id 0 hides only the
            // first, since no divider comes before it.
            if (id == 0) {
                divider_line_first.setVisibility(View.GONE);
                divider_line_second.setVisibility(View.VISIBLE);
                divider_line_third.setVisibility(View.VISIBLE);
                divider_line_fourth.setVisibility(View.VISIBLE);
            } else if (id == 1) {
                divider_line_first.setVisibility(View.GONE);
                divider_line_second.setVisibility(View.GONE);
                divider_line_third.setVisibility(View.VISIBLE);
                divider_line_fourth.setVisibility(View.VISIBLE);
            } else if (id == 2) {
                divider_line_first.setVisibility(View.VISIBLE);
                divider_line_second.setVisibility(View.GONE);
                divider_line_third.setVisibility(View.GONE);
                divider_line_fourth.setVisibility(View.VISIBLE);
            } else if (id == 3) {
                divider_line_first.setVisibility(View.VISIBLE);
                divider_line_second.setVisibility(View.VISIBLE);
                divider_line_third.setVisibility(View.GONE);
                divider_line_fourth.setVisibility(View.GONE);
            }else if (id == 4) {
                divider_line_first.setVisibility(View.VISIBLE);
                divider_line_second.setVisibility(View.VISIBLE);
                divider_line_third.setVisibility(View.VISIBLE);
                divider_line_fourth.setVisibility(View.GONE);
            }else {
                divider_line_first.setVisibility(View.VISIBLE);
                divider_line_second.setVisibility(View.VISIBLE);
                divider_line_third.setVisibility(View.VISIBLE);
                divider_line_fourth.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Returns the last chosen multiplier, e.g. 0.25 after the first button is clicked, or 1 if
     * none has been clicked.
     */
    public float getCurrentSpeed() {
        return mCurrentSpeed;
    }

    /**
     * 设置变速布局可见性
     * @param visibility
     */
    public void setLlSpeedLayoutVisiable(int visibility){
        // Guarded because the layout field is only set by init.
        if(mLlSpeedLayout != null){
            mLlSpeedLayout.setVisibility(visibility);
        }
    }
}
