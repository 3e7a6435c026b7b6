/*
 * A FrameLayout that inflates the view_live layout into itself and hands the TextureView it
 * contains to callers for rendering. It also carries a remote view index and a tag that its owner
 * sets and reads back. The quality getter reports a value that starts at 0.
 */
package com.zego.zegoavkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.zego.zegoavkit2.ZegoAVKitCommon;

public class ViewLive extends FrameLayout {
    TextureView mTextureView;
    ZegoAVKitCommon.ZegoRemoteViewIndex index;

    private String LiveTag;
    private int mLiveQuality = 0;


    public ViewLive(Context context) {
        super(context);
        initViews(context);
    }


    public ViewLive(Context context, AttributeSet attrs) {
        // Passes a default style attribute of 0 and reaches initViews through the three-argument
        // constructor, so each constructor path inflates the layout once.
        this(context, attrs, 0);
    }

    public ViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_live, this, true);
        // The inflated layout must contain ttv_view; otherwise findViewById returns null and
        // getTextureView hands back null.
        mTextureView = (TextureView) findViewById(R.id.ttv_view);
    }

    public ZegoAVKitCommon.ZegoRemoteViewIndex getIndex() {
        return index;
    }

    public void setIndex(ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        this.index = index;
    }

    public String getLiveTag() {
        return LiveTag;
    }

    public void setLiveTag(String liveTag) {
        LiveTag = liveTag;
    }

    public int getLiveQuality() {
        return mLiveQuality;
    }

    public TextureView getTextureView(){
        return mTextureView;
    }
}
