/*
 * Full-size translucent overlay that shows a large percentage with a message below it while a
 * video is being composed. start resets the text to 1% and shows the overlay, setProgress updates
 * the figure, and compile hides the overlay.
 */
package lx.travel.live.shortvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;

/**
 * 视频合成进度view
 */

public class ProgressView extends LinearLayout {
	private TextView mProgressTv;
	private TextView mDescTv;
	/**
	 * Last value passed to setProgress, stored even when the text is not updated.
	 */
	private int mCurrentProgress;

	public ProgressView(Context context) {
		super(context);
		init(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context){
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.color_66000000));
		
		mProgressTv = new TextView(context);
		mProgressTv.setText("1%");
		mProgressTv.setTextColor(Color.WHITE);
		mProgressTv.setGravity(Gravity.CENTER_HORIZONTAL);
		mProgressTv.setTextSize(30);

		mDescTv = new TextView(context);
		mDescTv.setText("正在合成，请勿退出");
		mDescTv.setTextColor(Color.WHITE);
		mDescTv.setGravity(Gravity.CENTER_HORIZONTAL);
		mDescTv.setTextSize(14);
		
		addView(mProgressTv);
		addView(mDescTv);
		
		// Layout params exist only after addView, so the margins are set once both views are
		// added; the percentage sits 200dp from the top.
		LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) mProgressTv.getLayoutParams();
		layoutParams.topMargin = DeviceInfoUtil.dip2px(context, 200);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		mProgressTv.setLayoutParams(layoutParams);
		
		LinearLayout.LayoutParams descLayoutParams  = (LinearLayout.LayoutParams) mDescTv.getLayoutParams();
		descLayoutParams.topMargin = DeviceInfoUtil.dip2px(context, 15);
		descLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		mDescTv.setLayoutParams(descLayoutParams);
	}
	
	public void setProgress(int progress){
		mCurrentProgress = progress;
		// Values of 1 or less leave the text unchanged, so it keeps showing 1% until progress
		// passes 1.
		if(mProgressTv != null && progress > 1){
			mProgressTv.setText(progress + "%");
		}
	}
	
	public void setDescTv(String desc){
		if(mDescTv != null){
			mDescTv.setText(desc);
		}
	}
	
	public int getCurrentProgress() {
		return mCurrentProgress;
	}
	
	public void start(){
		if(mProgressTv != null){
			mProgressTv.setText("1%");
		}
		setVisibility(View.VISIBLE);
	}
	
	public void compile(){
		setVisibility(View.GONE);
	}
	

}
