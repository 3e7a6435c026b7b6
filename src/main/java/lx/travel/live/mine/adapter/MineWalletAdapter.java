/*
 * Lists wallet transactions as RecyclerView rows. Two settings choose how each row reads: the
 * wallet mode from setType (male or gem) and the tab from setTitleFlag (receive or the other tab).
 * Both settings are read on every bind, so they must be set before the list is refreshed. Every
 * row in a list uses the same layout, and both layouts are bound through one holder class. Only
 * gem receive rows, which are top-ups, get a click that opens a ChargePopupWindow for that record.
 */
package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.mine.model.response.MineWalletDataMode;
import lx.travel.live.mine.ui.fragment.MineWalletFragment;
import lx.travel.live.mine.view.popup.ChargePopupWindow;
import lx.travel.live.utils.ArithUtil;

public class MineWalletAdapter extends BaseRvAdapter {

    private final int TYPE_NORMAL = 0;
    /**
     * Selects the diamonds row layout; it is used only for the gem wallet's receive tab.
     */
    private final int TYME_DIAMONDS_CHARGE = 1;


    private Context context;
    private List<MineWalletDataMode> mDatas;
    private int type;

    /**
     * This starts at 1 and is only ever compared with MineWalletFragment.TITLE_FLAG_RECEIVE.
     */
    private int titleFlag = 1;

