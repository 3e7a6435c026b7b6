/*
 * Builds and shows a 200dp-wide popup near a given point, with either its start or its end label
 * visible depending on flag. It returns the popup so the caller can dismiss it.
 */
package lx.travel.live.liveRoom.view.userDefined.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import lx.travel.live.R;

public class RecordPopupWindow {

    public static PopupWindow showRecordPopupWindow(Context context,View parent, int flag, int x, int y){
        View view = View.inflate(context, R.layout.pop_record,null);
        // 200dp converted to pixels with the display density; at density 3 this gives 600 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics());
        PopupWindow popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvStart = (TextView) view.findViewById(R.id.pop_record_tv_start);
        TextView tvEnd = (TextView) view.findViewById(R.id.pop_record_tv_end);


        // Flag 0 shows the start label and raises y by 48dp; flag 1 shows the end label and raises
        // y by 40dp. Any other flag leaves the labels as the layout sets them and y unchanged.
        if (flag == 0){
            tvStart.setVisibility(View.VISIBLE);
            tvEnd.setVisibility(View.GONE);

            y = (int) (y - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics()));
        }else if (flag == 1){
            tvStart.setVisibility(View.GONE);
            tvEnd.setVisibility(View.VISIBLE);

            y = (int) (y - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics()));
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background is set along with focusable and outside-touchable, so a tap
        // outside closes the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.update();
        int xOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        // At density 2 with flag 0, x = 300 and y = 500, y first becomes 404, and the popup
        // appears at (300 - 88, 404 - 20) = (212, 384). The final 20 is in raw pixels, not dp.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x - xOffset, y - 20);

        return popupWindow;

    }


}
