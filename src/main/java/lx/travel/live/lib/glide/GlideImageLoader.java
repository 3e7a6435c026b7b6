/*
 * Static entry points that turn a URL, resource id or byte array into a Glide request for an
 * ImageView. The short overloads fill in default drawables and delegate to full-parameter methods.
 * Those methods take the view's context, skip the load for a finishing or destroyed Activity, add
 * placeholder and error drawables when their ids are nonzero, and start the request. The display
 * family caches on disk and shows a tenth-size thumbnail first, while the displayCircleImg family
 * crops to a circle through GlideCircleTransform. A null view is ignored by display but rejected
 * with an exception by displayCircleImg.
 */
package lx.travel.live.lib.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;

/**
 * Static helpers around Glide. Each loader returns early for a finishing or destroyed Activity so
 * no request starts on a closing screen.
 */
public class GlideImageLoader {

    /**
     * true uses default_image as both placeholder and error image; false passes 0, which the
     * four-argument overload reads as no placeholder and no error image.
     */
    public static void display(ImageView imageView, String url, boolean isDefaultImg) {
        if (isDefaultImg) {
            display(imageView, url, R.drawable.default_image, R.drawable.default_image);
        } else {
            display(imageView, url, 0, 0);
        }
    }

    public static void display(ImageView imageView, String url) {
        display(imageView, url, R.drawable.default_image, R.drawable.default_image);
    }

    /**
     * Loads through the application context, so the request is tied to no Activity and has no
     * finishing-or-destroyed check. Each call builds a new BlurTransformation.
     */
    public static void displayBlur(ImageView imageView, byte[] images) {
        Glide.with(ThisApplication.getInstance())
                .load(images)
                .dontAnimate()
                .error(R.drawable.default_image)
                .bitmapTransform(new BlurTransformation(ThisApplication.getInstance()))
                .into(imageView);
    }

    /**
     * res reaches the five-argument overload as its size, so the image is loaded at res by res
     * pixels; for example 120 gives a 120 by 120 load.
     */
    public static void display(ImageView imageView, String url, int res) {
        display(imageView, url, R.drawable.default_image, R.drawable.default_image, res);
    }

    /**
     * res serves as both placeholder and error drawable, and 0 sets neither.
     */
    public static void displaySetDefault(ImageView imageView, String url, int res) {
        display(imageView, url, res, res);
    }

    public static void display(ImageView imageView, String url, int defaultImg, int errorImg) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Returns when the Activity is finishing or destroyed, as the other overloads do.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Off the main thread this overload does nothing and raises no error; the overloads that
        // do not delegate here have no such check.
        if (Util.isOnMainThread()) {
            DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
            if (defaultImg != 0) {
                drawableTypeRequest.placeholder(defaultImg);
            }
            if (errorImg != 0) {
                drawableTypeRequest.error(errorImg);
            }
            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
            // thumbnail(0.1f) shows a load at a tenth of the target size until the full image
            // arrives. dontAnimate comes after crossFade and replaces it, so the image appears
            // without animation.
            drawableTypeRequest
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .crossFade()
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Loads a resource id with the same caching and thumbnail chain, but with no placeholder, no
     * error image and no main-thread check.
     */
    public static void display(ImageView imageView, int res) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        DrawableTypeRequest<Integer> drawableTypeRequest = Glide.with(context).load(res);
        drawableTypeRequest
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .crossFade()
                .dontAnimate()
                .into(imageView);
    }


    /**
     * imageView only supplies the context and the lifecycle check. The result goes to imageTarget,
     * and the view itself is not updated unless that target does so.
     */
    public static void display(ImageView imageView, String url, int defaultImg, int errorImg, SimpleTarget imageTarget) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        DrawableTypeRequest drawableTypeRequest = Glide.with(context).load(url);
        if (defaultImg != 0) {
            drawableTypeRequest.placeholder(defaultImg);
        }
        if (errorImg != 0) {
            drawableTypeRequest.error(errorImg);
        }
        drawableTypeRequest
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .crossFade()
                .dontAnimate()
                .into(imageTarget);
    }

    /**
     * Same chain as the four-argument overload plus override(size, size), which asks Glide for a
     * square size by size result instead of the view's measured size. There is no main-thread
     * check.
     */
    public static void display(ImageView imageView, String url, int defaultImg, int errorImg, int size) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
        if (defaultImg != 0) {
            drawableTypeRequest.placeholder(defaultImg);
        }
        if (errorImg != 0) {
            drawableTypeRequest.error(errorImg);
        }
        drawableTypeRequest
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .crossFade()
                .dontAnimate()
                .override(size, size).into(imageView);
    }


    /**
     * true uses default_head for placeholder and error; false passes 0 for neither.
     */
    public static void displayCircleImg(ImageView imageView, String url, boolean isDefaultImg) {
        if (isDefaultImg) {
            displayCircleImg(imageView, url, R.drawable.default_head, R.drawable.default_head);
        } else {
            displayCircleImg(imageView, url, 0, 0);
        }
    }

    public static void displayCircleImg(ImageView imageView, String url) {
        displayCircleImg(imageView, url, R.drawable.default_head, R.drawable.default_head);
    }

    /**
     * A null view throws IllegalArgumentException here, unlike display, which returns silently. No
     * disk cache strategy or thumbnail is set, so Glide's defaults apply, and GlideCircleTransform
     * is built from the view's context.
     */
    public static void displayCircleImg(ImageView imageView, String url, int defaultImg, int errorImg) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
        if (defaultImg != 0) {
            drawableTypeRequest.placeholder(defaultImg);
        }
        if (errorImg != 0) {
            drawableTypeRequest.error(errorImg);
        }
        drawableTypeRequest.transform(new GlideCircleTransform(imageView.getContext())).into(imageView);
    }

    public static void displayCircleImg(ImageView imageView, int res) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // The resource is loaded with no placeholder or error drawable.
        Glide.with(context).load(res).transform(new GlideCircleTransform(imageView.getContext())).into(imageView);
    }

    public static void displayCircleImg(ImageView imageView, String url, int defaultImg, int errorImg, int size) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(context).load(url);
        if (defaultImg != 0) {
            drawableTypeRequest.placeholder(defaultImg);
        }
        if (errorImg != 0) {
            drawableTypeRequest.error(errorImg);
        }
        // override is set before transform, so the circle is cut from the size by size result.
        drawableTypeRequest.override(size, size).transform(new GlideCircleTransform(imageView.getContext())).into(imageView);
    }

}
