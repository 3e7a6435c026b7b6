/*
 * Builds a horizontal picker of ten video effects backed by NvsStreamingContext asset packages.
 * Six parallel arrays hold each effect's preview image, color, name, package id, package path and
 * license path, all matched by index. init installs every package through the streaming context's
 * asset package manager, which writes each package id into its StringBuilder. It then builds one
 * HyEffectModel per index and hands the list to a HyEffectsAdapter. init must run before
 * setOnSelectHyEffectsListener, because the adapter only exists after init and a listener set
 * earlier is dropped.
 */
package lx.travel.live.shortvideo.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.adapter.HyEffectsAdapter;
import lx.travel.live.shortvideo.model.response.HyEffectModel;

public class HyEffectsWrap
{
    private Context mContext;
    private RecyclerView mRecyclerView;
    private HyEffectsAdapter mAdapter;
    private NvsStreamingContext mStreamingContext;

    /**
     * Preview drawables; entry i belongs to the same effect as entry i of every other array here,
     * so all six arrays must keep the same length and order.
     */
    private int[] mHyEffectsImages = {R.drawable.specialefficiency_wave_gif,
            R.drawable.specialefficiency_dithering_gif, R.drawable.specialefficiency_summer_gif,
            R.drawable.specialefficiency_soul_gif, R.drawable.specialefficiency_black_gif,
            R.drawable.specialefficiency_mirror_gif, R.drawable.specialefficiency_pure_gif,
            R.drawable.specialefficiency_purple_gif, R.drawable.specialefficiency_classical_gif,
            R.drawable.specialefficiency_view_gif};

    private int[] mHyEffectsColors = {R.color.color_effects_c3, R.color.color_effects_c2,
            R.color.color_effects_c8, R.color.color_effects_c1, R.color.color_effects_c5,
            R.color.color_effects_c4, R.color.color_effects_c10, R.color.color_effects_c9,
            R.color.color_effects_c6, R.color.color_effects_c7};

    private String[] mHyEffectsNames = {"波浪", "抖动", "盛夏", "灵魂出窍", "黑魔法", "镜像", "纯纯", "紫霞", "经典", "取景器"};

    /**
     * Empty until installAssetPackage runs; each builder then receives the installed package id,
     * and getHyEffectsModels passes these same builder objects to the models.
     */
    private StringBuilder[] mHyEffectsIds = {new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(),
            new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};

    private String[] mHyEffectsPaths = {"assets:/meishe/1CEE3777-A813-4378-AD52-7B264BD0CC4D.2.videofx", "assets:/meishe/A8A4344D-45DA-460F-A18F-C0E2355FE864.2.videofx",
            "assets:/meishe/327D2618-74B5-4F44-B76B-5E2E62A5870C.1.videofx", "assets:/meishe/C6273A8F-C899-4765-8BFC-E683EE37AA84.1.videofx",
            "assets:/meishe/C02204D0-F3C3-495E-B65C-9F2C79E68573.3.videofx", "assets:/meishe/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.1.videofx",
            "assets:/meishe/0D572D28-AB90-4707-98FF-C9BA84BB8422.2.videofx", "assets:/meishe/34897DAA-8F41-4862-84CD-5573F8D6787B.1.videofx",
            "assets:/meishe/707EB4BC-2FD0-46FA-B607-ABA3F6CE7250.1.videofx", "assets:/meishe/0785C0D9-12E7-4A3D-9496-6199F9FDDD2C.3.videofx"};

    /**
     * License file for each package, paired by index with mHyEffectsPaths.
     */
    private String[] mHyEffectsLics = {"assets:/meishe/1CEE3777-A813-4378-AD52-7B264BD0CC4D.lic", "assets:/meishe/A8A4344D-45DA-460F-A18F-C0E2355FE864.lic",
            "assets:/meishe/327D2618-74B5-4F44-B76B-5E2E62A5870C.lic", "assets:/meishe/C6273A8F-C899-4765-8BFC-E683EE37AA84.lic",
            "assets:/meishe/C02204D0-F3C3-495E-B65C-9F2C79E68573.lic", "assets:/meishe/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.lic",
            "assets:/meishe/0D572D28-AB90-4707-98FF-C9BA84BB8422.lic", "assets:/meishe/34897DAA-8F41-4862-84CD-5573F8D6787B.lic",
            "assets:/meishe/707EB4BC-2FD0-46FA-B607-ABA3F6CE7250.lic", "assets:/meishe/0785C0D9-12E7-4A3D-9496-6199F9FDDD2C.lic"};

    public void init()
    {
        // Either guard leaves the picker empty and nothing installed.
        if (mRecyclerView == null) {
            return;
        }

        if (mStreamingContext == null) {
            return;
        }
        // Packages are installed before the list is built, so the id builders already hold their
        // ids when the models receive them.
        installAssetPackage();
        initRecycleView();
    }

    private void installAssetPackage()
    {
        // Loops over the path array and indexes the license and id arrays with the same i, so a
        // shorter license or id array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mHyEffectsPaths.length; i++) {
            mStreamingContext.getAssetPackageManager().installAssetPackage(mHyEffectsPaths[i], mHyEffectsLics[i], 0, true, mHyEffectsIds[i]);
        }
    }

    public HyEffectsWrap(Context context, RecyclerView recyclerView)
    {
        mContext = context;
        mRecyclerView = recyclerView;
        mStreamingContext = NvsStreamingContext.getInstance();
    }

    private List<HyEffectModel> getHyEffectsModels()
    {
        List<HyEffectModel> models = new ArrayList<>();
        // The length comes from the id array, while images, names and colors are read at the same
        // index; ten entries give ten models in array order.
        for (int i = 0, j = mHyEffectsIds.length; i < j; i++) {
            HyEffectModel model = new HyEffectModel();
            model.setId(mHyEffectsIds[i]);
            model.setImage(mHyEffectsImages[i]);
            model.setName(mHyEffectsNames[i]);
            model.setColorRes(mHyEffectsColors[i]);
            models.add(model);
        }
        return models;
    }

    private void initRecycleView()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new HyEffectsAdapter(mContext);
        mAdapter.setList(getHyEffectsModels());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 设置RecyclerView滑动
     */
    public void setRecyclerViewEnable(boolean enable)
    {
        // Only nested scrolling is toggled; the null check covers construction with a null view.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enable);
        }
    }

    public void setOnSelectHyEffectsListener(OnSelectHyEffectsListener listener)
    {
        // The adapter is created in init, so calling this earlier has no effect and the listener
        // is not kept.
        if (mAdapter != null) {
            mAdapter.setOnSelectHyEffectsListener(listener);
        }
    }

    public interface OnSelectHyEffectsListener
    {
        void startSelect(HyEffectModel model);

        void stopSelect();
    }
}
