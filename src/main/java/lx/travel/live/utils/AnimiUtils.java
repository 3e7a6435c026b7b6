/*
 * Factory helpers for view animations. Three methods build view Animation objects (scale about the
 * view's centre, alpha, and translation) without starting them. Three others build AnimatorSets
 * that drive the scaleX, scaleY and alpha properties of a given view. playAnimatorScaleout and
 * playAnimatorScale start their set at once, while playScaleAlpha returns an unstarted set. No
 * state is kept between calls.
 */
package lx.travel.live.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimiUtils {

    /**
     * Scales both axes from minF to maxF about the view's centre, since both pivots are 0.5
     * relative to the view itself. For example, minF 0.5 and maxF 1 grow the view from half size
     * to full size. With fillAfter true, the final scale stays after the animation ends.
     */
    public static Animation getScale(
            int durationMiles, float minF, float maxF, boolean fillAfter) {
        Animation animation = new ScaleAnimation(minF, maxF, minF,
                maxF, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMiles);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    public static Animation getAlpha(
            int durationMiles, float minF, float maxF, boolean fillAfter) {
        // Alpha runs from minF to maxF, where 0 is fully transparent and 1 is fully opaque.
        Animation animation = new AlphaAnimation(minF, maxF);
        animation.setDuration(durationMiles);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    public static TranslateAnimation getTrans(
            int durationMiles, float fromXDelta, float toXDelta, float formYDelta, float toYDelta) {
        // This constructor treats the deltas as absolute pixel offsets from the view's laid-out
        // position.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, formYDelta, toYDelta);
        animation.setDuration(durationMiles);
        // Without fill-after, the view snaps back to its original place when the animation ends.
        // The interpolator eases in and out.
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }

    /**
     * Both axes get their own bounce interpolator and the same duration. The set is started before
     * it is returned, so callers use the result for cancelling or adding listeners, not for
     * starting.
     */
    public static AnimatorSet playAnimatorScaleout(View view,int durationMiles, float minSF, float maxSF){
        // 开启出场动画
        ValueAnimator carAnimatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, minSF, maxSF);
        carAnimatorX.setDuration(durationMiles);
        carAnimatorX.setInterpolator(new BounceInterpolator());
        ValueAnimator carAnimatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, minSF, maxSF);
        carAnimatorY.setDuration(durationMiles);
        carAnimatorY.setInterpolator(new BounceInterpolator());
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(carAnimatorX, carAnimatorY);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 动画分解
     * @param view
     * @param startSF
     * @param endSF
     * @param startA
     * @param endA
     * @param duration
     * @param count
     * @return
     */
    public static AnimatorSet playScaleAlpha(View view,
                                        Float startSF,
                                        Float endSF,
                                        Float startA,
                                        Float endA,
                                        int duration,int count){
        // The Float arguments are unboxed here, so a null one throws.
        ValueAnimator carAnimatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, startSF, endSF);
        carAnimatorX.setDuration(duration);
        // count is the number of extra repeats for each animator. All three share it and the
        // duration, so they stay in step.
        carAnimatorX.setRepeatCount(count);
        ValueAnimator carAnimatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, startSF, endSF);
        carAnimatorY.setDuration(duration);
        carAnimatorY.setRepeatCount(count);
        // Alpha is set right away, so the view shows startA even before the returned set is
        // started.
        view.setAlpha(startA);
        ValueAnimator animatorA = ObjectAnimator.ofFloat(view, View.ALPHA,startA, endA);
        animatorA.setRepeatCount(count);
        animatorA.setDuration(duration);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(carAnimatorX, carAnimatorY,animatorA);
        // Returned unstarted; the caller must call start.
        return animatorSet;
    }

    public static AnimatorSet playAnimatorScale(View view,int durationMiles,
                                                float minF, float maxF) {
        // 开启入场动画
        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X,
                minF, maxF);
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y,
                minF, maxF);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        // The duration is set on the set, which applies it to both children. No interpolator is
        // given, so the default one is used.
        animatorSet.setDuration(durationMiles);
        animatorSet.start();
        return animatorSet;
    }

}
