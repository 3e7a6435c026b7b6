/*
 * Builds a dialog anchored to the bottom of the screen, with two tabs that drive the camera
 * capture effects of the shared NvsStreamingContext: three beauty sliders and a horizontal list of
 * built-in filters. The constructor runs init, which inflates the views, then adds the beauty
 * effect and sets the sliders, then builds the filter list and its adapter, and opens on the
 * filter tab. The beauty effect is kept at capture slot 0 and the chosen filter at slot 2.
 * FxRvAdapter reports taps through onItemClickListener, and an OnFxChangeListener hears of list
 * taps so a paired pager can follow.
 */
package lx.travel.live.shortvideo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.adapter.FxRvAdapter;
import lx.travel.live.shortvideo.model.response.FxItemModel;

/**
 * 名称 FxBeautyDialogWrap
 * 描述 美颜滤镜封装
 **/
public class FxBeautyDialogWrap implements View.OnClickListener {

    private Activity mContext;
    private Dialog mDialog;
    private LinearLayout ll_beauty_btn;
    private TextView tv_btn_beauty;
    private ImageView iv_beauty_bottom_line;
    private LinearLayout ll_fx_btn;
    private TextView tv_btn_fx;
    private ImageView iv_fx_bottom_line;

    private LinearLayout ll_beauty_seekbar_Layout;
    private SeekBar seekbar_whitening;
    private SeekBar seekbar_reddening;
    private SeekBar seekbar_strength;
    private TextView tv_whitening_value;
    private TextView tv_reddening_value;
    private TextView tv_strength_value;

    private LinearLayout ll_fx_Layout;
    private RecyclerView fx_recycle_view;

    private NvsStreamingContext mStreamingContext;
    private FxRvAdapter mFxAdapter;
    private OnFxChangeListener mOnFxChangeListener;

    private List<FxItemModel> mFxItemModels;

    public FxBeautyDialogWrap(Activity mContext) {
        this.mContext = mContext;
        // The streaming context is fetched before init because initBeauty and initFxData both read
        // it and skip their work when it is null.
        mStreamingContext = NvsStreamingContext.getInstance();
        init();
    }

    /**
     * Order matters: the views must exist before initBeauty writes to them, and mFxItemModels must
     * be built before initFxListView hands it to the adapter.
     */
    public void init() {
        initDialog();
        initBeauty();
        initFxData();
        initFxListView();
        selectedFx();
    }

