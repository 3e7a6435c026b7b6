/*
 * Image view that loads a bitmap with Glide and shows a box-blurred copy of it. setImageUrl can
 * show a placeholder first. It then clears the previous Glide target, so a late result from an
 * older URL is not delivered. On load it starts a BlurTask, which blurs off the main thread and
 * sets the result in onPostExecute. A newer result cancels any pending task, and release cancels
 * it when the view is done with.
 */
package lx.travel.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import lx.travel.live.mine.view.BoxBlurFilter;

public class BlurImageView extends AppCompatImageView {

    /**
     * Latest blur task. Cancelling it skips onPostExecute, so an older blur can't replace a newer
     * image.
     */
    private BlurTask mBlurTask;

    /**
     * Kept so the next setImageUrl call can clear this request.
     */
    private SimpleTarget<Bitmap> mTarget;

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, 0);
    }

    public void setImageUrl(String url, final int defalutRes) {
        // 0 means no placeholder, so the current image stays until the blur arrives.
        if(defalutRes != 0) {
            setImageResource(defalutRes);
        }
        if (mTarget != null) {
            Glide.clear(mTarget);
        }
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .into(mTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A null bitmap falls back to the placeholder when one was given.
                        if(resource == null) {
                            if(defalutRes != 0) {
                                setImageResource(defalutRes);
                            }
                        } else {
                            //模糊化图像
                            if (mBlurTask != null) {
                                mBlurTask.cancel(true);
                                mBlurTask = null;
                            }
                            mBlurTask =new BlurTask();
                            mBlurTask.execute(resource);
                        }
                    }
                });
    }

    public void release() {
       if (mBlurTask != null) {
            mBlurTask.cancel(true);
            mBlurTask = null;
        }
    }

    private class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            if (params.length > 0) {
              return BoxBlurFilter.BoxBlurFilter(params[0]);
            }
            // With no input the result is null, and onPostExecute then clears the image.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            setImageBitmap(bitmap);
        }
    }

}
