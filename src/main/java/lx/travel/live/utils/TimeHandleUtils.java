/*
 * Drives one-second ticks on a java.util.Timer thread and hands each tick to the given Activity's
 * UI thread through a callback. The three-argument constructor runs a countdown, reporting
 * remaining seconds through UpdateTime, then calls over() and TimeIsUp. The two-argument
 * constructor counts elapsed seconds without end and reports them as HH:MM:SS text through
 * UpdateStrTime. Counters are written on the timer thread, and each value is copied into a final
 * local before posting. over() cancels the timer in either mode; the elapsed mode never stops on
 * its own.
 */
package lx.travel.live.utils;

import android.app.Activity;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimeHandleUtils {

    /**
     * Ticks already reported in countdown mode; incremented on the timer thread and reset by
     * over().
     */
    int counttime = 0;

    Timer mTimer = null;
    /**
     * Elapsed seconds in the second mode; starts at 0, so the first report is 00:00:00.
     */
    int clockTime = 0;
    /**
     * The Formatter writes into mFormatBuilder; both are set only by the elapsed-time constructor
     * and stay null in countdown mode.
     */
    Formatter mFormatter ;
    StringBuilder mFormatBuilder ;

    //倒计时
    public TimeHandleUtils(final Activity mActivity,final int Maxtime,  final TimeHandleUtilsCallBack mTimeHandleUtilsCallBack) {
        // With a null Activity nothing is set up and no callback ever fires. With a finishing
        // Activity the Timer is created but nothing is scheduled. Otherwise the first tick runs at
        // once. Maxtime 3 calls TimeIsUp on the fourth tick, about 3 s in; Maxtime 0 or less calls
        // TimeIsUp on the first tick, with no UpdateTime.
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
                            // over() runs on the timer thread before TimeIsUp is posted, so the
                            // timer is already cancelled and isRun false by the time the callback
                            // runs.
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
                        final int remaining = Maxtime - counttime - 1;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(null != mTimeHandleUtilsCallBack) {
                                    mTimeHandleUtilsCallBack.UpdateTime(remaining);
                                }
                            }
                        });
                        // Incremented only after posting, which is why the remaining value is
                        // copied first.
                        counttime+=1;
                    }
                }
            },0,1000);
        }
    }

    //过了多久
    public TimeHandleUtils(final Activity mActivity, final TimeHandleUtilsCallBack mTimeHandleUtilsCallBack) {
        // No Activity check here, unlike the countdown constructor. This task ignores isRun, so
        // ticks go on until over() cancels the timer.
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
                    // Copied before the increment below, since the posted Runnable may run after
                    // clockTime has moved on.
                    final int elapsed = clockTime;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(null != mTimeHandleUtilsCallBack) {
                                mTimeHandleUtilsCallBack.UpdateStrTime(stringForTime(elapsed));
                            }
                        }
                    });
                    clockTime += 1;
                }
            }, 0, 1000);
        }
    }

    /**
     * Takes a count of seconds despite the parameter name: 3725 gives 01:02:05. Hours do not wrap
     * at 24, so 90000 gives 25:00:00. The builder is cleared first because Formatter appends to
     * it; this is only called from the UI-thread Runnable.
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
     * Set false by over() once it cancels a live timer; the countdown task does nothing while it
     * is false, and the elapsed task never reads it.
     */
    boolean isRun = true;

    /**
     * All three callbacks are delivered on the Activity's UI thread; the countdown mode uses
     * TimeIsUp and UpdateTime, the elapsed mode only UpdateStrTime.
     */
    public interface TimeHandleUtilsCallBack{
        public void TimeIsUp();
        public void UpdateTime(int mTime);
        public void UpdateStrTime(String mTime);
    }



    /**
     * Cancelling the Timer stops future ticks of either mode. A second call finds mTimer null and
     * only resets the countdown counter; clockTime is never reset.
     */
    public void over(){
        this.counttime = 0;
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
            isRun = false;
        }
    }




}
