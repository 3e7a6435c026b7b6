/*
 * A horizontal progress bar that inflates a seekbar and a marker line, places the line one sixth
 * of the screen width from the left, and passes progress, clamped to max, to the seekbar. Setters
 * and the getter synchronise on the instance.
 */
package lx.travel.live.liveRoom.view.userDefined.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import lx.travel.live.R;
import lx.travel.live.mine.view.NoScrollSeekbar;
import lx.travel.live.utils.DeviceInfoUtil;

/**
 * 水平进度条
 */
public class RecordHorizontalProgress extends RelativeLayout {

    // 属性值
    private int max = 150;
    /**
     * Last value given to the seekbar; kept within 0..max by setProgress.
     */
    private int progress;
    private NoScrollSeekbar seekbar;
    private View lineView;

    private LayoutInflater mInflater;
    private Context context;

    public RecordHorizontalProgress(Context context) {
        this(context, null);
    }

    public RecordHorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_record_horizontal_progress, this);
        seekbar = findViewById(R.id.view_seekbar);
        lineView = findViewById(R.id.view_line);
        // On a 1080 px wide screen the left margin becomes 180 px.
        LayoutParams lp = (LayoutParams) lineView.getLayoutParams();
        lp.leftMargin = DeviceInfoUtil.getScreenWidth(context) / 6;
        lineView.setLayoutParams(lp);
    }

    /**
     * Keeps the local max in step with the seekbar so that setProgress clamps against the same
     * limit.
     */
    public synchronized void setMax(int max) {
        this.max = max;
        seekbar.setMax(max);
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，由于考虑多线的问题，需要同步
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // A negative value throws; a value above max is clamped, so with max 150 a progress of 200
        // becomes 150.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            seekbar.setProgress(progress);
        }
    }

    /**
     * Reapplies the one-sixth margin, for example after the screen width has changed.
     */
    public void setMineLine() {
        LayoutParams lp = (LayoutParams) lineView.getLayoutParams();
        lp.leftMargin = DeviceInfoUtil.getScreenWidth(context) / 6;
        lineView.setLayoutParams(lp);
    }
}
