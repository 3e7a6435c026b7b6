package lx.travel.live.lib.fresco;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

import lx.travel.live.lib.glide.BlurTransformation;

/**
 * Static image loads through Glide.
 */
public class ImageLoader {

    /** Reloads a (local) picture, skipping the caches so a rewritten file shows anew. */
    public static void reLoadImageWithSize(SimpleImageView view, String url) {
        if (view == null || isFinishing(view.getContext())) {
            return;
        }
        Glide.with(view.getContext()).load(url).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(view);
    }

    /** Decodes the picture at width x height and hands the bitmap to the target. */
    public static void reLoadSizeImageBitmap(Context context, String url, int width, int height, SimpleTarget<Bitmap> target) {
        if (isFinishing(context)) {
            return;
        }
        Glide.with(context).load(url).asBitmap().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height).into(target);
    }

    /** Shows the picture blurred, as a background. */
    public static void LoadImageFuzzy(Context context, ImageView view, String url) {
        if (view == null || isFinishing(context)) {
            return;
        }
        Glide.with(context).load(url).bitmapTransform(new BlurTransformation(context)).dontAnimate().into(view);
    }

    private static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