    private void initDialog() {
        mDialog = new Dialog(mContext, R.style.BeautyDialogStyle);
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_fx_beauty_layout, null);
        mDialog.setContentView(mContentView);
        initDialogView(mContentView);
        Window window = mDialog.getWindow();
        // With no window, the window setup is skipped; the content is set but keeps the default
        // sizing.
        if (null == window) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_anim_styles);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // Full width, content height, pinned to the bottom with no decor padding, so the panel
        // sits flush along the lower screen edge.
        windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowAttributes);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initDialogView(View mContentView) {
        ll_beauty_btn = mContentView.findViewById(R.id.ll_beauty_btn);
        tv_btn_beauty = mContentView.findViewById(R.id.tv_btn_beauty);
        iv_beauty_bottom_line = mContentView.findViewById(R.id.iv_beauty_bottom_line);
        ll_beauty_btn.setOnClickListener(this);

        ll_beauty_seekbar_Layout = mContentView.findViewById(R.id.ll_beauty_seekbar_Layout);
        seekbar_whitening = mContentView.findViewById(R.id.seekbar_whitening);
        seekbar_reddening = mContentView.findViewById(R.id.seekbar_reddening);
        seekbar_strength = mContentView.findViewById(R.id.seekbar_strength);
        // All three sliders share one listener, which tells them apart by view id.
        seekbar_whitening.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_reddening.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_strength.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        tv_whitening_value = mContentView.findViewById(R.id.tv_whitening_value);
        tv_reddening_value = mContentView.findViewById(R.id.tv_reddening_value);
        tv_strength_value = mContentView.findViewById(R.id.tv_strength_value);

        ll_fx_btn = mContentView.findViewById(R.id.ll_fx_btn);
        tv_btn_fx = mContentView.findViewById(R.id.tv_btn_fx);
        iv_fx_bottom_line = mContentView.findViewById(R.id.iv_fx_bottom_line);
        ll_fx_btn.setOnClickListener(this);

        ll_fx_Layout = mContentView.findViewById(R.id.ll_fx_Layout);
        fx_recycle_view = mContentView.findViewById(R.id.fx_recycle_view);

    }

    private void initBeauty() {
        if (null == mStreamingContext) {
            return;
        }
        // Appends the beauty effect and seeds it with the field values; these are already 0.1 here
        // because field initializers run before the constructor body, even though the fields are
        // declared below.
        NvsCaptureVideoFx mCaptureVideoFx = mStreamingContext.appendBeautyCaptureVideoFx();
        mCaptureVideoFx.setFloatVal("Strength", mStrengthValue);
        mCaptureVideoFx.setFloatVal("Whitening", mWhiteningValue);
        mCaptureVideoFx.setFloatVal("Reddening", mReddeningValue);
        tv_strength_value.setText("10");
        tv_reddening_value.setText("10");
        tv_whitening_value.setText("10");
        // The slider listener is already attached, so when the progress actually changes,
        // onProgressChanged runs, computes 0.01 × 10 = 0.1 and writes back the same levels and
        // labels.
        seekbar_whitening.setProgress(10);
        seekbar_reddening.setProgress(10);
        seekbar_strength.setProgress(10);
    }

    /**
     * Each level equals slider progress × 0.01; for example, progress 35 gives 0.35. The values
     * are kept so a missing beauty effect can be rebuilt with the current levels.
     */
    private double mStrengthValue = 0.1; //磨皮
    private double mWhiteningValue = 0.1; // 美白
    private double mReddeningValue = 0.1; // 鲜肉

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (null == mStreamingContext) {
                return;
            }
            // Slot 0 is read as the beauty effect. If nothing is there, a new beauty effect is
            // appended and given the stored levels before the moved slider's level is written.
            NvsCaptureVideoFx mCaptureVideoFx = mStreamingContext.getCaptureVideoFxByIndex(0);
            if (mCaptureVideoFx == null) {
                //当前美颜不存在先添加
                mCaptureVideoFx = mStreamingContext.appendBeautyCaptureVideoFx();
                mCaptureVideoFx.setFloatVal("Strength", mStrengthValue);
                mCaptureVideoFx.setFloatVal("Whitening", mWhiteningValue);
                mCaptureVideoFx.setFloatVal("Reddening", mReddeningValue);
            }
            switch (seekBar.getId()){
                case R.id.seekbar_whitening:
                    // Only the moved slider's level changes and is written to slot 0; the other
                    // two keep their stored values.
                    mWhiteningValue = 0.01 * progress;
                    mStreamingContext.getCaptureVideoFxByIndex(0).setFloatVal("Whitening", mWhiteningValue);
                    tv_whitening_value.setText("" + progress);
                    break;
                case R.id.seekbar_reddening:
                    mReddeningValue = 0.01 * progress; // 鲜肉
                    mStreamingContext.getCaptureVideoFxByIndex(0).setFloatVal("Reddening", mReddeningValue);
                    tv_reddening_value.setText("" + progress);
                    break;
                case R.id.seekbar_strength:
                    mStrengthValue = 0.01 * progress;
                    mStreamingContext.getCaptureVideoFxByIndex(0).setFloatVal("Strength", mStrengthValue);
                    tv_strength_value.setText("" + progress);
                    break;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only forwards the event to the GrowingIO tracking agent.
            VdsAgent.onStopTrackingTouch(this, seekBar);
        }
    };

    private void initFxData() {
        if (null == mStreamingContext) {
            // Returning here leaves mFxItemModels null, whereas the empty-names return below
            // leaves it an empty list.
            return;
        }
        // Built-in filter names are paired with these icons and labels by index, so the SDK's list
        // order decides which icon and label each filter gets.
        int[] imgs = {
                R.drawable.filter_light, R.drawable.filter_girl,
                R.drawable.filter_sharp, R.drawable.filter_lesbine, R.drawable.filter_fashion, R.drawable.filter_vitality,
                R.drawable.filter_naughty, R.drawable.filter_mint, R.drawable.filter_wight,
                R.drawable.filter_fresh};
        String[] nameStrs = {"明快", "少女", "锐利", "蕾丝", "时尚", "元气", "调皮", "薄荷", "粉嫩", "清爽"};
        mFxItemModels = new ArrayList<>();
        List<String> nvsFxNamesInBuiltinCaptureVideoFx = mStreamingContext.getAllBuiltinCaptureVideoFxNames();
        if (nvsFxNamesInBuiltinCaptureVideoFx == null || nvsFxNamesInBuiltinCaptureVideoFx.isEmpty()) {
            return;
        }
        // When any built-in filter exists, a None entry comes first, so list positions run one
        // ahead of SDK indexes. Position 1 holds the SDK's first filter, and the list has at most
        // 11 entries.
        mFxItemModels.add(new FxItemModel("None", "原始", R.drawable.filter_artwork));
        for (int i = 0; i < nvsFxNamesInBuiltinCaptureVideoFx.size(); i++) {
            // Stops at the shorter of the SDK list and the ten local icons and labels, so extra
            // SDK filters are not shown.
            if (i >= imgs.length) {
                break;
            }
            if (i >= nameStrs.length) {
                break;
            }
            mFxItemModels.add(new FxItemModel(nvsFxNamesInBuiltinCaptureVideoFx.get(i), nameStrs[i], imgs[i]));
        }
    }

    private void initFxListView() {
        // 实例化adapter
        mFxAdapter = new FxRvAdapter(this, mContext);
        // getFxItemModels returns this same field, so FxBeautyWrap's pager uses positions that
        // match this list.
        mFxAdapter.setList(mFxItemModels);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置为横向排列
        fx_recycle_view.setLayoutManager(mLayoutManager);
        fx_recycle_view.setAdapter(mFxAdapter);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_beauty_btn:
                // Each tab switch shows one panel, hides the other, darkens the active label and
                // moves the underline to it.
                setlectedBeauty();
                break;
            case R.id.ll_fx_btn:
                selectedFx();
                break;
        }
    }

    private void setlectedBeauty() {
        ll_beauty_seekbar_Layout.setVisibility(View.VISIBLE);
        ll_fx_Layout.setVisibility(View.GONE);
        tv_btn_beauty.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        tv_btn_fx.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        iv_beauty_bottom_line.setVisibility(View.VISIBLE);
        iv_fx_bottom_line.setVisibility(View.GONE);
    }

    private void selectedFx() {
        ll_beauty_seekbar_Layout.setVisibility(View.GONE);
        ll_fx_Layout.setVisibility(View.VISIBLE);
        tv_btn_beauty.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        tv_btn_fx.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        iv_beauty_bottom_line.setVisibility(View.GONE);
        iv_fx_bottom_line.setVisibility(View.VISIBLE);
    }

    // --------------------------------------------------------------------
    //  滤镜功能
    // -------------------------------------------------------------------

    private int curretnPositon = 0;

    /**
     * fx recycle view item click
     *
     * @param position
     * @param fromPager 是否是Pager 的滚动
     */
    public void onItemClickListener(int position, boolean fromPager) {
        // curretnPositon starts at 0, the None entry, which matches no filter applied. Repeating
        // the current position returns early, and this also ends the round trip: list tap →
        // onFxChange → pager setCurrentItem → onPageSelected → this method with fromPager true.
        if (position == curretnPositon) {
            return;
        }
        curretnPositon = position;
        FxItemModel model = null;
        if (null != mFxItemModels && mFxItemModels.size() > position) {
            model = mFxItemModels.get(position);
        }
        if (model == null) {
            return;
        }
        // A list tap notifies the listener so the pager follows, while a pager swipe instead
        // scrolls the list; each side moves the other once.
        if (null != mOnFxChangeListener && !fromPager) {
            mOnFxChangeListener.onFxChange(position);
        }
        if (fromPager) {
            fx_recycle_view.smoothScrollToPosition(position);
        }
        String id = model.getFxId();
        if (null != mFxAdapter) {
            mFxAdapter.setCurrentFxId(id);
        }

        // Whatever sits in capture slot 2 is removed first, so a new choice replaces the previous
        // filter rather than stacking on it; for None the method stops right after removing.
        mStreamingContext.removeCaptureVideoFx(2);
        if ("None".equals(id)) {
            return;
        }
        // The chosen built-in filter goes into slot 2, the slot the next choice will clear.
        mStreamingContext.insertBuiltinCaptureVideoFx(id, 2);
    }

    public void fxBeautyDialogShow() {
        if (null != mDialog && !mDialog.isShowing()) {
            // Shown through VdsAgent.showDialog; the isShowing checks make a repeated show or
            // dismiss do nothing.
            VdsAgent.showDialog(mDialog);
        }
    }

    public void fxBeautyDialogDismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Toggles visibility; FxBeautyWrap calls this from its beauty button.
     */
    public void changeDialog() {
        if (null == mDialog) {
            return;
        }
        if (mDialog.isShowing()) {
            fxBeautyDialogDismiss();
        } else {
            fxBeautyDialogShow();
        }
    }

    /**
     * Null when the streaming context was missing at construction, or empty when the SDK listed no
     * filters.
     */
    public List<FxItemModel> getFxItemModels() {
        return mFxItemModels;
    }

    public void setOnFxChangeListener(OnFxChangeListener mOnFxChangeListener) {
        this.mOnFxChangeListener = mOnFxChangeListener;
    }


    /**
     * Called only for taps in the filter list, not for pager-driven changes, with a list position
     * in which 0 is the None entry.
     */
    public interface OnFxChangeListener {
        void onFxChange(int position);
    }
}
