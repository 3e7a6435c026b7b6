/*
 * Click listener that lets through only one click per interval. The first click calls
 * `onClickLimit` and closes a flag. A background thread reopens the flag after `time`
 * milliseconds, or after 500 if `time` is not positive. Clicks that arrive while the flag is
 * closed are dropped.
 */
package lx.travel.live.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

public abstract class OnClickLimitListener implements View.OnClickListener {


    //防止多次按下
    boolean isAllClicked = true;
    int time;//点击间隔时间(毫秒)

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (isAllClicked) {

            isAllClicked = false;

            onClickLimit(v);

            // Each accepted click starts its own sleeping thread, and that thread reopens the gate
            // when the sleep ends or is interrupted.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //间隔时间内不可重复按下按钮,未设置时默认500毫秒
                    try {
                        if(time <= 0)
                            Thread.sleep(500);
                        else
                            Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        isAllClicked = true;
                    }
                    isAllClicked = true;
                }

            });

            thread.start();
        }
    }

    public abstract void onClickLimit(View v);

    /**
     * The value is read when the next accepted click starts its wait; 0 or a negative value means
     * 500 ms.
     */
    public void setTime(int time) {
        this.time = time;
    }
}
