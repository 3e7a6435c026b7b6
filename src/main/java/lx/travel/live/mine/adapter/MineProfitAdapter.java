/*
 * Lists profit records as RecyclerView rows, grouped by calendar day. A day title is shown on the
 * first record of each date. The mode set through setType decides which amount fields are shown.
 * In the gem mode (MineProfitFragment.GEM_MONEY_TYPE) an extra first row shows the total set
 * through setReceiveTotalAmount. This shifts every record down by one position, so getItemCount,
 * getItemViewType and onBindViewHolder must agree on that offset. setType should be called before
 * the list is first laid out, because all three methods read it.
 */
package lx.travel.live.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.mine.model.response.MineProfitDataModel;
import lx.travel.live.mine.ui.fragment.MineProfitFragment;

public class MineProfitAdapter extends BaseRvAdapter {

    private final int TYPE_NORMAL = 0;
    private final int TYPE_GEM_FIRST = 1;

    private Context context;
    /**
     * Held by reference from the constructor; there is no setter, so the caller changes this same
     * list and refreshes the adapter.
     */
    private List<MineProfitDataModel> mDatas;
    private int type;
    private String receiveTotalAmount;

    public MineProfitAdapter(Context context, List<MineProfitDataModel> list) {
        this.context = context;
        this.mDatas = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReceiveTotalAmount(String receiveTotalAmount) {
        this.receiveTotalAmount = receiveTotalAmount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only in gem mode is position 0 the total row; in every other mode there is no total row
        // and all rows are records.
        if (type == MineProfitFragment.GEM_MONEY_TYPE && position == 0 )
            return TYPE_GEM_FIRST;
        else
            return TYPE_NORMAL;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view;
        switch (viewType) {
            case TYPE_NORMAL:
                view= LayoutInflater.from(context).inflate(R.layout.mine_profit_rv_item,parent,false);
                holder = new MineProfitViewHolder(view);
                break;
            case TYPE_GEM_FIRST:
                view= LayoutInflater.from(context).inflate(R.layout.mine_profit_rv_item_first,parent,false);
                holder = new MineProfitTotalViewHolder(view);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_NORMAL:
                // Gem mode undoes the one-row shift: position 1 binds mDatas[0], position 2 binds
                // mDatas[1], and so on.
                if (type == MineProfitFragment.GEM_MONEY_TYPE)
                    setNormalData(holder, position - 1);
                else
                    setNormalData(holder, position);
                break;
            case TYPE_GEM_FIRST:
                setGemstoneTotal(holder);
                break;
        }
    }

    private void setNormalData(RecyclerView.ViewHolder holder, int position) {
        MineProfitViewHolder HOLDER = (MineProfitViewHolder) holder;
        MineProfitDataModel model = mDatas.get(position);
        HOLDER.tvNickName.setText(model.getNickname());
        HOLDER.tvGift.setText(model.getGiftName() + " x" + model.getCount());

        // The formatters are built on each bind and use the device's default time zone, so the day
        // grouping follows local dates.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String mCurrent = formatter1.format(model.getTimeMillis());
        // The first record always shows its day title. Later records show it only when their
        // formatted day differs from the previous record's. This relies on the list being ordered
        // so that records of one day sit next to each other.
        if (position == 0) {
            HOLDER.llTitle.setVisibility(View.VISIBLE);
        } else {
            String mPast = formatter1.format(mDatas.get(position - 1).getTimeMillis());
            if (!TextUtils.isEmpty(mCurrent) && !TextUtils.isEmpty(mPast) && !mCurrent.equals(mPast)) {
                HOLDER.llTitle.setVisibility(View.VISIBLE);
            } else {
                HOLDER.llTitle.setVisibility(View.GONE);
            }
        }
        HOLDER.tvDay.setText(mCurrent);

        String currentStr = formatter2.format(model.getTimeMillis());
        HOLDER.tvTime.setText(currentStr);

        // The male mode shows the balance fields and the gem mode shows the amount fields. In any
        // other mode the total and money texts are not set by this method.
        if (type == MineProfitFragment.MALE_MONEY_TYPE) {
            HOLDER.tvTotal.setText("总计：" + model.getTotalBalance());
            HOLDER.tvMoney.setText("+" + model.getBalance());
        } else if (type == MineProfitFragment.GEM_MONEY_TYPE) {
            HOLDER.tvTotal.setText("总计：" + model.getTotalAmount());
            HOLDER.tvMoney.setText("+" + model.getAmount());
        }
    }

    private void setGemstoneTotal(RecyclerView.ViewHolder holder) {
        MineProfitTotalViewHolder totalViewHolder = (MineProfitTotalViewHolder) holder;
        // String concatenation turns an unset total into the text "null".
        totalViewHolder.tvTotal.setText(""+receiveTotalAmount);
    }


    @Override
    public int getItemCount() {
        // Gem mode adds one row for the total; other modes count only the records.
        if (type == MineProfitFragment.GEM_MONEY_TYPE)
            return mDatas.size()+1; //加上一个总计条目
        else
            return mDatas.size();
    }

    /**
     * Views of mine_profit_rv_item. llTitle is the day heading that setNormalData shows or hides.
     */
    class MineProfitViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llTitle;
        private TextView tvDay;
        private TextView tvTotal;
        private TextView tvNickName;
        private TextView tvGift;
        private TextView tvTime;
        private TextView tvMoney;

        public MineProfitViewHolder(View v) {
            super(v);

            llTitle = v.findViewById(R.id.mine_profit_item_ll_title);

            tvDay = v.findViewById(R.id.mine_profit_item_tv_day);
            tvTotal = v.findViewById(R.id.mine_profit_item_tv_total);
            tvNickName = v.findViewById(R.id.mine_profit_item_tv_nickname);
            tvGift = v.findViewById(R.id.mine_profit_item_tv_gift);
            tvTime = v.findViewById(R.id.mine_profit_item_tv_time);
            tvMoney = v.findViewById(R.id.mine_profit_item_tv_money);
        }
    }

    class MineProfitTotalViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTotal;

        public MineProfitTotalViewHolder(View v) {
            super(v);
            tvTotal = v.findViewById(R.id.mine_profit_item_tv_receive_total);
        }
    }


}
