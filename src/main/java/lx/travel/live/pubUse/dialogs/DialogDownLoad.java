/*
 * Shows a non-cancelable progress ring for saving a video to the system album, or, when isDownType
 * is false, a static "download forbidden" notice with an icon and no dimming. The constructor only
 * stores the mode, and onCreate applies it once the layout exists. Callers then push byte counts
 * through update() to move the ring.
 */
package lx.travel.live.pubUse.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.view.PercentageRing;

public class DialogDownLoad extends Dialog {
    ImageView noDownLoad;
    TextView downText;
    PercentageRing mPercentageRing;
    /**
     * Chosen at construction. True means an active save with progress; false means downloading is
     * not allowed.
     */
    boolean isDownType;

    public DialogDownLoad(Context context,boolean isDownType) {
        super(context, R.style.MyShareDialog);
        this.isDownType=isDownType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_download_window);
        noDownLoad=findViewById(R.id.no_download);
        mPercentageRing=findViewById(R.id.circle);
        downText=findViewById(R.id.down_text);
        if (isDownType){
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            mPercentageRing.setVisibility(View.VISIBLE);
            noDownLoad.setVisibility(View.GONE);
            downText.setText("正在保存至系统相册...");
        }else {
            mPercentageRing.setVisibility(View.GONE);
            noDownLoad.setVisibility(View.VISIBLE);
            // Setting dimAmount to 0 while FLAG_DIM_BEHIND stays on keeps the dim flag, but the
            // background is not darkened.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            downText.setText("作者已禁止下载此视频");
        }
    }

    /**
     * Converts the byte counts to a whole percent for the ring. For example, 512 of 2048 gives
     * 25.0, which is cast to 25. Call it only after the dialog has been created, because the ring
     * comes from onCreate.
     */
    public void update(long downloadedSoFar, long totalSize){
        float myDown= Float.valueOf(downloadedSoFar);
        float smallSize=Float.valueOf(totalSize);
        float percent=(myDown/smallSize)*100;
        mPercentageRing.setTargetPercent((int) percent);
        mPercentageRing.invalidate();
    }
}
