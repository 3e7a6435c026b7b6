/*
 * Shows a drop-down popup for choosing one of three stream definitions, highlights the current one
 * and reports a new choice to the caller. The constructor inflates the views and colours them from
 * the initial definition. showWindow creates the PopupWindow on first use and reuses it
 * afterwards. A tap stores the chosen constant, recolours the labels, calls PopuPixCallBack and
 * hides the popup.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;

public class PopPixSwitch {

    /**
     * Definition codes passed in and reported back; they are not in declaration order: HD is 0,
     * SHD is 1 and SD is 2.
     */
    public static final int HD = 0;
    public static final int SD = 2;
    public static final int SHD = 1;
    public PopupWindow mPopWindow;
    public View vPopupWindowView;
    private TextView tvPixHd;
    private TextView tvPixSHD;
    private TextView tvPixSD;
    private int definition = HD;
    PopuPixCallBack mPopuPixCallBack;

    public PopPixSwitch(Context context, int definition, PopuPixCallBack popuPixCallBack) {
        this.context = context;
        this.mPopuPixCallBack = popuPixCallBack;
        this.definition = definition;
        initLayout();
    }

    /**
     * The selected label is opaque white and the other two are the same white at alpha 0x99, about
     * 60%; a definition outside the three constants leaves the colours unchanged.
     */
    private void updateDefinationUi() {
        switch (definition) {
            case HD:
                tvPixHd.setTextColor(0xffffffff);
                tvPixSHD.setTextColor(0x99ffffff);
                tvPixSD.setTextColor(0x99ffffff);
                break;
            case SHD:
                tvPixHd.setTextColor(0x99ffffff);
                tvPixSHD.setTextColor(0xffffffff);
                tvPixSD.setTextColor(0x99ffffff);
                break;
            case SD:
                tvPixHd.setTextColor(0x99ffffff);
                tvPixSHD.setTextColor(0x99ffffff);
                tvPixSD.setTextColor(0xffffffff);
                break;
        }
    }

    private Context context;

    private void initLayout() {
        vPopupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_pix_switch, null, false);
        tvPixHd = (TextView) vPopupWindowView.findViewById(R.id.tv_pix_hd);
        tvPixSHD = (TextView) vPopupWindowView.findViewById(R.id.tv_pix_shd);
        tvPixSD = (TextView) vPopupWindowView.findViewById(R.id.tv_pix_sd);
        updateDefinationUi();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An unmatched view id keeps the previous definition, but the callback still fires
                // and the popup still hides.
                switch (v.getId()){
                    case R.id.tv_pix_hd:
                        definition = HD;
                        break;
                    case R.id.tv_pix_shd:
                        definition = SHD;
                        break;
                    case R.id.tv_pix_sd:
                        definition = SD;
                        break;
                }
                updateDefinationUi();
                if(mPopuPixCallBack!=null){
                    mPopuPixCallBack.UpdateQualityCallBAck(definition);
                }
                hideWindow();
            }
        };
        tvPixHd.setOnClickListener(listener);
        tvPixSHD.setOnClickListener(listener);
        tvPixSD.setOnClickListener(listener);
    }


    public void showWindow(View showView) {
        if (mPopWindow == null) {
            // Created once with wrap-content size and focus enabled, then reused by every later
            // call.
            mPopWindow = new PopupWindow(vPopupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setAnimationStyle(R.style.FadeInOut);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        // Anchored below showView and shifted right by 3 dp converted to pixels.
        VdsAgent.showAsDropDown(mPopWindow,showView,DeviceInfoUtil.dip2px(context,3.0F),0);
        // The context must be an Activity here, or these casts throw ClassCastException.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        ((Activity) context).getWindow().setAttributes(params);

    }
    public interface  PopuPixCallBack {
        void UpdateQualityCallBAck(int position);
    }

    /**
     * Does nothing if the popup was never shown; the PopupWindow is kept so it can be shown again.
     */
    public void hideWindow() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }
}
