/*
 * Shows one recharge record from a MineWalletDataMode in a full-screen, transparent popup. The
 * constructor inflates and configures the window, then fills the fields from the model, and the
 * sure text closes it. showPop displays it over the anchor's window.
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

import java.text.SimpleDateFormat;

import lx.travel.live.R;
import lx.travel.live.mine.model.response.MineWalletDataMode;
import lx.travel.live.utils.ArithUtil;

/*
*
*  充值记录
*
* */
public class ChargePopupWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private TextView tvMoney;
    private TextView tvDiamonds;
    private TextView tvTime;
    private TextView tvAccount;
    private TextView tvSure;
    private TextView tvType;
    private MineWalletDataMode mode;

    /**
     * initView must run before setView, since setView writes to the TextViews that initView looks
     * up.
     */
    public ChargePopupWindow(Context context, MineWalletDataMode mode) {
        super();
        this.context = context;
        this.mode = mode;
        initView();
        setView();
    }


    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_charge, null);
        tvMoney = contentView.findViewById(R.id.pop_charge_tv_money);
        tvDiamonds = contentView.findViewById(R.id.pop_charge_tv_diamonds);
        tvTime = contentView.findViewById(R.id.pop_charge_tv_time);
        tvType = contentView.findViewById(R.id.pop_charge_tv_type);
        tvAccount = contentView.findViewById(R.id.pop_charge_tv_account);
        tvSure = contentView.findViewById(R.id.pop_charge_tv_sure);
        setContentView(contentView);
        // Match-parent width and height plus a fully transparent background make the popup cover
        // the whole window, while only the layout itself is drawn.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    private void setView() {
        // Times are formatted to minute precision in the device's default time zone and locale;
        // seconds are dropped.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvMoney.setText("￥" + ArithUtil.doubleChange(mode.getRmb()));
        // Appending an empty string turns the numeric amount into its decimal text.
        tvDiamonds.setText(mode.getAmount() + "");
        tvTime.setText(df.format(mode.getTimeMillis()));
        tvAccount.setText(mode.getOrder());
        // Only the three listed channel codes map to a label. Any other channel, including null,
        // leaves tvType with whatever text the layout defines, since equals is called on the
        // constant.
        if ("APPLE_API".equals(mode.getChannel())) {
            tvType.setText("苹果");
        } else if ("ALIPAY_API".equals(mode.getChannel())) {
            tvType.setText("支付宝");
        } else if ("WXPAY_API".equals(mode.getChannel())) {
            tvType.setText("微信");
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * this is always a PopupWindow, so the VdsAgent path is taken. Gravity 0 with offset 0,0
     * places the full-screen popup at the top left of the anchor's window.
     */
    public void showPop(View v) {
        if (!(this instanceof PopupWindow)) {
            showAtLocation(v, 0, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, 0, 0, 0);
        }
    }

}
