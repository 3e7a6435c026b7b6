/*
 * Registers a content observer on external images and, on each change, reads only the newest row.
 * Its path is reported when it was added after listening started, differs from the last reported
 * path and contains a screenshot keyword. startListen and stopListen pair up, and a second
 * startListen is ignored while an observer is registered.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images whose path names a screenshot and reports each path once.
 */
public class ScreenShotListenManager {
    /**
     * These are compared against the lower-cased path, so matching the Latin keywords ignores
     * case.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};

    private final Context mContext;
    private OnScreenShotListener mListener;
    private ContentObserver mObserver;
    private long mStartListenTime;
    private String mLastPath;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotListenManager(Context context) {
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        if (mObserver != null) {
            return;
        }
        // Rows added before this moment are ignored, so screenshots taken earlier never fire.
        mStartListenTime = System.currentTimeMillis();
        // The handler is on the main looper, so the query and the listener call both run on the
        // main thread.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                handleMediaChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
        };
        try {
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopListen() {
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    private void handleMediaChange(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds; multiplying by 1000 makes it comparable with
            // currentTimeMillis.
            long added = cursor.getLong(1) * 1000;
            // One screenshot can cause several change calls, and the mLastPath check reports it
            // only once.
            if (path == null || added < mStartListenTime || path.equals(mLastPath)) {
                return;
            }
            String lower = path.toLowerCase();
            for (String key : KEYWORDS) {
                if (lower.contains(key)) {
                    mLastPath = path;
                    if (mListener != null) {
                        mListener.onShot(path);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every exit, including the early returns and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
