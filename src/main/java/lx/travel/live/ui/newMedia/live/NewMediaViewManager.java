/*
 * Builds the video area of the live screen. It sizes a given FrameLayout to the screen width and
 * the height below the status bar, then inflates the media layout into it. It tags that layout's
 * one large and two small ViewLive views with the first, second and third remote view index. The
 * getters expose those three views after construction.
 */
package lx.travel.live.ui.newMedia.live;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zego.zegoavkit.ViewLive;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;

public class NewMediaViewManager {
    private final String TAG = "NewMediaViewManager";
    Activity mAct;
    View viewMedia;
    int viewHeight;
    int viewWidth;
    ViewLive vlBigView;
    ViewLive vlSmallView;

    ViewLive vlBigViewMedia;
    ViewLive vlSmallViewMedia;
    ViewLive vlSmallViewMedia1;

    public ViewLive getVlBigViewMedia() {
        return vlBigViewMedia;
    }

    public ViewLive getVlSmallViewMedia() {
        return vlSmallViewMedia;
    }

    public ViewLive getVlSmallViewMedia1() {
        return vlSmallViewMedia1;
    }

    FrameLayout layout;

    /**
     * The layout must already have LayoutParams, because their width and height are changed in
     * place before the media view is inflated.
     */
    public NewMediaViewManager(Activity act, FrameLayout layout) {
        this.mAct = act;
        this.layout = layout;
        this.layout.getLayoutParams().width = DeviceInfoUtil.getScreenWidth(mAct);
        this.layout.getLayoutParams().height = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct);
        initViewNewMedia();
    }

    /**
     * Each call inflates new views and replaces whatever the layout held, so ViewLive references
     * taken earlier from the getters are no longer on screen.
     */
    public void initViewNewMedia() {
        viewMedia = LayoutInflater.from(mAct).inflate(R.layout.live_media_play_view, null);

        vlBigViewMedia = (ViewLive) viewMedia.findViewById(R.id.vl_big_view);
        vlBigViewMedia.setIndex(ZegoAVKitCommon.ZegoRemoteViewIndex.First);

        vlSmallViewMedia = (ViewLive) viewMedia.findViewById(R.id.vl_small_view1);
        vlSmallViewMedia1 = (ViewLive) viewMedia.findViewById(R.id.vl_small_view2);
        vlSmallViewMedia.setIndex(ZegoAVKitCommon.ZegoRemoteViewIndex.Second);
        vlSmallViewMedia1.setIndex(ZegoAVKitCommon.ZegoRemoteViewIndex.Third);

        // Clearing first keeps only one media view inside the layout when this method runs again.
        layout.removeAllViews();
        layout.addView(viewMedia);
    }
}
