package com.obnovan.media;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ksyun.media.player.KSYTextureView;

/**
 * Holds the one KSYTextureView the short-video pages share. The active item takes it into its own
 * layout, so one player moves from item to item instead of one player per item.
 */
public class FloatingPlayer {
    private static FloatingPlayer sInstance;
    private KSYTextureView mKSYTextureView;

    private FloatingPlayer() {
    }

    public static synchronized FloatingPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new FloatingPlayer();
        }
        return sInstance;
    }

    /**
     * Makes the shared view on first use and keeps it afterwards. It is taken out of the layout of
     * the item that had it, so the caller can add it to its own.
     */
    public void init(Context context) {
        if (mKSYTextureView == null) {
            mKSYTextureView = new KSYTextureView(context);
        }
        ViewParent parent = mKSYTextureView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mKSYTextureView);
        }
    }

    public KSYTextureView getKSYTextureView() {
        return mKSYTextureView;
    }

    /**
     * Releases the player and drops the view; the next init makes a new one.
     */
    public void destroy() {
        if (mKSYTextureView != null) {
            mKSYTextureView.release();
            ViewParent parent = mKSYTextureView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mKSYTextureView);
            }
            mKSYTextureView = null;
        }
    }
}
