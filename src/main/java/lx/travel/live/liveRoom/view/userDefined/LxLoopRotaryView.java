/*
 * A carousel that spins automatically for a set total time and then halts on a target item,
 * telling a listener when a draw ends. startRoating records the start time, clears isStop and
 * turns auto rotation on. The base view then fires the item-selected callback on each step. While
 * the carousel is running, that callback calls rotationTimeHandle, which lengthens the step time
 * near the end and sets isStop once the total time has passed. From then on, the first selection
 * whose view id matches the target turns auto rotation off and, during a draw, calls the listener.
 */
package lx.travel.live.liveRoom.view.userDefined;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalong.library.listener.OnItemSelectedListener;
import com.dalong.library.view.LoopRotarySwitchView;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class LxLoopRotaryView extends LoopRotarySwitchView {

    /**
     * Called from the selection callback only while isLotterying is true, at the moment rotation
     * halts on the target.
     */
    private LotteryStopListener listener;

    /**
     * Cleared by startRoating and set again by rotationTimeHandle when the total time has passed;
     * only while it is true can a selection stop the carousel.
     */
    private boolean isStop = true;

    /**
     * Target index given by the caller; the view actually compared is the one before it, wrapping
     * around (see getSelectViewPosition).
     */
    private int mSelectPosition = 0;

    /** Set by DialogLottery while a draw is running; the stop listener is told only then. */
    private boolean isLotterying;

    /**
     * Total spin time in ms (10 s by default), the base step time handed to setAutoRotationTime,
     * and the timestamp taken at start.
     */
    private long mRoatingTotalTime = 10 * 1000;
    private long mInitAutoRotationTime = 100;
    private long mInitSysTime = 0;

    public LxLoopRotaryView(Context context) {
        super(context);
        init();
    }

    public LxLoopRotaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LxLoopRotaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(LotteryStopListener listener) {
        this.listener = listener;
    }

    public interface LotteryStopListener {
        void stopLotteryListener();
    }

    private void init() {
        setLoopRotationX(0).setLoopRotationZ(90).setR(150).setAutoScrollDirection(AutoScrollDirection.left);
        //添加item选中监听
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void selected(int position, View view) {
                // Checks elapsed time on every step while running, so slowing down and stopping
                // follow the step callbacks rather than a separate timer.
                if (!isStop) {
                    rotationTimeHandle();
                }

                List<View> views = getViews();
                int selectPositionNew = getSelectViewPosition();
                if (views != null && !views.isEmpty() && selectPositionNew >= 0) {
                    // isStop is read after rotationTimeHandle, so the step that reaches the total
                    // time can already stop the carousel if its view matches the target's id.
                    if (isStop && views.get(selectPositionNew).getId() == view.getId()) {
                        Log.e("Vivian", "------isStop-----" + isStop);
                        setAutoRotation(false);
                        if (isLotterying)
                            listener.stopLotteryListener();
                    }
                }
            }
        });
    }

    // 开始滚动
    public void startRoating() {
        // Ignored while already rotating, so a second call does not reset the start time.
        if (!isAutoRotation()) {
            mInitSysTime = System.currentTimeMillis();
            isStop = false;
            setAutoRotationTime(mInitAutoRotationTime);
            setAutoRotation(true);
        }
    }

    private int getSelectViewPosition() {
        int selectPositionNew = -1;
        List<View> views = getViews();
        if (views != null && !views.isEmpty()) {
            // With 8 views, mSelectPosition 3 gives index 2, and mSelectPosition 0 gives -1, which
            // wraps to 7.
            selectPositionNew = mSelectPosition - 1;
            if (selectPositionNew < 0) {
                selectPositionNew += views.size();
            }
        }
        return selectPositionNew;
    }

    public void rotationTimeHandle() {
        long rotationTime = System.currentTimeMillis() - mInitSysTime;

        // With the default 10000 ms total, an elapsed 7500 ms falls in the first slowing band and
        // sets the step to base + 100 (200 ms). At 10000 ms or more only isStop is set, and
        // rotation continues until the target comes round.
        if (rotationTime >= mRoatingTotalTime) {
            isStop = true;
        } else if (rotationTime >= mRoatingTotalTime - 3000) {
            setAutoRotationTime(mInitAutoRotationTime + 100);
        } else if (rotationTime >= mRoatingTotalTime - 2000) {
            setAutoRotationTime(mInitAutoRotationTime + 400);
        } else if (rotationTime >= mRoatingTotalTime - 1000) {
            setAutoRotationTime(mInitAutoRotationTime + 500);
        }
    }

    public void setInitAutoRotationTime(long autoRotationTime) {
        // Applied to the view immediately as well as stored for the next startRoating.
        this.mInitAutoRotationTime = autoRotationTime;
        setAutoRotationTime(mInitAutoRotationTime);
    }

    public void setLotteryState(boolean isLotterying) {
        this.isLotterying = isLotterying;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    public long getRoatingTotalTime() {
        return mRoatingTotalTime;
    }

    public void setRoatingTotalTime(long roatingTotalTime) {
        this.mRoatingTotalTime = roatingTotalTime;
    }

}
