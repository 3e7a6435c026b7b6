/*
 * Shows a bottom dialog for beauty filter settings. When it opens, each of four filter values is
 * turned into slider progress, and each user drag turns progress back into a float that goes to
 * BeautyControlCallBack. showDialog builds a fresh AlertDialog, shows it, sets its window layout,
 * and then inflates and wires the content, in that order. A pair of text buttons switches the
 * filter off or on and shows or hides the slider panel. dialogDismiss and isShowing work on the
 * current dialog field, which dismissal sets to null.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lx.travel.live.R;

/**
 * Apart from the callback and screenState, nothing is kept between shows; each showDialog replaces
 * dialog.
 */
public class DialogBeautyControl {
	String TAG = DialogBeautyControl.class.getSimpleName();
	private Activity mActivity;
	private AlertDialog dialog;
	private View dialogView;
	/**
	 * Equal to R.id.iv_live_beauty or 0 picks dialog_beauty_control; any other value picks
	 * dialog_beauty_control_h.
	 */
	private int screenState;
	BeautyControlCallBack mBeautyControlCallBack;
	public DialogBeautyControl(Activity mActivity, BeautyControlCallBack mBeautyControlCallBack, int screenState){
		this.mActivity = mActivity;
		this.mBeautyControlCallBack = mBeautyControlCallBack;
		this.screenState = screenState;
	}

	/**
	 * Returns an empty AlertDialog; its content is set later through its window.
	 */
	private AlertDialog generateLoginDialog() {
		return  new AlertDialog.Builder(mActivity).create();
	}

	
	/**
	 * 设置Dialog布局
	 */
	private void setDialoglayout() {
		// Clears FLAG_DIM_BEHIND so the screen behind is not darkened, uses the full display
		// width, and pins the window to the bottom with a slide animation.
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.width = display.getWidth(); // 设置宽度
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
	}


	/**
	 * Returns without showing anything when the activity is null or finishing; the four floats
	 * give the sliders their starting positions.
	 */
	public void showDialog(boolean isBeautyOpen,float polishStep, float polishFactor, float whitenFactor, float sharpenFactor , DialogInterface.OnDismissListener onDismissListener) {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		dialog = generateLoginDialog();
		if (dialog instanceof AlertDialog) {
			com.growingio.android.sdk.agent.VdsAgent.showDialog(dialog);
		} else {
			dialog.show();
		}
		// Set after show; it still fires on a later dismiss.
		if (onDismissListener != null)
			dialog.setOnDismissListener(onDismissListener);
		setDialoglayout();
		setDialogContentView(isBeautyOpen,polishStep, polishFactor, whitenFactor, sharpenFactor);

	}

