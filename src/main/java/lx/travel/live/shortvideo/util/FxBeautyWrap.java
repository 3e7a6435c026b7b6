/*
 * Ties the record screen's beauty button and a looping filter pager to FxBeautyDialogWrap, so a
 * filter can be picked by swiping the pager or by tapping in the dialog. init must run after the
 * activity's views exist, and it shares the dialog's filter list with the pager adapter. A swipe
 * applies the filter through the dialog and updates the button, while a dialog tap moves the pager
 * through onFxChange. A Handler hides the filter-name label shortly after each change, and release
 * stops it.
 */
package lx.travel.live.shortvideo.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.shortvideo.adapter.FxPagerAdapter;
import lx.travel.live.shortvideo.model.response.FxItemModel;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.view.LoopViewPager;

/**
 * 名称 FxBeautyWrap
 * 描述  美颜滤镜
 **/
public class FxBeautyWrap implements View.OnClickListener, FxBeautyDialogWrap.OnFxChangeListener {

    private ShortVideoRecordActivity mContext;
    private LinearLayout mLlBeautyBtnLayout;
    private CircleImageView mBeautyImageView;
    private TextView mBeautyValueTv;
    private FxBeautyDialogWrap mFxBeautyDialogWrap;
    private List<FxItemModel> mFxItemModelList;
    private TextView tv_fx_name;
    private LoopViewPager mFxViewpager;
    private FxPagerAdapter mFxPagerAdapter;

    public FxBeautyWrap(ShortVideoRecordActivity mContext) {
        this.mContext = mContext;
        // The dialog is built here, so its beauty effect and filter list exist before init reads
        // them.
        mFxBeautyDialogWrap = new FxBeautyDialogWrap(mContext);
    }

    public void init() {
        mFxBeautyDialogWrap.setOnFxChangeListener(this);
        // The pager and the dialog share this list, so pager position n and dialog position n name
        // the same filter.
        mFxItemModelList = mFxBeautyDialogWrap.getFxItemModels();
        mLlBeautyBtnLayout = mContext.findViewById(R.id.id_beauty_btn);
        mBeautyImageView = mContext.findViewById(R.id.image_view_beauty);
        mBeautyValueTv = mContext.findViewById(R.id.tv_beauty_title);
        mLlBeautyBtnLayout.setOnClickListener(this);
        tv_fx_name = mContext.findViewById(R.id.tv_fx_name);

        mFxViewpager = mContext.findViewById(R.id.fx_viewpager);
        mFxPagerAdapter = new FxPagerAdapter(mContext, mFxItemModelList);
        mFxPagerAdapter.setBannerMaxValue(300);
        mFxViewpager.setAdapter(mFxPagerAdapter);
        mFxViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The looping pager reports raw positions; the remainder by the real count maps
                // them back, so with 11 filters raw position 25 becomes 3.
                position = position % mFxPagerAdapter.getRealyCount();
                // setInitPosition is called on the adapter whenever the wrapped position lands on
                // the None entry at 0.
                if (position == 0) {
                    mFxPagerAdapter.setInitPosition();
                }
                // fromPager is true, so the dialog scrolls its list but does not call back into
                // onFxChange.
                mFxBeautyDialogWrap.onItemClickListener(position, true);
                updateBeautyBtnView(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.id_beauty_btn) {
            mFxBeautyDialogWrap.changeDialog();
        }
    }

    @Override
    public void onFxChange(int position) {
        if (null != mFxViewpager) {
            // The position is a plain list index; the onPageSelected that follows reaches the
            // dialog again, which returns early because that position is already current.
            mFxViewpager.setCurrentItem(position);
        }
    }


    public void updateBeautyBtnView(int position) {
        FxItemModel model = null;
        if (null != mFxItemModelList && mFxItemModelList.size() > position) {
            model = mFxItemModelList.get(position);
        }
        if (model == null) {
            return;
        }
        tv_fx_name.setText(model.getFxName());
        tv_fx_name.setVisibility(View.VISIBLE);
        // Removing message 0 first restarts the 600 ms timer, so quick swipes keep the name
        // visible until 600 ms after the last one; after release the handler is null and the label
        // is not hidden.
        if (null != mHandler) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 600);
        }
        // None restores the default beauty icon and label with no border; any other filter shows
        // its own icon with a 1.5 dp border and its name.
        if ("None".equals(model.getFxId())) {
            mBeautyImageView.setImageResource(R.drawable.enter_video_beauty);
            mBeautyValueTv.setText("美颜");
            mBeautyImageView.setBorderWidth(0);
        } else {
            mBeautyImageView.setBorderWidth(DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 1.5f));
            mBeautyImageView.setImageResource(model.getFxImageResId());
            mBeautyValueTv.setText(model.getFxName());
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != tv_fx_name) {
                tv_fx_name.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clearing pending messages and dropping the handler stops a queued hide from running later;
     * later updateBeautyBtnView calls skip the timer.
     */
    public void release() {
        if (null != mHandler) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }
}
