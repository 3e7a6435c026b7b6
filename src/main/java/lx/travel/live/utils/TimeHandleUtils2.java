/*
 * Runs the same one-second Timer logic as TimeHandleUtils, but listeners have to implement this
 * class's own nested callback interface. The three-argument constructor counts down from Maxtime,
 * posting remaining seconds to UpdateTime, and finally calls over() and TimeIsUp. The two-argument
 * constructor counts up forever, posting HH:MM:SS strings to UpdateStrTime. Ticks run on the Timer
 * thread and callbacks on the Activity's UI thread, each given a value copied before the counter
 * moves. Only over() stops the elapsed mode.
 */
package lx.travel.live.utils;

import android.app.Activity;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimeHandleUtils2 {

    /**
     * Number of countdown ticks reported so far; bumped on the timer thread, zeroed by over().
     */
    int counttime = 0;

    Timer mTimer = null;
    /**
     * Seconds counted by the elapsed mode, starting at 0 so the first string is 00:00:00.
     */
    int clockTime = 0;
    /**
     * Only the elapsed-time constructor creates the Formatter and its builder; in countdown mode
     * both remain null.
     */
    Formatter mFormatter ;
    StringBuilder mFormatBuilder ;

    //倒计时
    public TimeHandleUtils2(final Activity mActivity, final int Maxtime, final TimeHandleUtilsCallBack mTimeHandleUtilsCallBack) {
        // A null Activity leaves everything unset, so no callback fires. A finishing Activity gets
        // a Timer but no task. Otherwise ticks start immediately: with Maxtime 3, UpdateTime gets
        // 2, 1, 0 and TimeIsUp follows on the fourth tick. Maxtime 0 or below goes straight to
        // TimeIsUp on the first tick.
        if(mActivity == null){
            return;
        }
        this.mActivity = mActivity;
        this.counttime = 0;
        if(mTimer == null){
            mTimer = new Timer();
        }
        if(mTimer != null){
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(isRun){
                        if (counttime >= Maxtime){
                            // Cancels the timer on this timer thread before the UI callback is
                            // posted, so TimeIsUp always sees a stopped timer.
                            over();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(null != mTimeHandleUtilsCallBack) {
                                        mTimeHandleUtilsCallBack.TimeIsUp();
                                    }
                                }
                            });
                            return;
                        }
                        // Seconds left after this tick: a Maxtime of 3 gives 2, 1, 0.
                        final int remainTime = Maxtime - counttime - 1;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(null != mTimeHandleUtilsCallBack) {
                                    mTimeHandleUtilsCallBack.UpdateTime(remainTime);
                                }
                            }
                        });
                        // Bumped after the post, which is why remainTime is captured beforehand.
                        counttime+=1;
                    }
                }
            },0,1000);
        }
    }

    //过了多久
    public TimeHandleUtils2(final Activity mActivity, final TimeHandleUtilsCallBack mTimeHandleUtilsCallBack) {
        // Unlike the countdown constructor, the Activity is not checked. The task never looks at
        // isRun, so it keeps ticking until over() cancels the Timer.
        this.mActivity = mActivity;
        if(mTimer == null){
            mTimer = new Timer();
        }
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if(mTimer != null){
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Captured before clockTime is incremented, because the UI Runnable may run
                    // after the next increment.
                    final int shownTime = clockTime;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(null != mTimeHandleUtilsCallBack) {
                                mTimeHandleUtilsCallBack.UpdateStrTime(stringForTime(shownTime));
                            }
                        }
                    });
                    clockTime += 1;
                }
            }, 0, 1000);
        }
    }

    /**
     * The argument is a count of seconds, whatever its name says: 3725 gives 01:02:05, and hours
     * keep growing past 24, so 90000 gives 25:00:00. The builder is emptied first because
     * Formatter appends; the only caller is the UI-thread Runnable.
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = timeMs;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 3600);
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }



    Activity mActivity;

    /**
     * over() sets this false when it cancels a live timer; only the countdown task checks it.
     */
    boolean isRun = true;



    /**
     * Cancels any live Timer and resets the countdown counter. Calling it again only resets the
     * counter, and clockTime is never reset.
     */
    public void over(){
        this.counttime = 0;
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
            isRun = false;
        }
    }


    /**
     * The countdown mode calls TimeIsUp and UpdateTime, the elapsed mode only UpdateStrTime; every
     * call arrives on the Activity's UI thread.
     */
    public interface TimeHandleUtilsCallBack{
        public void TimeIsUp();
        public void UpdateTime(int mTime);
        public void UpdateStrTime(String mTime);
    }




}
