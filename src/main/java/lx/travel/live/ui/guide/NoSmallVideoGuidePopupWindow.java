/*
 * Shows the no-small-video guide as a full-screen popup unless UserInfoPreUtil already stores 1
 * for it. The layout is inflated before that check, and tapping the close view stores 1 and
 * dismisses the popup.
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
public class NoSmallVideoGuidePopupWindow {

    public static void showGuidePopup(Activity ac, View view) {
        View guideView = View.inflate(ac, R.layout.view_no_small_video_guide_view, null);
        RelativeLayout closeView = (RelativeLayout) guideView.findViewById(R.id.live_guide_close);
        if (UserInfoPreUtil.getInstance().getNoSmallVideoGuide() == 1) {
            return;
        }
        final PopupWindow window = new PopupWindow(guideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//创建PopupWindow对象，指定宽度和高度
        window.setClippingEnabled(false);
        // Because this popup is not focusable, key events such as back go to the activity, so the
        // close view is the only path here that marks the guide as seen.
        window.setFocusable(false);//设置窗口不可获取焦点
        window.setOutsideTouchable(false);
        window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);//设置窗口显示的位置
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoPreUtil.getInstance().setNoSmallVideoGuide(1);
                window.dismiss();
            }
        });
    }

}
