/*
 * Shows a withdrawal record layout in a full-screen, transparent popup whose confirm text
 * dismisses it. The constructor inflates the layout and looks up its fields in initView, then
 * setView wires the confirm text. showPop displays the popup over the anchor's window.
 */
package lx.travel.live.mine.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;

/*
 *
 * 提现记录
 * */
public class ExtractMoneyPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvMoney;
    private TextView tvAccount;
    private TextView tvNumber;
    private TextView tvRemark;
    private TextView tvSure;
    private View lineRemark;

    /**
     * Unlike ChargePopupWindow, it takes no record model; construction only inflates the layout
     * and wires the confirm text.
     */
    public ExtractMoneyPopupWindow(Context context) {
        super();
        this.context = context;
        initView();
        setView();
    }

    /**
     * Must run before setView, which attaches its listener to the tvSure view found here.
     */
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_extract_money, null);
        tvTitle = contentView.findViewById(R.id.pop_extract_tv_title);
        tvTime = contentView.findViewById(R.id.pop_extract_tv_time);
        tvMoney = contentView.findViewById(R.id.pop_extract_tv_money);
        tvAccount = contentView.findViewById(R.id.pop_extract_tv_account);
        tvNumber = contentView.findViewById(R.id.pop_extract_tv_number);
        tvRemark = contentView.findViewById(R.id.pop_extract_tv_remark);
        tvSure = contentView.findViewById(R.id.pop_extract_tv_sure);
        lineRemark = contentView.findViewById(R.id.pop_extract_line_remark);
        setContentView(contentView);
        // Match-parent size with a transparent background lets the popup cover the anchor's window
        // while only the layout draws; focus and outside touch match ChargePopupWindow's settings.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    private void setView() {

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * this is always a PopupWindow, so the VdsAgent call is the one used. It places the window at
     * gravity 0, offset 0,0.
     */
    public void showPop(View v) {
        if (!(this instanceof PopupWindow)) {
            showAtLocation(v, 0, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, 0, 0, 0);
        }
    }

}
