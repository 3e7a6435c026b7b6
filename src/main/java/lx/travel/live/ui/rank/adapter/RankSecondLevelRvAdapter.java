/*
 * Feeds a RecyclerView with a ranking of UserVo entries in three row kinds: one header row showing
 * the first three users side by side, one body row per user from the fourth onward, and a trailing
 * load-more footer. The list is supplied with setList and extended with addList. getItemCount and
 * getItemViewType derive the row layout from the list's size, and onBindViewHolder maps each body
 * position back into the list with an offset of two. setIntentType chooses whether counts are
 * labelled as forwards or as contributions, so it must be set before binding for the labels to
 * match.
 */
package lx.travel.live.ui.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;

/**
 * 排行二级页面适配器
 */
public class RankSecondLevelRvAdapter extends BaseRvAdapter {

    /**
     * Used both to inflate the header and body rows and as the context for opening a user's home
     * page when an avatar is clicked.
     */
    private Context context;
    /**
     * Ranked users in display order, where index 0 is first place; null until setList is called.
     */
    private List<UserVo> list;

    /**
     * 头布局 -- 前三名
     */
    public static final int TYPE_HEADER_LAYOUT = 1;

    /**
     * 体布局
     */
    public static final int TYPE_BODY_LAYOUT = 2;

    /**
     * 脚布局
     */
    public static final int TYPE_FOOT_LAYOUT = 3;

    /**
     * Compared only against 3 in onBindViewHolder; any other value, including the default 0, gives
     * the contribution wording.
     */
    private int intentType;
    // 排行的类型: 为3时表示转发排行

    public RankSecondLevelRvAdapter(Context context) {
        this.context = context;
    }

    public List<UserVo> getList() {
        return list;
    }

    public void setList(List<UserVo> list) {
        this.list = list;
    }

    /**
     * Appends into the same list object given to setList, so the caller's list changes too; if
     * setList has not been called, the new items are dropped. No notify call is made here, so the
     * caller must refresh the view.
     */
    public void addList(List<UserVo> list) {
       if(this.list != null){
           this.list.addAll(list);
       }
    }

