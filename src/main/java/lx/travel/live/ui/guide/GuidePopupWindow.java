/*
 * Shows a one-time, full-screen guide overlay chosen by flag on top of an activity. Each flag maps
 * to its own layout and its own UserInfoPreUtil value, and the method returns early when that
 * value already marks the guide as seen. The seen value is written both by the close view and by
 * the dismiss listener, so the guide is recorded however the popup closes. For most flags 1 means
 * seen. SMALL_VIDEO instead is skipped at 0 and set to 0 when closed, and closing RELEASE_GUIDE
 * sets the small-video value to 1, which makes the SMALL_VIDEO guide showable.
 */
package lx.travel.live.ui.guide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import lx.travel.live.R;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

/**
 * 新手引导页
 *
 */
public class GuidePopupWindow {

    //  每个引导图都要有唯一标识flag说明，记住标识值FLAG_XX，用于影藏
    public static int FLAG_LIVE = 0;//直播
    public static int FIND_LIVE = 1;//发现
    public static int VIDEO_LIVE = 2;//视屏播放
    public static int RELEASE_GUIDE = 3;//发布
    public static int SMALL_VIDEO = 4;//小视屏
    public static int SMALL_RECORD_GUIDE = 5;//录小视屏

    /**
     * ac is used to inflate the layout, and view only anchors the popup to a window for
     * showAtLocation. isH matters only for FLAG_LIVE, where it picks which of two RelativeLayouts
     * becomes visible.
     */
    public static void showGuidePopup(final Activity ac, View view, final int flag, boolean isH) {
        View guideView = null;
        View closeView;
        if (flag == FLAG_LIVE) {
            if (UserInfoPreUtil.getInstance().getLiveGuide() == 1) {
                return;
            }
            guideView = View.inflate(ac, R.layout.view_live_guide, null);
            if (isH) {
                ((RelativeLayout) guideView.findViewById(R.id.live_guide_rl_h)).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout) guideView.findViewById(R.id.live_guide_rl_v)).setVisibility(View.VISIBLE);
            }
            closeView = guideView.findViewById(R.id.live_guide_close);
        } else if (flag == FIND_LIVE) {
            if (UserInfoPreUtil.getInstance().getFindGuide() == 1) {
                return;
            }
            guideView = View.inflate(ac, R.layout.view_find_guide, null);
            closeView = guideView.findViewById(R.id.live_guide_close);
        } else if (flag == VIDEO_LIVE) {
            if (UserInfoPreUtil.getInstance().getVideoPlayGuide() == 1) {
                return;
            }
            guideView = View.inflate(ac, R.layout.view_video_play_guide, null);
            closeView = guideView.findViewById(R.id.live_guide_close);
        } else if (flag == RELEASE_GUIDE) {
            if (UserInfoPreUtil.getInstance().getReleaseGuide() == 1) {
                return;
            }
            guideView = View.inflate(ac, R.layout.view_release_guide, null);
            closeView = guideView.findViewById(R.id.live_guide_close);
        } else if (flag == SMALL_VIDEO) {
            // Unlike the other flags, this value skips the guide at 0, so it shows only after
            // something has set it to 1, such as closing the release guide.
            if (UserInfoPreUtil.getInstance().getSmallVideoGuide() == 0) {
                return;
            }
            guideView = View.inflate(ac, R.layout.view_small_video_guide, null);
            closeView = guideView.findViewById(R.id.live_guide_close);
        } else if (flag == SMALL_RECORD_GUIDE) {
            if (UserInfoPreUtil.getInstance().getSmallRecordGuide() == 1) {
                return;
            }
            guideView = View.inflate(ac, R.layout.view_small_video_record_guide, null);
            closeView = guideView.findViewById(R.id.live_guide_close);
        } else {
            closeView = null;
        }
        // The popup fills the parent, and with clipping disabled it may extend past the screen
        // bounds. Being focusable, it takes key input, so the back key dismisses it, while outside
        // touches do not.
        final PopupWindow window = new PopupWindow(guideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//创建PopupWindow对象，指定宽度和高度
        window.setClippingEnabled(false);
        window.setFocusable(true);//设置窗口可获取焦点
        window.setOutsideTouchable(false);
        // With NO_GRAVITY at offset 0,0, the popup is placed at the window's top-left corner.
        window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);//设置窗口显示的位置
        // This records the guide as seen even when the popup closes without the close view, for
        // example through the back key.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (flag == FLAG_LIVE) {
                    UserInfoPreUtil.getInstance().setLiveGuide(1);
                } else if (flag == FIND_LIVE) {
                    UserInfoPreUtil.getInstance().setFindGuide(1);
                } else if (flag == VIDEO_LIVE) {
                    UserInfoPreUtil.getInstance().setVideoPlayGuide(1);
                } else if (flag == RELEASE_GUIDE) {
                    UserInfoPreUtil.getInstance().setReleaseGuide(1);
                    UserInfoPreUtil.getInstance().setSmallVideoGuide(1);
                } else if (flag == SMALL_VIDEO) {
                    UserInfoPreUtil.getInstance().setSmallVideoGuide(0);
                } else if (flag == SMALL_RECORD_GUIDE) {
                    UserInfoPreUtil.getInstance().setSmallRecordGuide(1);
                }
            }
        });
        // The close view writes the same values and then calls dismiss. That dismiss triggers the
        // listener above, which writes them once more.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == FLAG_LIVE) {
                    UserInfoPreUtil.getInstance().setLiveGuide(1);
                } else if (flag == FIND_LIVE) {
                    UserInfoPreUtil.getInstance().setFindGuide(1);
                } else if (flag == VIDEO_LIVE) {
                    UserInfoPreUtil.getInstance().setVideoPlayGuide(1);
                } else if (flag == RELEASE_GUIDE) {
                    UserInfoPreUtil.getInstance().setReleaseGuide(1);
                    UserInfoPreUtil.getInstance().setSmallVideoGuide(1);
                } else if (flag == SMALL_VIDEO) {
                    UserInfoPreUtil.getInstance().setSmallVideoGuide(0);
                } else if (flag == SMALL_RECORD_GUIDE) {
                    UserInfoPreUtil.getInstance().setSmallRecordGuide(1);
                }
                window.dismiss();
            }
        });
    }

}
