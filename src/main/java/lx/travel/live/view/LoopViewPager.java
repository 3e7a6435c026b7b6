/*
 * A ViewPager that can advance itself one page at a time on a timer, and pauses that timer while
 * the user touches it. A Handler message drives each step and reschedules itself while
 * auto-looping is on. Touch events cancel pending messages and restart the delay on release. When
 * a LoopVPAdapter is set, the adapter is linked back to this pager so it can jump the pager to a
 * centered start page.
 */
package lx.travel.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {

    private boolean isAutoLoop = false;
    private long delayTime = 2000;
    public static final int HANDLER_MSG_CODE = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, normally
     * the main thread, so page changes run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == HANDLER_MSG_CODE){

                LoopVPAdapter loopVPAdapter = null;
                if(getAdapter() != null ){
                    if(getAdapter() instanceof LoopVPAdapter){
                        loopVPAdapter = (LoopVPAdapter) getAdapter();
                    }
                }

                if(loopVPAdapter == null){
                    return;
                }

                if(mHandler != null && isAutoLoop){
                    // The next step is queued before this one moves the page, which keeps the
                    // interval steady.
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_CODE,delayTime);
                    setCurrentItem(getCurrentItem() + 1);
                    // Near the end of the page range, the pager jumps back to the middle without
                    // animation; with 100 pages and 3 items, page 99 and page 48 both show real
                    // index 0.
                    if(getCurrentItem() == (loopVPAdapter.getBANNER_MAX_VALUE() -1)){
                        loopVPAdapter.setInitPosition();
                    }
                }
            }
        }
    };

    public LoopViewPager(@NonNull Context context) {
        super(context);
    }

    public LoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoLoop(long delayTime){
        this.delayTime = delayTime;
        this.isAutoLoop = true;
        if(mHandler != null){
            // Clearing pending messages first keeps repeated calls from running several timers at
            // once.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_CODE,delayTime);
        }
    }

    public void stopAutoLoop(){
        this.isAutoLoop = false;
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(getParent() != null){
            // Keeps parents such as scrolling containers from taking over the swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(mHandler != null){
                    mHandler.removeCallbacksAndMessages(null);
                }
                break;
            case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release, the full delay restarts only if auto-looping was started and not
                    // stopped.
                    if(mHandler != null && isAutoLoop){
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_CODE,delayTime);
                    }
                    break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        if(adapter == null || adapter instanceof LoopVPAdapter == false){
            return;
        }
        ((LoopVPAdapter)adapter).setLoopViewPager(this);
    }
}
