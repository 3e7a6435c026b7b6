// Stands in for RongCloud IMKit's AsyncImageView: a chat avatar that loads its picture and may be round.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public void setCircle(boolean circle) {
        setOutlineProvider(circle ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : ViewOutlineProvider.BACKGROUND);
        setClipToOutline(circle);
    }

    /** Shows defaultResId (when not 0) until the picture at url, if any, has loaded. */
    public void setAvatar(String url, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            if (defaultResId != 0) setImageResource(defaultResId);
        } else if (defaultResId != 0) {
            Glide.with(getContext()).load(url).placeholder(defaultResId).into(this);
        } else {
            Glide.with(getContext()).load(url).into(this);
        }
    }
}
