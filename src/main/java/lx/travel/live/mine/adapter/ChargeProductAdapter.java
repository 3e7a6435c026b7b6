/*
 * Shows recharge products in a list adapter where one index is highlighted as selected. setSelect
 * stores the index and redraws, and getView compares each position with it to choose the selected
 * or unchecked background and text colours. selectPosi starts at 0, the int default, so the first
 * product is highlighted until setSelect is called.
 */
package lx.travel.live.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.mine.model.response.ChargeProductBean;

public class ChargeProductAdapter extends BaseAdapter {

    private Context context;

    /**
     * The list passed to the constructor must not be null, since getCount calls size on it
     * directly.
     */
    private List<ChargeProductBean> lists;

    public ChargeProductAdapter(Context context, List<ChargeProductBean> lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    private int selectPosi;

    /**
     * The selection is exposed only as an index, because getItem returns null and getItemId
     * returns 0.
     */
    public int getSelect() {
        return selectPosi;
    }

    public void setSelect(int position) {
        this.selectPosi = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // 每次都重新创建条目视图
            convertView = View.inflate(context, R.layout.charge_product_gv_item, null);
            LinearLayout chargeProductItemLl = (LinearLayout) convertView.findViewById(R.id.charge_product_item_ll);
            TextView chargeProductItemTvDiamonds = (TextView) convertView.findViewById(R.id.charge_product_item_tv_diamonds);
            TextView chargeProductItemTvPrice = (TextView) convertView.findViewById(R.id.charge_product_item_tv_price);
            // Only the position equal to selectPosi gets the selected drawable and red text; all
            // others get the unchecked drawable with black diamonds and grey price.
            if (position == selectPosi) {
                chargeProductItemLl.setBackgroundResource(R.drawable.recharge_selected);
                chargeProductItemTvDiamonds.setTextColor(Color.parseColor("#f45f5f"));
                chargeProductItemTvPrice.setTextColor(Color.parseColor("#f45f5f"));
            } else {
                chargeProductItemLl.setBackgroundResource(R.drawable.recharge_unchecked);
                chargeProductItemTvDiamonds.setTextColor(Color.parseColor("#000000"));
                chargeProductItemTvPrice.setTextColor(Color.parseColor("#9c9c9c"));
            }

            // balance + "" turns the value into text, and the price gets a "元" suffix, so money 6
            // shows as "6元".
            chargeProductItemTvDiamonds.setText(lists.get(position).balance + "");
            chargeProductItemTvPrice.setText(lists.get(position).money + "元");
        return convertView;
    }
}
