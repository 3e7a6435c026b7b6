/*
 * Fills a horizontal list with the time-reversal effect entry used in video editing. init builds
 * the single model, whose selected flag is copied from TimeLineWrap's reverse state at that
 * moment, and attaches a TimeEffectsAdapter. Clicks are handled by the adapter, so
 * setOnItemClickListener must be called after init.
 */
package lx.travel.live.shortvideo.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.adapter.TimeEffectsAdapter;
import lx.travel.live.shortvideo.model.response.TimeEffectModel;

/**
 * 视频编辑 时光倒流管理类
 */
public class TimeEffectsWrap {

   private Context mContext;

   private RecyclerView mRecyclerView;

    private NvsStreamingContext mStreamingContext;
    /**
     * Parallel arrays; index i of images and names forms one entry, and there is a single entry.
     */
    private int[] mTimeEffectsImages = {R.drawable.specialefficiency_time_gif};
    private String[] mTimeEffectsNames = {"时光倒流"};

    private TimeEffectsAdapter mAdapter;

    public TimeEffectsWrap(Context context, RecyclerView view) {
        this.mContext = context;
        this.mRecyclerView = view;
        mStreamingContext = NvsStreamingContext.getInstance();
    }

    public void init() {
        // Without a target view or a streaming context nothing is built, and the adapter stays
        // null.
        if(mRecyclerView == null || mStreamingContext == null){
            return;
        }
        initRecycleView();
    }

    private List<TimeEffectModel> getTimeEffectsModels() {
        List<TimeEffectModel> list = new ArrayList<>();
        for (int i = 0; i < mTimeEffectsImages.length; i++) {
            TimeEffectModel model = new TimeEffectModel();
            model.setTimeEffectImage(mTimeEffectsImages[i]);
            model.setTimeEffectName(mTimeEffectsNames[i]);
            //状态由时间线的选中状态确定
            model.setSelected(TimeLineWrap.getInstance().isReverse());
            list.add(model);
        }
        return list;
    }


    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new TimeEffectsAdapter(mContext);
        mAdapter.setList(getTimeEffectsModels());
        mRecyclerView.setAdapter(mAdapter);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // If init has not yet created the adapter, the listener is dropped rather than stored.
        if(mAdapter != null){
            mAdapter.setOnItemClickListener(listener);
        }
    }

    public interface OnItemClickListener {
        void onClick(TimeEffectModel model);
    }
}
