/*
 * Presents a bottom-anchored dialog with two sliders that set volume gain: the first drives the
 * video track's gain and the second the audio track's. Callers hand in both tracks through
 * setVideoTrack and setAudioTrack, then call setDefaultValue to enable or disable each slider row
 * and reset it to 50, and toggle visibility with changeDialog. Both sliders share one change
 * listener that tells them apart by view id and maps progress to a gain of progress/100*4 on the
 * left and right channels. Show and dismiss events are forwarded to an optional listener.
 */
package lx.travel.live.shortvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsVideoTrack;

import lx.travel.live.R;

public class SoundEffectWrap {

    private SeekBar mSeekbarFist;
    private SeekBar mSeekbarSecond;
    private TextView mTvLeftFirst;
    private TextView mTvFirstValue;
    private TextView mTvLeftSecond;
    private TextView mTvSecondValue;
    private Context mContext;
    private Dialog mDialog;
    /**
     * Mode set by the caller; the value 3 makes setDefaultValue enable both rows and reset the
     * video gain, whatever the tracks' current volume is.
     */
    private int mAudioFlag;

    public int getmAudioFlag() {
        return mAudioFlag;
    }

    public void setmAudioFlag(int mAudioFlag) {
        this.mAudioFlag = mAudioFlag;
    }

    /**
     * Optional; when null, the show and dismiss callbacks are skipped.
     */
    private OnDialogShowChangeListener mOnDialogShowChangeListener;
    private NvsVideoTrack mVideoTrack;
    private NvsAudioTrack mAudioTrack;

    public interface OnDialogShowChangeListener {
        void onshow();

        void onDismiss();
    }

    public SoundEffectWrap(Context context) {
        this.mContext = context;
        initDialog();
    }

    /**
     * Runs once from the constructor, so every view field is populated before any public method
     * can be called.
     */
    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.BeautyDialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_sound_effect_seekbar_layout, null);
        mDialog.setContentView(v);
        initDialogView(v);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mOnDialogShowChangeListener != null) {
                    mOnDialogShowChangeListener.onshow();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDialogShowChangeListener != null) {
                    mOnDialogShowChangeListener.onDismiss();
                }
            }
        });
        // If the dialog has no window, the styling below is skipped but the content view and the
        // listeners set above still apply.
        Window window = mDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_anim_styles);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, content height and bottom gravity make the dialog sit as a strip along the
        // bottom edge of the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initDialogView(View view) {
        mSeekbarFist = view.findViewById(R.id.seekbar_fist);
        mSeekbarSecond = view.findViewById(R.id.seekbar_second);
        mTvFirstValue = view.findViewById(R.id.tv_first_value);
        mTvSecondValue = view.findViewById(R.id.tv_second_value);
        mTvLeftFirst = view.findViewById(R.id.tv_left_tv_first);
        mTvLeftSecond = view.findViewById(R.id.tv_left_tv_second);
        // One listener serves both sliders; onProgressChanged tells them apart by view id.
        mSeekbarFist.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekbarSecond.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    //初始化值以及enable
    public void setDefaultValue() {
        // Both tracks must have been set first; otherwise no row is enabled, disabled or reset.
        if (mAudioTrack == null || mVideoTrack == null) {
            return;
        }
        int defaultProgress = 50;

        // A row is enabled only when its track has a non-null gain with a left volume above zero,
        // so a muted track keeps its slider disabled. Setting progress to 50 also fires the shared
        // listener when the value actually changes, which pushes gain 2.0 to the track.
        if (null != mVideoTrack.getVolumeGain() && mVideoTrack.getVolumeGain().leftVolume > 0) {
            setEnable(1, true);
            mTvFirstValue.setText(50 + "");
            mSeekbarFist.setProgress(50);
        } else {
            setEnable(1, false);
        }

        if (null != mAudioTrack.getVolumeGain() && mAudioTrack.getVolumeGain().leftVolume > 0) {
            setEnable(2, true);
            mTvSecondValue.setText(50 + "");
            mSeekbarSecond.setProgress(50);
        } else {
            setEnable(2, false);
        }

        // Mode 3 re-enables both rows even if one was just disabled, and sets the video gain
        // directly: 50/100f*4 = 2.0. The direct call matters because setProgress does not notify
        // the listener when the slider is already at 50.
        if (mAudioFlag == 3) {
            setEnable(3, true);
            mTvFirstValue.setText(50 + "");
            mSeekbarFist.setProgress(50);

            if (mVideoTrack != null) {
                float value = defaultProgress / 100f * 4;
                mVideoTrack.setVolumeGain(value, value);
            }
        }

    }

    /**
     * Flag 1 is the video row, 2 the audio row, 3 both rows; any other value changes nothing.
     */
    private void setEnable(int flag, boolean enable) {

        if (flag == 1) {
            mTvLeftFirst.setEnabled(enable);
            mTvFirstValue.setEnabled(enable);
            mSeekbarFist.setEnabled(enable);
        } else if (flag == 2) {
            mTvLeftSecond.setEnabled(enable);
            mTvSecondValue.setEnabled(enable);
            mSeekbarSecond.setEnabled(enable);
        } else if (flag == 3) {
            mTvLeftFirst.setEnabled(enable);
            mTvFirstValue.setEnabled(enable);
            mSeekbarFist.setEnabled(enable);
            mTvLeftSecond.setEnabled(enable);
            mTvSecondValue.setEnabled(enable);
            mSeekbarSecond.setEnabled(enable);
        }

    }

    public void setVideoTrack(NvsVideoTrack videoTrack) {
        mVideoTrack = videoTrack;
    }

    public void setAudioTrack(NvsAudioTrack audioTrack) {
        mAudioTrack = audioTrack;
    }


    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // Gain scales linearly with progress: 25 gives 1.0, 50 gives 2.0, 100 gives 4.0,
            // applied equally to both channels. Changes apply while the user drags, not only on
            // release.
            int id = seekBar.getId();
            if (id == R.id.seekbar_fist) {
                mTvFirstValue.setText(progress + "");
                if (mVideoTrack != null) {
                    float value = progress / 100f * 4;
                    mVideoTrack.setVolumeGain(value, value);
                }
            } else if (id == R.id.seekbar_second) {
                mTvSecondValue.setText(progress + "");
                if (mAudioTrack != null) {
                    float value = progress / 100f * 4;
                    mAudioTrack.setVolumeGain(value, value);
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only reports the end of the touch to VdsAgent; the volume was already applied in
            // onProgressChanged.
            VdsAgent.onStopTrackingTouch(this, seekBar);
        }
    };

    private void dialogShow() {
        // The isShowing guard keeps a second show request from going out while the dialog is
        // already visible.
        if (mDialog != null && !mDialog.isShowing()) {
            VdsAgent.showDialog(mDialog);
        }
    }

    private void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Dismisses a visible dialog, otherwise shows it.
     */
    public void changeDialog() {
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            dialogDismiss();
        } else {
            dialogShow();
        }
    }

    public void setOnDialogShowChangeListener(OnDialogShowChangeListener listener) {
        this.mOnDialogShowChangeListener = listener;
    }
}
