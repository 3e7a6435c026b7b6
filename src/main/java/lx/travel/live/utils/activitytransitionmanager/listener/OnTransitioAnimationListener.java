/*
 * Callback contract for a transition animation: whole-transition start and end events, plus
 * per-view start, end, repeat and cancel events that carry the view and its Animator.
 */
package lx.travel.live.utils.activitytransitionmanager.listener;

import android.animation.Animator;
import android.view.View;

public interface OnTransitioAnimationListener {
    void onAnimationStart();

    void onViewAnimationStart(View view, Animator animation);

    void onViewAnimationEnd(View view, Animator animation);

    void onViewAnimationRepeat(View view, Animator animation);

    void onViewAnimationCancel(View view, Animator animation);

    void onAnimationEnd(Animator animation);
}
