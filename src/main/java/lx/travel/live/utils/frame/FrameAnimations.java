/*
 * Plays a frame-by-frame animation on an ImageView from an array resource of drawable ids, driven
 * by a Handler that reposts a Runnable every mDelayMillis. The constructor loads the ids and shows
 * the first frame, and start posts the loop. Each tick advances a wrapping index and draws the
 * next frame only while the view is shown. On Honeycomb and later each frame is decoded into one
 * reusable bitmap through inBitmap, falling back to setImageResource for good once a decode fails.
 * stop ends the loop by clearing mShouldRun, and reseat ends it by removing the pending tick and
 * rewinds to the first frame.
 */
package lx.travel.live.utils.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class FrameAnimations {
    /**
     * Checked at the top of each tick; once it is false the Runnable returns without reposting, so
     * the loop ends.
     */
    private boolean mShouldRun = true;

    private Handler mHandler;
    /**
     * Held softly so the animation does not keep the view alive; once the reference is cleared the
     * loop also stops.
     */
    private SoftReference<ImageView> mSoftReferenceImageView;
    private int mDelayMillis;
    private Context mContext;
    private int[] mFrames;
    private int mIndex;


    /**
     * Shared decode target sized like the first frame; while it is null, frames are set by
     * resource id instead.
     */
    private Bitmap mBitmap = null;
    private BitmapFactory.Options mBitmapOptions;

    private Runnable runnable;

    public FrameAnimations(Context _context, int _resourceId, ImageView _imageview, int _delayMillis) {
        super();
        this.mContext = _context;
        mHandler = new Handler();
        mFrames = getData(_resourceId);
        // Starts at -1 so that the first getNext call yields index 0.
        this.mIndex = -1;
        this.mSoftReferenceImageView = new SoftReference<ImageView>(_imageview);
        this.mDelayMillis = _delayMillis;

        // With an empty array the view is left untouched and mBitmap stays null.
        if (mFrames.length < 1)
            return;

        ImageView _imageview2 = mSoftReferenceImageView.get();
        _imageview2.setImageResource(mFrames[0]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The first frame must resolve to a BitmapDrawable for this cast; its width, height
            // and config define the reusable buffer.
            Bitmap _bitmap = ((BitmapDrawable) _imageview2.getDrawable()).getBitmap();

            mBitmap = Bitmap.createBitmap(_bitmap.getWidth(),
                    _bitmap.getHeight(), _bitmap.getConfig());
            // Setup the options to make BitmapFactory's decode* methods use the
            // previous bitmap
            mBitmapOptions = new BitmapFactory.Options();
            // Every later decode writes into this same bitmap instead of allocating a new one for
            // each frame.
            mBitmapOptions.inBitmap = mBitmap;
            mBitmapOptions.inMutable = true;
            mBitmapOptions.inSampleSize = 1;
        }
    }

    /**
     * Rewinds so the next tick shows frame 0, re-arms mShouldRun and removes the pending tick, so
     * nothing runs until start posts again.
     */
    public void reseat() {
        mIndex = -1;

        mShouldRun = true;
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Advances cyclically: with 3 frames the index goes from -1 to 0, 1, 2 and then wraps back to
     * 0.
     */
    private int getNext() {
        mIndex++;
        if (mIndex >= mFrames.length) {
            mIndex = 0;
        }

        return mFrames[mIndex];
    }

    public synchronized void start() {

        runnable = new Runnable() {
            @Override
            public void run() {
                ImageView _imageview = mSoftReferenceImageView.get();
                if (!mShouldRun || _imageview == null) {
                    return;
                }

                // Reposted before drawing, so the loop keeps ticking while the view is hidden;
                // hidden ticks do not advance the frame.
                mHandler.postDelayed(this, mDelayMillis);

                if (_imageview.isShown()) {
                    int _nextFrameID = getNext();
                    if (mBitmap != null) {
                        Bitmap _bitmap = null;

                        try {
                            // Decodes into mBitmap through mBitmapOptions; if an exception is
                            // thrown it is printed and _bitmap stays null.
                            _bitmap = BitmapFactory.decodeResource(
                                    _imageview.getResources(), _nextFrameID,
                                    mBitmapOptions);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (_bitmap != null) {
                            _imageview.setImageBitmap(_bitmap);
                        } else {
                            // When decoding fails, this frame is shown by id and the shared bitmap
                            // is dropped, so every later tick takes the plain setImageResource
                            // branch.
                            _imageview.setImageResource(_nextFrameID);
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                    } else {
                        _imageview.setImageResource(_nextFrameID);
                    }
                }
            }
        };
        mHandler.post(runnable);
    }

    public synchronized void startOne() {
        runnable = new Runnable() {
            @Override
            public void run() {
                ImageView _imageview = mSoftReferenceImageView.get();
                if (!mShouldRun || _imageview == null) {
                    return;
                }

                mHandler.postDelayed(this, mDelayMillis);

                if (_imageview.isShown()) {
                    int _nextFrameID = getNext();
                    if (mBitmap != null) {
                        Bitmap _bitmap = null;

                        try {
                            _bitmap = BitmapFactory.decodeResource(
                                    _imageview.getResources(), _nextFrameID,
                                    mBitmapOptions);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (_bitmap != null) {
                            _imageview.setImageBitmap(_bitmap);
                        } else {
                            _imageview.setImageResource(_nextFrameID);
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                    } else {
                        _imageview.setImageResource(_nextFrameID);
                    }
                }
            }
        };
    }

    public synchronized void stop() {
        // Only clears the flag; the tick that is already posted sees it and returns without
        // reposting.
        mShouldRun = false;
        mContext = null;
    }

    /**
     * Reads an array resource whose entries are drawable ids; an entry that is not a resource id
     * becomes 0, and the TypedArray is recycled after copying.
     */
    private int[] getData(int _resourceId) {
        TypedArray _array = mContext.getResources().obtainTypedArray(_resourceId);
        int _length = _array.length();
        int[] _frames = new int[_array.length()];

        for (int _i = 0; _i < _length; ++_i) {
            _frames[_i] = _array.getResourceId(_i, 0);

        }
        _array.recycle();
        return _frames;
    }
}
