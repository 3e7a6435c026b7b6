/*
 * Layout that turns taps into debounced onClick calls, and a long press into a down/up pair, for
 * OnCustomClickListener. init wires three listeners on the view itself. The click listener filters
 * taps through isFastClick. The long-click listener sets isLongClicking and consumes the press.
 * The touch listener never consumes events; it sends onLongClickUp when the finger lifts, or the
 * gesture is cancelled, after a long press.
 */
package lx.travel.live.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;

public class CustomClickView extends RelativeLayout {

    private OnCustomClickListener mOnCustomClickListener;
    /**
     * Static, so the 1000 ms window is shared by every CustomClickView and by any other caller of
     * isFastClick.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;
    private boolean isLongClicking;
    public CustomClickView(Context context) {
        super(context);
        init();
    }

    public CustomClickView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public CustomClickView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }


    public void setOnCustomClickListener(OnCustomClickListener listener) {
        mOnCustomClickListener = listener;
    }

    public interface OnCustomClickListener {
        void onClick();
        void onLongClickDown();
        void onLongClickUp();
    }

    /**
     * 防快速点击
     * @return
     */
    public static boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - lastClickTime;
        boolean isFastClick = intervalTime < MIN_DELAY_TIME;
        // The time is stored even when a click is rejected, so the window restarts. Taps at 0, 600
        // and 1200 ms let only the first through; the next one passes at 2200 ms or later. The
        // very first call passes because lastClickTime starts at 0.
        lastClickTime = nowTime;
        return isFastClick;
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!isFastClick()) {
                    if (mOnCustomClickListener != null) {
                        mOnCustomClickListener.onClick();
                    }
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClicking = true;
                if (mOnCustomClickListener != null) {
                    mOnCustomClickListener.onLongClickDown();
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isLongClicking) {
                            if (mOnCustomClickListener != null) {
                                mOnCustomClickListener.onLongClickUp();
                            }
                        }
                        isLongClicking = false;
                        break;
                }
                // Returning false lets the view's own click and long-click handling see every
                // event.
                return false;
            }
        });
    }

    /**
     * Lets outside code clear the flag, so the next release sends no onLongClickUp.
     */
    public void setLongClicking(boolean isLongClicking) {
        this.isLongClicking = isLongClicking;
    }
}
