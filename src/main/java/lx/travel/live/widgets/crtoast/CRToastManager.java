/*
 * Keeps a static queue of toasts and shows them one at a time. show enqueues a toast and starts
 * the chain when nothing is showing. showNext builds a TextView for the head of the queue, adds it
 * at the top of the decor view, slides it in and schedules its dismissal on a main-looper Handler.
 * Dismissal slides the strip up, removes it and calls showNext again, which clears sShowing once
 * the queue is empty.
 */
package lx.travel.live.widgets.crtoast;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Shows CRToasts one after another at the top of their activity's window.
 */
public class CRToastManager {
    private static final long ANIM_DURATION = 250;
    private static final LinkedList<CRToast> sQueue = new LinkedList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sShowing = false;

    public static void show(CRToast toast) {
        sQueue.add(toast);
        if (!sShowing) {
            showNext();
        }
    }

    private static void showNext() {
        final CRToast toast = sQueue.poll();
        if (toast == null) {
            sShowing = false;
            return;
        }
        // Toasts whose activity is missing or finishing are dropped and the next one is tried, so
        // a stale entry does not stall the queue.
        if (toast.activity == null || toast.activity.isFinishing()) {
            showNext();
            return;
        }
        sShowing = true;
        final ViewGroup decor = (ViewGroup) toast.activity.getWindow().getDecorView();
        final TextView view = new TextView(toast.activity);
        view.setText(toast.message);
        view.setTextColor(toast.textColor);
        view.setBackgroundColor(toast.backgroundColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        int pad = (int) (10 * toast.activity.getResources().getDisplayMetrics().density);
        // customHeight only adds to the top padding, leaving room such as the status bar above the
        // text.
        view.setPadding(pad, toast.customHeight + pad, pad, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                // Slides up by the strip's own height; the end action removes it and starts the
                // next toast, so sShowing stays true in between.
                view.animate().translationY(-view.getHeight()).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(view);
                        showNext();
                    }
                }).start();
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toast.tapCallBack != null) {
                    toast.tapCallBack.onTapped();
                }
                if (toast.dismissWithTap) {
                    // Removing the timed dismissal before running it keeps the same strip from
                    // sliding out twice and calling showNext twice.
                    sHandler.removeCallbacks(dismiss);
                    dismiss.run();
                }
            }
        });
        decor.addView(view, lp);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that the height is known after layout: the strip starts just above the
                // top edge and slides down to 0.
                view.setTranslationY(-view.getHeight());
                view.animate().translationY(0).setDuration(ANIM_DURATION).start();
            }
        });
        // The delay includes the slide-in: with the default 2000 ms, the slide-out starts 2250 ms
        // after the strip is added.
        sHandler.postDelayed(dismiss, toast.duration + ANIM_DURATION);
    }
}
