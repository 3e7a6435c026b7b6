/*
 * Feeds a looping ViewPager with effect items. getList hands the backing list to LoopVPAdapter,
 * and instantiateItemImp inflates one fixed page layout for each non-null item and adds it to the
 * container.
 */
package lx.travel.live.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.model.response.FxItemModel;
import lx.travel.live.view.LoopVPAdapter;

/**
 * 描述:美颜
 */
public class FxPagerAdapter extends LoopVPAdapter<FxItemModel> {

    private List<FxItemModel> list;
    private Context context;

    public FxPagerAdapter(Context context, List<FxItemModel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public List<FxItemModel> getList() {
        return list;
    }

    @Override
    public Object instantiateItemImp(ViewGroup container, int position) {

        FxItemModel fxItemModel = list.get(position);
        // A null item returns null, and no view is added to the container.
        if (fxItemModel == null) {
            return null;
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because it is inflated with a null parent, layout_ attributes on the layout's root are
        // not applied until addView gives it parameters.
        View view = layoutInflater.inflate(R.layout.adapter_fx_pager_item_layout, null);

        container.addView(view);
        return view;
    }
}
