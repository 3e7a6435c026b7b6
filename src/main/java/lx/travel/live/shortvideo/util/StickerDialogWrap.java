/*
 * Sets up a face-tracking capture effect on the shared streaming context and offers a bottom
 * dialog with a two-row, sideways-scrolling grid of sticker thumbnails. init must run first:
 * initData configures the face effect and builds the sticker list, then initDialog hands that list
 * to the adapter, so reversing the order would leave the adapter without a list. The adapter
 * receives this wrapper and calls back into onItemClickListener, which writes the chosen sticker
 * id into the effect's ornament setting. The dialog is shown, hidden or toggled through the three
 * public dialog methods.
 */
package lx.travel.live.shortvideo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsFaceEffectV1;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.adapter.StickerRvAdapter;
import lx.travel.live.shortvideo.config.Authpack;
import lx.travel.live.shortvideo.model.response.StickerItemModel;

public class StickerDialogWrap {
    private NvsCaptureVideoFx mARFace;
    private Dialog mDialog;
    /**
     * Taken once in the constructor from the SDK singleton, so the effect inserted in initData
     * lives on that shared context.
     */
    private NvsStreamingContext mStreamingContext;
    private List<StickerItemModel> mStickerItemModels;
    private StickerRvAdapter mStickerRvAdapter;
    private RecyclerView sticker_recycle_view;
    private Activity mContext;

    public StickerDialogWrap(Activity context) {
        this.mContext = context;
        mStreamingContext = NvsStreamingContext.getInstance();
    }

    public void init() {
        initData();
        initDialog();
    }

    public void initData() {
        // Face data is set up before the capture effect is inserted below, and only one face is
        // tracked at a time.
        NvsFaceEffectV1.setup("assets:/meishe/NvFaceData.asset", Authpack.A());
        // Maximum number of face detection
        NvsFaceEffectV1.setMaxFaces(1);
        // Adding a facial recognition capture effect
        mARFace = mStreamingContext.insertBuiltinCaptureVideoFx("Face Effect", 1);
        // Set which facial recognition package is loaded
        mARFace.setStringVal("Beautification Package", "assets:/meishe/NvBeautification.asset");
        // Expressionless prop
        mARFace.setStringVal("Face Ornament", "");
        // Set the cheek thinning level
        mARFace.setFloatVal("Cheek Thinning", 0);
        // Set the eye enlarging level
        mARFace.setFloatVal("Eye Enlarging", 0);
        // Set the face type to default
        mARFace.setMenuVal("Face Type", "Default");
        // Set the face shape level
        mARFace.setFloatVal("Face Shape Level", 0);


        // Thumbnails and names are parallel arrays: entry i of each forms one sticker, both hold
        // 31 entries, and the "none" entry comes first. The loop below walks resIds and reads
        // names at the same index, so names must never be shorter.
        int[] resIds = {R.drawable.sprout_none,
                R.drawable.sprout_demon,
                R.drawable.sprout_baimao,
                R.drawable.sprout_colorcrown,
                R.drawable.sprout_baozi,
                R.drawable.sprout_crown,
                R.drawable.sprout_caituzi,
                R.drawable.sprout_daisypig,
                R.drawable.sprout_call,
                R.drawable.sprout_deer,
                R.drawable.sprout_dmmao,
                R.drawable.sprout_freestyle,
                R.drawable.sprout_evil,
                R.drawable.sprout_huanxing,
                R.drawable.sprout_fengya,
                R.drawable.sprout_maomi,
                R.drawable.sprout_afd,
                R.drawable.sprout_chri,
                R.drawable.sprout_gourdbro,
                R.drawable.sprout_hatshenshi,
                R.drawable.sprout_luhantongkuan,
                R.drawable.sprout_ouhuamao,
                R.drawable.sprout_princesscrown,
                R.drawable.sprout_touhua,
                R.drawable.sprout_qxzhinv,
                R.drawable.sprout_xiaobianzi,
                R.drawable.sprout_redribbt,
                R.drawable.sprout_xiaochou,
                R.drawable.sprout_seye,
                R.drawable.sprout_zhinv,
                R.drawable.sprout_honghuzi};
        String[] names = {
                "none",
                "sprout_demon",
                "sprout_baimao",
                "sprout_colorcrown",
                "sprout_baozi",
                "sprout_crown",
                "sprout_caituzi",
                "sprout_daisypig",
                "sprout_call",
                "sprout_deer",
                "sprout_dmmao",
                "sprout_freestyle",
                "sprout_evil",
                "sprout_huanxing",
                "sprout_fengya",
                "sprout_maomi",
                "sprout_afd",
                "sprout_chri",
                "sprout_gourdbro",
                "sprout_hatshenshi",
                "sprout_luhantongkuan",
                "sprout_ouhuamao",
                "sprout_princesscrown",
                "sprout_touhua",
                "sprout_qxzhinv",
                "sprout_xiaobianzi",
                "sprout_redribbt",
                "sprout_xiaochou",
                "sprout_seye",
                "sprout_zhinv",
                "sprout_honghuzi"
        };

        // Each model pairs one drawable with its name, in the order the grid shows them.
        mStickerItemModels = new ArrayList<>();
        for (int i = 0; i < resIds.length; i++) {
            mStickerItemModels.add(new StickerItemModel(resIds[i], names[i]));
        }


    }

    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.BeautyDialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_sticker_layout, null);
        mDialog.setContentView(v);
        initDialogView(v);
        // Without a window the styling is skipped; otherwise full width, content height and bottom
        // gravity dock the dialog along the bottom edge.
        Window window = mDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_anim_styles);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initDialogView(View view) {
        sticker_recycle_view = view.findViewById(R.id.sticker_recycle_view);
        // A span count of 2 with horizontal orientation lays the stickers out in two rows that
        // scroll sideways.
        GridLayoutManager mManager = new GridLayoutManager(mContext, 2);
        mManager.setOrientation(OrientationHelper.HORIZONTAL);
        // The adapter is given this wrapper so item clicks can reach onItemClickListener.
        mStickerRvAdapter = new StickerRvAdapter(mContext, this);
        mStickerRvAdapter.setList(mStickerItemModels);
        sticker_recycle_view.setLayoutManager(mManager);
        sticker_recycle_view.setAdapter(mStickerRvAdapter);
    }

    public void onItemClickListener(String stickerID) {
        // Until initData has created the effect there is nothing to change, so the call is
        // ignored.
        if(mARFace == null){
            return;
        }
        // Replaces whatever ornament was set before; initData starts it as an empty string.
        mARFace.setStringVal("Face Ornament", stickerID);
    }


    public void dialogShow() {
        // The guard stops a visible dialog from being shown again; dialogDismiss likewise acts
        // only while the dialog is visible.
        if (mDialog != null && !mDialog.isShowing()) {
            VdsAgent.showDialog(mDialog);
        }
    }

    public void dialogDismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Toggles visibility, and does nothing if init has not yet built the dialog.
     */
    public void changeDialog() {
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            dialogDismiss();
        } else {
            dialogShow();
        }
    }
}
