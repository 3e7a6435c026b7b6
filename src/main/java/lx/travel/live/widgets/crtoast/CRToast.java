/*
 * Carries the settings of one notification strip: the activity it shows over, its text and
 * colours, how long it stays, extra top padding and what a tap does. The fields are
 * package-private and read by CRToastManager. The private constructor leaves the Builder as the
 * only way to make one, and each Builder method writes straight into the instance that build
 * returns.
 */
package lx.travel.live.widgets.crtoast;

import android.app.Activity;
import android.graphics.Color;

/**
 * A notification strip shown over the top of an activity (see CRToastManager).
 */
public class CRToast {
    /**
     * The activity whose window receives the strip; CRToastManager skips the toast when this is
     * null or finishing.
     */
    final Activity activity;
    AnimationStyle animationStyle = AnimationStyle.TopToTop;
    String message = "";
    int textColor = Color.WHITE;
    int backgroundColor = 0xfff45f5f;
    /**
     * Milliseconds the strip stays; CRToastManager adds its slide-in time on top.
     */
    long duration = 2000;
    ICRToastTapCallBack tapCallBack;
    int customHeight = 0;
    /**
     * When true, a tap hides the strip at once, after any tap callback has run.
     */
    boolean dismissWithTap = true;
    boolean insideActionBar = false;

    public interface ICRToastTapCallBack {
        /** True when the tap was handled. */
        boolean onTapped();
    }

    private CRToast(Activity activity) {
        this.activity = activity;
    }

    /** Fills a CRToast field by field. */
    public static class Builder {
        private final CRToast toast;

        public Builder(Activity activity) {
            toast = new CRToast(activity);
        }

        public Builder animationStyle(AnimationStyle style) {
            toast.animationStyle = style;
            return this;
        }

        public Builder notificationMessage(String text) {
            toast.message = text;
            return this;
        }

        public Builder setTextColot(int color) {
            toast.textColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            toast.backgroundColor = color;
            return this;
        }

        public Builder duration(long millis) {
            toast.duration = millis;
            return this;
        }

        public Builder onTapped(ICRToastTapCallBack callBack) {
            toast.tapCallBack = callBack;
            return this;
        }

        /** Extra top padding (e.g. the status bar height) above the text. */
        public Builder customHeight(int height) {
            toast.customHeight = height;
            return this;
        }

        public Builder dismissWithTap(boolean dismiss) {
            toast.dismissWithTap = dismiss;
            return this;
        }

        public Builder insideActionBar(boolean inside) {
            toast.insideActionBar = inside;
            return this;
        }

        /**
         * Returns the same instance on every call, so Builder calls made after build still change
         * it.
         */
        public CRToast build() {
            return toast;
        }
    }
}
