/*
 * A FrameLayout that inflates a playback bar and drives a MediaPlayerControl supplied through
 * setMediaPlayer. The bar has a play/pause button, a seek bar scaled 0 to 1000, current and end
 * time labels and a share image. It starts GONE. show() makes it visible and starts a handler loop
 * that refreshes progress about once a second, as long as it is showing, not being dragged and the
 * player is playing. hide() stops that loop. While the user drags the seek bar, only the time
 * label changes; the player seeks on release and the loop restarts. relese() drops the player and
 * most views, after which the null checks turn most calls into no-ops.
 */
package com.obnovan.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.Formatter;
import java.util.Locale;

public class MediaController extends FrameLayout {

	private Context mContext;
	private MediaPlayerControl mPlayer;
	private ImageButton mPlayButton;
	private SeekBar mProgress;
	public TextView mEndTime, mCurrentTime;
	/**
	 * Set by show() and cleared by hide(); the progress loop stops as soon as this is false.
	 */
	private boolean mShowing;
	/**
	 * True between touch start and release, so that automatic refreshes do not move the bar under
	 * the user's finger.
	 */
	private boolean mDragging;
	private View.OnClickListener onClickListener;

	private ImageView imgShare;
	
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	private static final int SHOW_PROGRESS = 2;

	String TAG = MediaController.class.getSimpleName();
	/**
	 * Stored by hide(). doPauseResume() then skips show() on resume while this is true and the bar
	 * is hidden.
	 */
	boolean hideCompletion = false;
	/**
	 * The last seek target in milliseconds, written when a drag is released.
	 */
	long currentProgress = 0l;

	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		boolean canPause();
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControllerView();
	}

	public MediaController(Context context, boolean useFastForward) {
		super(context);
		mContext = context;
		initControllerView();
	}

	public MediaController(Context context) {
		this(context, true);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	private void initControllerView() {
		// The layout is inflated into this view. setMax(1000) below means bar values are
		// thousandths of the duration.
		LayoutInflater.from(mContext).inflate(R.layout.media_controller, this,
				true);
		mPlayButton = (ImageButton) findViewById(R.id.pause);
		if (mPlayButton != null) {
			mPlayButton.requestFocus();
			mPlayButton.setOnClickListener(mPauseListener);
		}
		mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				mProgress.setOnSeekBarChangeListener(mSeekListener);
			}
			mProgress.setMax(1000);
		}
		imgShare = (ImageView) findViewById(R.id.iv_share_v);
		mEndTime = (TextView) findViewById(R.id.time);
		mCurrentTime = (TextView) findViewById(R.id.time_current);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		setVisibility(View.GONE);
	}

	public void setOncliListener(View.OnClickListener onClickListener) {

		// Throws if the layout has no iv_share_v view. The listener is attached to the share image
		// only.
		imgShare.setOnClickListener(onClickListener);
	}

	private void disableUnsupportedButtons() {
		if (mPlayButton != null && mPlayer != null) {
			if (!mPlayer.canPause()) {
				// This only ever disables the button. setEnabled() calls it after enabling so that
				// a player that cannot pause keeps the button off.
				mPlayButton.setEnabled(false);
			}
		}
	}

	public void show() {
		Log.i(TAG, TAG + "mShowing:" + mShowing);
		// The initial refresh and focus happen only on a hidden-to-shown change. The pause icon
		// update and loop restart below run on every call, and removeMessages keeps repeated calls
		// from stacking several loops.
		if (!mShowing) {
			Log.e("lihua", "show-->setProgress");
			setProgress();
			if (mPlayButton != null) {
				mPlayButton.requestFocus();
			}
			disableUnsupportedButtons();
			setVisibility(View.VISIBLE);

			Log.i(TAG, TAG + "visibility");
			mShowing = true;
		}
		Log.i(TAG, TAG + "mShowing:" + mShowing);

		updatePausePlay();
		mHandler.removeMessages(SHOW_PROGRESS);
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void hide(boolean hideCompletion) {
		this.hideCompletion = hideCompletion;
		Log.i(TAG, TAG + "mShowing:" + mShowing);
		if (mShowing) {
			try {
				// Clearing pending ticks stops the loop at once. The mShowing check in the handler
				// would also end it at the next tick.
				mHandler.removeMessages(SHOW_PROGRESS);
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			setVisibility(View.GONE);

			Log.i(TAG, TAG + "hide:");
			mShowing = false;
		}
		Log.i(TAG, TAG + "mShowing:" + mShowing);
	}

	private String stringForTime(long timeMs) {
		long totalSeconds = timeMs/1000;
		long hours = totalSeconds/3600;
		long minutes = totalSeconds / 60 % 60;
		long seconds = totalSeconds % 60;

		// The Formatter appends to the shared builder, so the builder is cleared first. Example:
		// 3725000 ms is 3725 s, which gives "1:02:05"; 65000 ms gives "01:05".
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%01d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	public void setProgress(int position) {
		if (mProgress != null) {
			// The bar moves only for a positive position and a known duration; the label is always
			// updated. Example: 30000 of 120000 ms sets the bar to 250.
			if (position > 0 && mPlayer != null && mPlayer.getDuration() > 0) {
				mProgress.setProgress((int) (1000L * position / mPlayer.getDuration()));
			}
		}
		if (mCurrentTime != null) {
			mCurrentTime.setText(stringForTime(position));
		}
	}

	private long setProgress() {
		// Returning 0 while dragging or with no player makes the handler wait a full 1000 ms.
		if (mPlayer == null || mDragging) {
			return 0;
		}
		long position = mPlayer.getCurrentPosition();// 得到当前位置
		long duration = mPlayer.getDuration();// 得到长度
		if (position > duration) {
			position = duration;
		}
		if (mProgress != null) {

			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				// A value of 0 never resets the bar, so the bar keeps its old value when playback
				// is back at the start.
				if (pos > 0)
					mProgress.setProgress((int) pos);
			}
		}
		if (mEndTime != null) {
			mEndTime.setText(stringForTime(duration));
		}

		if (mCurrentTime != null) {
			// Within the last second, the end label is copied, so this requires mEndTime whenever
			// mCurrentTime is set. When the position is non-zero but the bar still reads 0, the
			// label is left as it was.
			if (duration - position <= 1000) {
				mCurrentTime.setText(mEndTime.getText().toString());
			} else {
				if (position == 0 && mProgress.getProgress() == 0) {
					mCurrentTime.setText("0:00");
				}
				if (position != 0 && mProgress.getProgress() > 0) {
					mCurrentTime.setText(stringForTime(position));
				}
			}

		}
		return position;
	}

	public void updatePausePlay() {
		if (mPlayer != null && mPlayButton != null) {
			if (mPlayer.isPlaying()) {
				mPlayButton.setImageResource(R.drawable.ic_media_pause);
			} else {
				mPlayButton.setImageResource(R.drawable.ic_media_play);
			}
		}
	}

	/**
	 * Toggles playback. When resuming, it shows the bar unless hide(true) hid it.
	 */
	public void doPauseResume() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
				if (!hideCompletion || mShowing)
					show();
			}
			updatePausePlay();
		}
	}

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			doPauseResume();
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			// The delay aligns ticks to whole seconds of playback: at 2300 ms the next tick comes
			// after 700 ms. When any condition fails, the loop ends until show() or a drag release
			// restarts it.
			case SHOW_PROGRESS:
				if (!mDragging && mShowing && mPlayer != null
						&& mPlayer.isPlaying()) {
					pos = setProgress();
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			this.progress = bar.getProgress();
			// Stops ticks so that the drag preview in the label is not overwritten.
			mHandler.removeMessages(SHOW_PROGRESS);
			System.out.println("onStartTrackingTouch_remove");
		}

		// The bar value at touch start, then the last user-set value, kept for
		// onStopTrackingTouch. A drag only updates the label, and the seek happens on release.
		int progress = 0;

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}

			if (mPlayer != null) {
				long duration = mPlayer.getDuration();
				// Example: with a duration of 120000 ms and a bar value of 250, the preview is
				// 30000 ms, shown as "00:30".
				long newposition = (duration * (this.progress = progress)) / 1000L;
				if (newposition > duration)
					newposition = duration;

				if (mCurrentTime != null)
					mCurrentTime.setText(stringForTime((int) newposition));
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			VdsAgent.onStopTrackingTouch(this, bar);
			// This is cleared before setProgress() below so that the refresh is not skipped. A tap
			// without movement seeks to the value captured at touch start.
			mDragging = false;
			Log.e("lihua", "onStopTrackingTouch-->setProgress");
			if (mPlayer != null) {
				long duration = mPlayer.getDuration();
				long newposition = (duration * progress) / 1000L;
				currentProgress = newposition;
				mPlayer.seekTo((int) (newposition));
			}
			setProgress();
			updatePausePlay();

			// Ensure that progress is properly updated in the future.
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	@Override
	public void setEnabled(boolean enabled) {
		if (mPlayButton != null) {
			mPlayButton.setEnabled(enabled);
		}
		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
		// Called after the children are enabled, so a player that cannot pause keeps its button
		// disabled.
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(MediaController.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		// Accessibility services see this class name instead of FrameLayout.
		info.setClassName(MediaController.class.getName());
	}

	/**
	 * After this, the handler loop cannot restart because mPlayer is null, and updatePausePlay()
	 * does nothing. imgShare is not cleared.
	 */
	public void relese() {

		if (mPlayer != null) {
			mPlayer = null;
		}
		if (mProgress != null) {
			mProgress = null;
		}

		if (mEndTime != null) {
			mEndTime = null;
		}
		if (mCurrentTime != null) {
			mCurrentTime = null;
		}
		if (mPlayButton != null) {
			mPlayButton.destroyDrawingCache();
			mPlayButton = null;
		}
	}

}