    /**
     * 设置排行的类型
     * @param intentType
     */
    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    // 获取adapter 的item count的数量
    @Override
    public int getItemCount() {
        // Row count is one header for the top three, one body row per remaining user (size - 3)
        // and one footer, which sums to size - 1. Example: 10 users give 9 rows, with the header
        // at 0, bodies at 1..7 and the footer at 8.
        if(list != null && list.size() > 3){
            return list.size() - 1;
        }
        // With a null list or three users or fewer, only the header row exists, so no footer is
        // shown; the header hides its empty slots.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so when there is a single row, position 0 is the header
        // rather than the footer.
        if(position == 0){
            return TYPE_HEADER_LAYOUT;
        }else if(position == getItemCount() - 1){
            return TYPE_FOOT_LAYOUT;
        }else{
            return TYPE_BODY_LAYOUT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for an unknown view type; getItemViewType produces only the three constants
        // handled below.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType){
            case TYPE_HEADER_LAYOUT:
                view  = LayoutInflater.from(context).inflate(R.layout.adapter_rank_seond_level_list_header_layout, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_BODY_LAYOUT:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_rank_second_level_list_item_layout, parent, false);
                holder = new BodyViewHolder(view);
                break;
            case TYPE_FOOT_LAYOUT:
                // Unlike the other rows, the footer is inflated with the parent's context rather
                // than the stored one.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case TYPE_HEADER_LAYOUT:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Each podium entry is looked up only if the list is long enough. A missing entry
                // becomes null, and every use below substitutes an empty string for it.
                final UserVo firstVo = list != null && list.size() > 0 ?  list.get(0) : null;
                final UserVo fianlserVo2 = list != null && list.size() > 1 ? list.get(1) : null;
                final UserVo fianlserVo3 = list != null && list.size() > 2 ? list.get(2) : null;

                // INVISIBLE rather than GONE keeps an empty podium slot's space, so the remaining
                // places stay where they are.
                headerViewHolder.rl_paking_first.setVisibility(firstVo == null ? View.INVISIBLE : View.VISIBLE);
                headerViewHolder.rl_paking_second.setVisibility(fianlserVo2 == null ? View.INVISIBLE : View.VISIBLE);
                headerViewHolder.rl_paking_thrid.setVisibility(fianlserVo3 == null ? View.INVISIBLE : View.VISIBLE);

                headerViewHolder.tv_nick_name_first.setText(firstVo == null ? "" : firstVo.getNickname());

                headerViewHolder.photo_image_first.setImageUrl(firstVo == null ? "" : firstVo.getPhoto());


                headerViewHolder.photo_image_first.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // The user comes from the final local captured at bind time; a missing
                        // entry passes an empty user id.
                        PublicUtils.goUserHome(context, firstVo == null ? "" : firstVo.getUserid());
                    }
                });


                headerViewHolder.tv_nick_name_second.setText(fianlserVo2 == null ? "" : fianlserVo2.getNickname());

                headerViewHolder.photo_image_second.setImageUrl(fianlserVo2 == null ? "" : fianlserVo2.getPhoto());

                headerViewHolder.photo_image_second.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        PublicUtils.goUserHome(context, fianlserVo2 == null ? "" : fianlserVo2.getUserid());
                    }
                });


                headerViewHolder.tv_nick_name_thrid.setText(fianlserVo3 == null ? "" : fianlserVo3.getNickname());

                headerViewHolder.photo_image_thrid.setImageUrl(fianlserVo3 == null ? "" : fianlserVo3.getPhoto());

                headerViewHolder.photo_image_thrid.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        PublicUtils.goUserHome(context, fianlserVo3 == null ? "" : fianlserVo3.getUserid());
                    }
                });

                // Counts are formatted first so that an empty result blanks the label instead of
                // showing the prefix and suffix alone.
                String formatNumOne = PublicUtils.rankNumFormat(firstVo == null ? "" : firstVo.getNums());
                String formatNumTwo = PublicUtils.rankNumFormat(fianlserVo2 == null ? "" : fianlserVo2.getNums());
                String formatNumThrid = PublicUtils.rankNumFormat(fianlserVo3 == null ? "" : fianlserVo3.getNums());

                // Type 3 labels counts as forwards ("转发: N次"); every other type labels them as
                // contribution points ("贡献: N点").
                if(intentType == 3){
                    headerViewHolder.tv_rank_num_first.setText(StringUtil.isEmpty(formatNumOne) ? "" : "转发: " + formatNumOne + "次");
                    headerViewHolder.tv_rank_num_second.setText(StringUtil.isEmpty(formatNumTwo) ? "" : "转发: " + formatNumTwo + "次");
                    headerViewHolder.tv_rank_num_thrid.setText(StringUtil.isEmpty(formatNumThrid) ? "" : "转发: " + formatNumThrid + "次");
                }else{
                    headerViewHolder.tv_rank_num_first.setText(StringUtil.isEmpty(formatNumOne) ? "" : "贡献: " + formatNumOne + "点");
                    headerViewHolder.tv_rank_num_second.setText(StringUtil.isEmpty(formatNumTwo) ? "" : "贡献: " + formatNumTwo + "点");
                    headerViewHolder.tv_rank_num_thrid.setText(StringUtil.isEmpty(formatNumThrid) ? "" : "贡献: " + formatNumThrid + "点");
                }

                break;
            case TYPE_BODY_LAYOUT:
                BodyViewHolder bodyViewHolder = (BodyViewHolder)holder;

                UserVo _UserVo = null;
                // Body position p shows list index p + 2 because the header covers indices 0..2;
                // for example, position 1 shows index 3, the fourth user. The list is non-null
                // here, since body rows exist only when it holds more than three entries.
                if(position + 2 < list.size()){
                   _UserVo = list.get(position + 2);
                }

                // If the index is out of range, the method returns without touching the holder's
                // views.
                if(_UserVo == null){
                    return;
                }

                // The displayed rank is index + 1, which is position + 3; position 1 shows rank 4.
                final int rankNum  = position + 3;
                final UserVo finalUserVo = _UserVo;
                bodyViewHolder.photo_image_header.setImageUrl(_UserVo.getPhoto());
                bodyViewHolder.tv_rank_num.setText("" + rankNum);
                // Unlike the header, an empty formatted count here still gets the prefix and
                // suffix.
                String fromatNum = PublicUtils.rankNumFormat(_UserVo.getNums());

                if(intentType == 3){
                    bodyViewHolder.tv_nums.setText("转发: " + fromatNum + "次");
                }else{
                    bodyViewHolder.tv_nums.setText("贡献: " + fromatNum + "点");
                }

                bodyViewHolder.photo_image_header.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        PublicUtils.goUserHome(context, finalUserVo.getUserid());
                    }
                });
                break;
            case TYPE_FOOT_LAYOUT:
                FootViewHolder footViewHolder = (FootViewHolder)holder;
                // The footer carries no user data; its state is applied by setBottomView.
                setBottomView(footViewHolder);
                break;
        }
    }
    /**
     * Holds the three podium slots, fetched once at creation. Each slot has a container whose
     * visibility marks an empty place, plus an avatar, a nickname and a count label.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView photo_image_first;
        private CircleImageView photo_image_second;
        private CircleImageView photo_image_thrid;

        private TextView tv_rank_num_first;
        private TextView tv_rank_num_second;
        private TextView tv_rank_num_thrid;
        private RelativeLayout rl_paking_first;
        private RelativeLayout rl_paking_second;
        private RelativeLayout rl_paking_thrid;
        private TextView tv_nick_name_first;
        private TextView tv_nick_name_second;
        private TextView tv_nick_name_thrid;

        public HeaderViewHolder(View inflate) {
            super(inflate);
            photo_image_first = (CircleImageView)inflate.findViewById(R.id.photo_image_first);
            photo_image_second = (CircleImageView)inflate.findViewById(R.id.photo_image_second);
            photo_image_thrid = (CircleImageView)inflate.findViewById(R.id.photo_image_thrid);

            tv_rank_num_first = (TextView) inflate.findViewById(R.id.tv_rank_num_first);
            tv_rank_num_second = (TextView) inflate.findViewById(R.id.tv_rank_num_second);
            tv_rank_num_thrid = (TextView) inflate.findViewById(R.id.tv_rank_num_thrid);

            rl_paking_first = (RelativeLayout) inflate.findViewById(R.id.rl_paking_first);
            rl_paking_second = (RelativeLayout) inflate.findViewById(R.id.rl_paking_second);
            rl_paking_thrid = (RelativeLayout) inflate.findViewById(R.id.rl_paking_thrid);

            tv_nick_name_first = (TextView) inflate.findViewById(R.id.tv_nick_name_first);
            tv_nick_name_second = (TextView) inflate.findViewById(R.id.tv_nick_name_second);
            tv_nick_name_thrid = (TextView) inflate.findViewById(R.id.tv_nick_name_thrid);
        }
    }

    /**
     * Holds one body row's avatar, rank number and count label.
     */
    private class BodyViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView photo_image_header;
        private TextView tv_rank_num;
        private TextView tv_nums;

        public BodyViewHolder(View inflate) {
            super(inflate);

            photo_image_header = (CircleImageView) inflate.findViewById(R.id.photo_image_header);
            tv_rank_num = (TextView) inflate.findViewById(R.id.tv_rank_num);
            tv_nums = (TextView) inflate.findViewById(R.id.tv_nums);
        }
    }
}
