package lx.travel.live.widgets.crtoast;

import android.app.Activity;
import android.graphics.Color;

/**
 * A notification strip shown over the top of an activity (see CRToastManager).
 */
public class CRToast {
    final Activity activity;
    final AnimationStyle animationStyle;
    final String message;
    final int textColor;
    final int backgroundColor;
    final long duration;
    final ICRToastTapCallBack tapCallBack;
    final int customHeight;
    final boolean dismissWithTap;
    final boolean insideActionBar;

    public interface ICRToastTapCallBack {
        /** True when the tap was handled. */
        boolean onTapped();
    }

    private CRToast(Builder b) {
        activity = b.activity;
        animationStyle = b.animationStyle;
        message = b.message;
        textColor = b.textColor;
        backgroundColor = b.backgroundColor;
        duration = b.duration;
        tapCallBack = b.tapCallBack;
        customHeight = b.customHeight;
        dismissWithTap = b.dismissWithTap;
        insideActionBar = b.insideActionBar;
    }

    public static class Builder {
        private final Activity activity;
        private AnimationStyle animationStyle = AnimationStyle.TopToTop;
        private String message = "";
        private int textColor = Color.WHITE;
        private int backgroundColor = 0xfff45f5f;
        private long duration = 2000;
        private ICRToastTapCallBack tapCallBack;
        private int customHeight = 0;
        private boolean dismissWithTap = true;
        private boolean insideActionBar = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder animationStyle(AnimationStyle style) {
            animationStyle = style;
            return this;
        }

        public Builder notificationMessage(String text) {
            message = text;
            return this;
        }

        public Builder setTextColot(int color) {
            textColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder duration(long millis) {
            duration = millis;
            return this;
        }

        public Builder onTapped(ICRToastTapCallBack callBack) {
            tapCallBack = callBack;
            return this;
        }

        /** Extra top padding (e.g. the status bar height) above the text. */
        public Builder customHeight(int height) {
            customHeight = height;
            return this;
        }

        public Builder dismissWithTap(boolean dismiss) {
            dismissWithTap = dismiss;
            return this;
        }

        public Builder insideActionBar(boolean inside) {
            insideActionBar = inside;
            return this;
        }

        public CRToast build() {
            return new CRToast(this);
        }
    }
}
