package lx.travel.live.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;

/**
 * The "more" menu of a replay card: delete (R.id.pop_video_ll_delete) and share
 * (R.id.pop_video_ll_share). A tap closes the menu and hands the tapped view to the listener.
 */
public class VideoMorePopupWindow {

    /**
     * Shows the menu under anchor, over the left or the right half of a two-column grid
     * (index even: left column, odd: right column).
     */
    public static PopupWindow showVideoMorePopupWindow(Context context, final View.OnClickListener listener,
                                                      View parent, View anchor, int screenWidth, int index) {
        View contentView = View.inflate(context, R.layout.pop_video_more, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, screenWidth / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
                listener.onClick(v);
            }
        };
        contentView.findViewById(R.id.pop_video_ll_delete).setOnClickListener(itemListener);
        contentView.findViewById(R.id.pop_video_ll_share).setOnClickListener(itemListener);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = index % 2 == 0 ? 0 : screenWidth / 2;
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, x, location[1] + anchor.getHeight());
        return popupWindow;
    }
}
