/*
 * Keeps one shared manager per activity, and getInstance replaces it when a different activity
 * asks. animateFormerViewToLatterView waits for the view's next pre-draw and removes its own
 * listener. It then runs scale and fade together for 300 ms and reports start, cancel and end to
 * the listener set beforehand.
 */
package lx.travel.live.utils.activitytransitionmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import lx.travel.live.R;
import lx.travel.live.utils.activitytransitionmanager.listener.OnTransitioAnimationListener;

/**
 * Entry animation of a screen's shared picture: the view grows from the middle of the screen to
 * its place while it fades in. The listener hears the start and the end.
 */
public class ActivityTransitionManager {
    private static final long DURATION = 300;
    /**
     * Only one instance lives at a time, so switching activities drops the previous manager
     * together with its listener.
     */
    private static ActivityTransitionManager instance;

    private Activity mActivity;
    private OnTransitioAnimationListener mListener;

    public static synchronized ActivityTransitionManager getInstance(Activity activity) {
        // Activities are compared by identity, so a new activity gets a fresh manager with no
        // listener.
        if (instance == null || instance.mActivity != activity) {
            instance = new ActivityTransitionManager();
            instance.mActivity = activity;
        }
        return instance;
    }

    /** The view tag key under which a screen marks its shared views. */
    public static int getTagKey() {
        return R.id.activity_transition_tag;
    }

    public void setOnTransitioAnimationListener(OnTransitioAnimationListener listener) {
        mListener = listener;
    }

    /** Animates the view once it has been laid out. */
    public void animateFormerViewToLatterView(final View latterView) {
        latterView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the animation starts only once and not on every
                // later frame.
                latterView.getViewTreeObserver().removeOnPreDrawListener(this);
                start(latterView);
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }

    private void start(final View view) {
        AnimatorSet set = new AnimatorSet();
        // All three run together, from 30 % size and full transparency to full size and opacity.
        // Scaling uses the view's pivot, which is its centre by default.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both listener calls are skipped when no listener is set. On start the overall
                // callback fires before the per-view one; on end the per-view callback comes
                // first.
                if (mListener != null) {
                    mListener.onAnimationStart();
                    mListener.onViewAnimationStart(view, animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mListener != null) {
                    mListener.onViewAnimationCancel(view, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onViewAnimationEnd(view, animation);
                    mListener.onAnimationEnd(animation);
                }
            }
        });
        set.start();
    }
}
