/*
 * Turns each press on this layout into its own one-shot Lottie animation. The down branch creates
 * a wrap-content child, and playAnim loads the named asset into it, plays it once and removes it
 * on end. Taps that overlap each get their own view. Up and cancel let the parent intercept again,
 * and every action is consumed.
 */
package lx.travel.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Each touch-down plays a one-shot Lottie animation in a new child view, which is taken out of
 * this layout again when its animation ends.
 */
public class AnimationRelativeLayout extends RelativeLayout {
    /**
     * Points only at the child from the latest touch-down; each earlier child is still hidden and
     * removed by its own listener, which captures the view passed to playAnim.
     */
    LottieAnimationView animationViewVis;
    public AnimationRelativeLayout(Context context) {
        super(context);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
            {
                animationViewVis = new LottieAnimationView(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(animationViewVis,layoutParams);

                playAnim(animationViewVis, "xsptz.json", "images");
            }
                break;
            case MotionEvent.ACTION_UP :
                // Lets the parent intercept later gestures again once this one is released.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }
        // Returning true for every action, down included, keeps this view as the target of the
        // rest of the gesture, so the up and cancel branches are reached at all.
        return true;
    }
    private void playAnim(final LottieAnimationView animationViewVis, String fileName,String imageASsetFolder) {
        animationViewVis.setVisibility(View.VISIBLE);
        animationViewVis.setAnimation(fileName);
        animationViewVis.setImageAssetsFolder(imageASsetFolder);//本地assets里存放图片资源的文件夹名
        animationViewVis.loop(false);
        animationViewVis.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener removes itself so it runs once, and the view is hidden and removed
                // after its single non-looping play.
                animation.removeListener(this);
                animationViewVis.setVisibility(INVISIBLE);
                removeView(animationViewVis);


            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animationViewVis != null) {
                    // Shows the view again when playback starts, matching the hide done at the
                    // end.
                    animationViewVis.setVisibility(VISIBLE);
                }

            }
        });
        // Playback starts only after the listener is attached, so both the start and end callbacks
        // arrive for this play.
        animationViewVis.playAnimation();
    }


}