	/**
	 * 设置Dialog 内容
	 */
	private void setDialogContentView(boolean isBeautyOpen,float polishStep, float polishFactor, float whitenFactor, float sharpenFactor) {
		if( screenState == R.id.iv_live_beauty || screenState == 0){
			dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_beauty_control, null);
		} else{
			dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_beauty_control_h, null);
		}
		LinearLayout llBeanutyControl = (LinearLayout) dialogView.findViewById(R.id.ll_beanuty_control);
		// A click listener makes the panel clickable, so taps on it are consumed there and do not
		// pass to a parent view.
		llBeanutyControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				com.growingio.android.sdk.agent.VdsAgent.onClick(this, view);
			}
		});

		SeekBar sbPolishStep = (SeekBar) dialogView.findViewById(R.id.sb_polish_step);
		sbPolishStep.setMax(1500);
		// Step range 1 to 16 maps to 0 to 1500, i.e. (step - 1) × 100: a step of 4 gives 300, and
		// 300 / 1500 × 15 + 1 gives back 4.
		int index = (int) ((polishStep - 1) * 1500 / 15);
		sbPolishStep.setProgress(index);
		sbPolishStep.setOnSeekBarChangeListener(new OnSeekBarChange() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The fromUser check keeps the setProgress call above from echoing back to the
				// callback.
				if (fromUser)
					mBeautyControlCallBack.PolishStep((progress / 1500f) * 15 + 1);
			}
		});


		SeekBar sbPolishFactor = (SeekBar) dialogView.findViewById(R.id.sb_polish_factor);
		sbPolishFactor.setMax(1600);
		// Factor 0 to 16 becomes progress × 100: 2.5 gives 250.
		sbPolishFactor.setProgress((int) (polishFactor * 1600 / 16));
		sbPolishFactor.setOnSeekBarChangeListener(new OnSeekBarChange() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser)
					mBeautyControlCallBack.PolishFactor((progress / 1600f) * 16);
			}
		});

		SeekBar sbWhitenFactor = (SeekBar) dialogView.findViewById(R.id.sb_whiten_factor);
		sbWhitenFactor.setMax(100);
		// Inverted: progress is (1 - whiten) × 100, so 0.3 gives 70, and moving the slider right
		// lowers whitenFactor.
		sbWhitenFactor.setProgress((int) ((1-whitenFactor) * 100));
		sbWhitenFactor.setOnSeekBarChangeListener(new OnSeekBarChange() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser)
					mBeautyControlCallBack.WhitenFactor(1-(progress / 100f));
			}
		});


		SeekBar sbSharpenFactor = (SeekBar) dialogView.findViewById(R.id.sb_sharpen_factor);
		sbSharpenFactor.setMax(100);
		// Sharpen 0 to 1 maps to progress 0 to 100.
		sbSharpenFactor.setProgress((int) (sharpenFactor * 100));
		sbSharpenFactor.setOnSeekBarChangeListener(new OnSeekBarChange() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser)
					mBeautyControlCallBack.SharpenFactor((progress / 100f));
			}
		});

		TextView tvSrc = (TextView) dialogView.findViewById(R.id.tv_src);
		TextView tvControl = (TextView) dialogView.findViewById(R.id.tv_control);
		// The opening state sets panel visibility and marks the active button with the outlined
		// background.
		if (isBeautyOpen) {
			llBeanutyControl.setVisibility(View.VISIBLE);
			tvSrc.setBackgroundResource(R.drawable.shape_r22_404040);
			tvControl.setBackgroundResource(R.drawable.shape_r22_404040_s1_df3031);
		} else {
			llBeanutyControl.setVisibility(View.GONE);
			tvSrc.setBackgroundResource(R.drawable.shape_r22_404040_s1_df3031);
			tvControl.setBackgroundResource(R.drawable.shape_r22_404040);
		}

		// A tap on R.id.all closes the dialog.
		dialogView.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				com.growingio.android.sdk.agent.VdsAgent.onClick(this, v);
				dialogDismiss();
			}
		});


		// Switches the filter off: hides the panel, moves the outline to tvSrc and reports false.
		tvSrc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				com.growingio.android.sdk.agent.VdsAgent.onClick(this, view);
				llBeanutyControl.setVisibility(View.INVISIBLE);
				tvSrc.setBackgroundResource(R.drawable.shape_r22_404040_s1_df3031);
				tvControl.setBackgroundResource(R.drawable.shape_r22_404040);
				mBeautyControlCallBack.CloseBeauty(false);
			}
		});

		// Switches the filter on: reports true, then shows the panel and outlines tvControl.
		tvControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				com.growingio.android.sdk.agent.VdsAgent.onClick(this, view);
				mBeautyControlCallBack.CloseBeauty(true);
				llBeanutyControl.setVisibility(View.VISIBLE);
				tvSrc.setBackgroundResource(R.drawable.shape_r22_404040);
				tvControl.setBackgroundResource(R.drawable.shape_r22_404040_s1_df3031);
			}
		});

		// The content goes into the window only after all listeners are attached.
		dialog.getWindow().setContentView(dialogView);
	}
	
	/**
	 * 关闭Dialog
	 */
	public void dialogDismiss(){
		// Sets the field to null only when the dialog was showing, after which isShowing returns
		// false.
		if(null != dialog && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Dialog是否弹出中
	 */
	public boolean isShowing(){
		if(null == dialog){
			return false;
		}
		return dialog.isShowing();
	}


	/**
	 * Gives empty defaults so that each slider overrides only onProgressChanged;
	 * onStopTrackingTouch forwards to VdsAgent.
	 */
	public abstract class OnSeekBarChange implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			com.growingio.android.sdk.agent.VdsAgent.onStopTrackingTouch(this,seekBar);
		}
	}

	/**
	 * Receives values in the slider ranges: step 1–16, polish 0–16, whiten 0–1 and sharpen 0–1.
	 */
	public interface BeautyControlCallBack {
		public void CloseBeauty(boolean isBeauty);

		public void PolishStep(float polishStep);

		public void PolishFactor(float polishFactor);

		public void WhitenFactor(float whitenFactor);

		public void SharpenFactor(float sharpenFactor);
	}

}
