package lx.travel.live.lib.fresco;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import lx.travel.live.R;
import lx.travel.live.widgets.ImageViewTopCrop;

/**
 * An ImageView that loads its picture from a url or a resource through Glide.
 */
public class SimpleImageView extends ImageView {

    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the url with the default picture while loading and on failure. */
    public void setImageUrl(String url) {
        load(url, R.drawable.default_image);
    }

    /** Loads the url, with the default picture only when isDefaultImg. */
    public void setImageUrl(String url, boolean isDefaultImg) {
        load(url, isDefaultImg ? R.drawable.default_image : 0);
    }

    /** Loads the url with defaultRes while loading and on failure; an empty url shows defaultRes. */
    public void setImageUrl(String url, int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            if (defaultRes != 0) {
                setImageResource(defaultRes);
            }
            return;
        }
        load(url, defaultRes);
    }

    public void setImageUrlDefault(String url, int defaultRes) {
        setImageUrl(url, defaultRes);
    }

    /** Loads the url into the view over a plain background colour (0: none). */
    public void setImageColorUrl(SimpleImageView view, String url, int colorRes) {
        if (colorRes != 0) {
            view.setBackgroundColor(getResources().getColor(colorRes));
        }
        if (!TextUtils.isEmpty(url)) {
            view.load(url, 0);
        }
    }

    /** Loads the url; the callback runs once the picture is shown. */
    public void setImageUrl(String url, final ImageViewTopCrop.LoadFinishCallBack callBack) {
        if (isGone()) {
            return;
        }
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .into(new GlideDrawableImageViewTarget(this) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        if (callBack != null) {
                            callBack.loadFinish();
                        }
                    }
                });
    }

    public void setImageUrl(int resId) {
        if (isGone()) {
            return;
        }
        Glide.with(getContext()).load(resId).dontAnimate().into(this);
    }

    /** A user's photo, with the default head picture. */
    public void setPhotoImageUrl(String url) {
        load(url, R.drawable.default_head);
    }

    protected void load(String url, int defaultRes) {
        if (isGone()) {
            return;
        }
        DrawableTypeRequest<String> request = Glide.with(getContext()).load(url);
        if (defaultRes != 0) {
            request.placeholder(defaultRes);
            request.error(defaultRes);
        }
        request.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(this);
    }

    /** A finishing screen starts no more loads. */
    private boolean isGone() {
        Context context = getContext();
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