    public MineWalletAdapter(Context context, List<MineWalletDataMode> list) {
        this.context = context;
        this.mDatas = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Swaps in a new list reference and redraws all rows.
     */
    public void setList(List<MineWalletDataMode> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * This does exactly what setList does: it replaces the list and redraws all rows.
     */
    public void clearList(List<MineWalletDataMode> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    public void setTitleFlag(int titleFlag) {
        this.titleFlag = titleFlag;
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on adapter-wide settings, not on the position, so all rows share
        // one view type.
        if (type == MineWalletFragment.GEM_MONEY_TYPE && titleFlag == MineWalletFragment.TITLE_FLAG_RECEIVE)
            return TYME_DIAMONDS_CHARGE;
        else
            return TYPE_NORMAL;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_NORMAL:
                view = LayoutInflater.from(context).inflate(R.layout.mine_wallet_rv_item, parent, false);
                break;
            case TYME_DIAMONDS_CHARGE:
                view = LayoutInflater.from(context).inflate(R.layout.mine_wallet_rv_item_diamonds, parent, false);
                break;
        }
        // Both layouts are wrapped in the same holder, so its fields hold whichever views the
        // inflated layout has with the shared ids.
        RecyclerView.ViewHolder holder = new MineProfitViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MineProfitViewHolder HOLDER = (MineProfitViewHolder) holder;
        final MineWalletDataMode model = mDatas.get(position);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (type == MineWalletFragment.MALE_MONEY_TYPE) { //男士钱包
            if (titleFlag == MineWalletFragment.TITLE_FLAG_RECEIVE) {
                //通过incomeType判断类型
                if (model.getIncomeType() == 1) {
                    HOLDER.tvUnit.setText("抽中");
                    HOLDER.tvGift.setVisibility(View.VISIBLE);
                } else if (model.getIncomeType() == 2) {
                    HOLDER.tvUnit.setText("捡到");
                    HOLDER.tvGift.setVisibility(View.VISIBLE);
                } else if (model.getIncomeType() == 4) {
                    HOLDER.tvUnit.setText("爆到");
                    HOLDER.tvGift.setVisibility(View.VISIBLE);
                } else if (model.getIncomeType() == 3) {
                    HOLDER.tvUnit.setText(""+model.getGiftName());
                    HOLDER.tvGift.setVisibility(View.GONE);
                }

                // Received rows never show a nickname, because the sender is not part of these
                // rows.
                HOLDER.tvNickName.setVisibility(View.GONE);
                HOLDER.tvGift.setText(model.getGiftName() + " x" + model.getCount());

                String currentStr = formatter2.format(model.getTimeMillis());
                HOLDER.tvTime.setText(currentStr);

                HOLDER.tvMoney.setText("+" + model.getBalance());
                // Income amounts are shown with a plus sign in red.
                HOLDER.tvMoney.setTextColor(Color.parseColor("#e04b4b"));
            } else {
                //通过consumeType判断类型
                if (model.getConsumeType() == 1) {
                    HOLDER.tvUnit.setText("赠送");
                    HOLDER.tvNickName.setVisibility(View.VISIBLE);
                    HOLDER.tvNickName.setText(model.getShowUserNickname());
                    HOLDER.tvGift.setText(model.getGiftName() + " x" + model.getCount());
                    HOLDER.tvGift.setVisibility(View.VISIBLE);
                } else if (model.getConsumeType() == 2) {
                    HOLDER.tvUnit.setText(""+model.getGiftName());
                    HOLDER.tvNickName.setVisibility(View.GONE);
                    HOLDER.tvGift.setVisibility(View.GONE);
                }


                String currentStr = formatter2.format(model.getTimeMillis());
                HOLDER.tvTime.setText(currentStr);

                HOLDER.tvMoney.setText("-" + model.getBalance());
                // Spending is shown with a minus sign in gray, and the gem spending rows use the
                // same gray.
                HOLDER.tvMoney.setTextColor(Color.parseColor("#999999"));
            }
        } else if (type == MineWalletFragment.GEM_MONEY_TYPE) {
            if (titleFlag == MineWalletFragment.TITLE_FLAG_RECEIVE) {
                // Gem receive rows are top-ups: the gift line shows the price as a yuan sign plus
                // ArithUtil.doubleChange of the rmb value, and the money line shows the gems added
                // in green.
                HOLDER.tvUnit.setText("充值");
                HOLDER.tvNickName.setVisibility(View.GONE);
                HOLDER.tvGift.setText("￥"+ArithUtil.doubleChange(model.getRmb()));

                String currentStr = formatter2.format(model.getTimeMillis());
                HOLDER.tvTime.setText(currentStr);

                HOLDER.tvMoney.setText("+" + model.getAmount());
                HOLDER.tvMoney.setTextColor(Color.parseColor("#14b442"));
            } else {
                HOLDER.tvUnit.setText("赠送");
                HOLDER.tvNickName.setVisibility(View.VISIBLE);
                HOLDER.tvNickName.setText(model.getShowUserNickname());
                HOLDER.tvGift.setText(model.getGiftName() + " x" + model.getCount());

                String currentStr = formatter2.format(model.getTimeMillis());
                HOLDER.tvTime.setText(currentStr);

                HOLDER.tvMoney.setText("-" + model.getAmount());
                HOLDER.tvMoney.setTextColor(Color.parseColor("#999999"));
            }


        }

        // The click listener is attached only in gem receive mode. It captures this row's record
        // for the popup.
        if (type == MineWalletFragment.GEM_MONEY_TYPE && titleFlag == MineWalletFragment.TITLE_FLAG_RECEIVE) {
            HOLDER.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ChargePopupWindow chargePopupWindow = new ChargePopupWindow(context,model);
                    // Casts the context to Activity, so this adapter must be built with an
                    // Activity to show the popup over the window's decor view.
                    View windowView = ((Activity) context).getWindow().getDecorView();
                    chargePopupWindow.showPop(windowView);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The list given to the constructor or setList must not be null, since its size is read
        // directly.
        return mDatas.size();
    }

    /**
     * Binds the shared ids of both wallet row layouts; rlMain is the row area that receives the
     * top-up click.
     */
    class MineProfitViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlMain;
        private TextView tvNickName;
        private TextView tvUnit;
        private TextView tvGift;
        private TextView tvTime;
        private TextView tvMoney;

        public MineProfitViewHolder(View v) {
            super(v);
            rlMain = v.findViewById(R.id.mine_wallet_item_rl_main);
            tvNickName = v.findViewById(R.id.mine_wallet_item_tv_nickname);
            tvUnit = v.findViewById(R.id.mine_wallet_item_tv_unit);
            tvGift = v.findViewById(R.id.mine_wallet_item_tv_gift);
            tvTime = v.findViewById(R.id.mine_wallet_item_tv_time);
            tvMoney = v.findViewById(R.id.mine_wallet_item_tv_money);

        }
    }
}
