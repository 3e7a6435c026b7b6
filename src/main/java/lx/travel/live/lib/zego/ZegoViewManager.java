/*
 * Lays out two ViewLive surfaces inside a given FrameLayout: a full-size big view bound to remote
 * index First and a small view bound to index Second. The constructor sizes the container to the
 * screen width and the height without the status bar. initView then inflates the layout and makes
 * it the container's only child. updateOrientation keeps the last standard-screen size in
 * viewWidth and viewHeight, which reSetView reuses after re-inflating.
 */
package lx.travel.live.lib.zego;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zego.zegoavkit.ViewLive;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import lx.travel.live.R;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.utils.DeviceInfoUtil;

public class ZegoViewManager implements LiveConstants {

       private final String TAG = ZegoViewManager.class.getSimpleName();

    Activity mAct;
    ZegoAVKit mZegoAVKit;
    View view;
    FrameLayout layout;
    ViewLive vlBigView;
    ViewLive vlSmallView;
    /**
     * Holds the last size stored on a standard screen. Both stay 0 until then, and a height of 0
     * means no size is known.
     */
    int viewWidth;
    int viewHeight;

    public ViewLive getVlBigView() {
        return vlBigView;
    }

    public ViewLive getVlSmallView() {
        return vlSmallView;
    }

    public ZegoViewManager(Activity act, ZegoAVKit zegoAVKit, FrameLayout container) {
        this.mAct = act;
        this.mZegoAVKit = zegoAVKit;
        this.layout = container;
        layout.getLayoutParams().width = DeviceInfoUtil.getScreenWidth(mAct);
        layout.getLayoutParams().height = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct);
        initView();
    }


    public void initView() {
        view = LayoutInflater.from(mAct).inflate(R.layout.live_multi_play_view, null);
        vlBigView = (ViewLive) view.findViewById(R.id.vl_big_view);
        vlBigView.setIndex(ZegoAVKitCommon.ZegoRemoteViewIndex.First);
        vlSmallView = (ViewLive) view.findViewById(R.id.vl_small_view1);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vlSmallView.getLayoutParams();
        // Lifts the small view by 11% of the usable screen height; for example, 2000 px gives a
        // 220 px bottom margin.
        layoutParams.bottomMargin = (int) (DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct) * 0.11f);
        vlSmallView.setIndex(ZegoAVKitCommon.ZegoRemoteViewIndex.Second);
        // Clearing first keeps the container at one child when initView runs again, and the new
        // inflation replaces the earlier view fields.
        layout.removeAllViews();
        layout.addView(view);
    }

    /**
     * Re-inflates, then gives the big view the size stored by the last standard-screen update, if
     * one has been stored.
     */
    public void reSetView() {
        initView();
        if (vlBigView != null && viewWidth > 0 && viewHeight > 0) {
            vlBigView.getLayoutParams().width = viewWidth;
            vlBigView.getLayoutParams().height = viewHeight;
        }


    }

    public void updateOrientation() {
        int w = 0, h = 0;
        w = DeviceInfoUtil.getScreenWidth(mAct);
        h = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct);

        // Before any standard-screen update the stored height is 0, so the current screen size is
        // used. After one, the stored size is passed back in.
        if (viewHeight == 0) {
            updateOrientation(w, h);
        } else {
            updateOrientation(viewWidth, viewHeight);
        }
    }

    /**
     * 更新横竖屏
     */
    public void updateOrientation(int layoutWidth, int layoutHeight) {
        int w = 0, h = 0;
        boolean hasChange = false;
        if (DeviceInfoUtil.isStandardScreen(mAct)) {
            //标准屏
            if ((viewHeight > viewWidth && layoutWidth > layoutHeight) || viewWidth > viewHeight && layoutHeight > layoutWidth) {
                hasChange = true;
            }
            viewWidth = layoutWidth;
            viewHeight = layoutHeight;
            w = layoutWidth;
            h = layoutHeight;

        } else {
            //全面屏
            w = DeviceInfoUtil.getScreenWidth(mAct);
            h = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct);
        }
        if (layout != null) {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.width = w;
            lp.height = h;
            layout.setLayoutParams(lp);
        }
        if (vlBigView != null) {
            ViewGroup.LayoutParams lp = vlBigView.getLayoutParams();
            lp.width = w;
            lp.height = h;
            vlBigView.setLayoutParams(lp);
        }
        if (vlSmallView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vlSmallView.getLayoutParams();
            layoutParams.bottomMargin = (int) (DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct) * 0.11f);
            vlSmallView.setLayoutParams(layoutParams);
        }

        // Content is re-attached only for a LiveBaseActivity whose isRunning is false, and only
        // after a flip. On non-standard screens hasChange stays false.
        if (mAct instanceof LiveBaseActivity && !((LiveBaseActivity) mAct).isRunning) {
            if (hasChange) {
                layout.removeAllViews();
                layout.addView(view);
            }
        }

    }


}
