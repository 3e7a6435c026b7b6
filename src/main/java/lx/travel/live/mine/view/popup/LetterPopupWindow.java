/*
 * Shows a full-screen, transparent popup holding a delete action for a message record. The
 * caller's click listener runs only when the delete text is tapped, after the popup is dismissed.
 * Taps on the top, center or bottom filler views just dismiss. showPop sets the top filler's
 * height so the delete item lands at a vertical position the caller supplies.
 */
package lx.travel.live.mine.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;

/*
* 删除消息记录弹窗
* */
public class LetterPopupWindow extends PopupWindow {
    private View conentView;
    private Context context;
    private int[] location = new int[2];
    /**
     * Receives the delete tap, with the tvDelete view as its argument.
     */
    private View.OnClickListener listener;

    public LetterPopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private View viewTop;
    private View viewCenter;
    private View viewBottom;
    private TextView tvDelete;

    private void initView() {
        conentView = View.inflate(context, R.layout.pop_letter, null);
        viewTop = conentView.findViewById(R.id.pop_letter_view_top);
        viewCenter = conentView.findViewById(R.id.pop_letter_view_center);
        viewBottom = conentView.findViewById(R.id.pop_letter_view_bottom);
        tvDelete = conentView.findViewById(R.id.pop_letter_tv_delete);
        //设置PopupWindow的contentView
        this.setContentView(conentView);
        //设置PopupWindow的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow是否可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true); // 设置点击屏幕外部，PopupWindow可消失
        //设置PopupWindow的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.update();
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismissing first means the listener runs with the popup already closed. It
                // receives the delete view, so it can check that view's id.
                dismiss();
                listener.onClick(v);
            }
        });
        // The three filler views around the delete item each dismiss on tap, acting as the outside
        // area of the menu.
        viewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        viewCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        viewBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * 显示弹窗列表界面
     */
    public void showPop(View v, int viewTopHeight) {
        // The layout params are cast to RelativeLayout.LayoutParams, so viewTop's parent in
        // pop_letter must be a RelativeLayout.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
        // The status bar height is subtracted from the given height: for a viewTopHeight of 400
        // and a 60 px status bar, the filler becomes 340 px.
        rp.height = viewTopHeight - DeviceInfoUtil.getStatusBarHeight(context);
        viewTop.setLayoutParams(rp);
        // Always a PopupWindow, so it shows through VdsAgent.showAtLocation at gravity 0, offset
        // 0,0.
        if (!(this instanceof PopupWindow)) {
            showAtLocation(v, 0, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, 0, 0, 0);
        }
    }

}
