/*
 * Shows the signed-in user's list of room controllers and lets the user revoke one. onCreate calls
 * loadData, which asks getHouseManagerData to fetch the list, store it in voList and refresh the
 * adapter or show the empty layout. HouseManagerListAdapter reads voList directly, framing the
 * users between a header row and a footer row. Tapping an item's button opens a confirmation
 * dialog, and its confirm callback asks houseManagerWrap to act on that user. houseManagerCallback
 * then drops the matching user from voList and refreshes the list.
 */
package lx.travel.live.mine.ui.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.mine_vo.UserHouseManagerModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.housemanager.HouseManagerWrap;
import lx.travel.live.pubUse.housemanager.HouseWrapParam;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

public class UserHouseManagerActivity extends RvListBaseActivity implements HouseManagerWrap.HouseManagerInterface {
    /**
     * Users currently listed. Each successful response replaces it outright, and the adapter reads
     * this field on every call, so the reassignment needs no hand-off; item row p shows
     * voList.get(p - 1).
     */
    private List<UserVo> voList = new ArrayList<>();
    private HouseManagerWrap houseManagerWrap;   //直播间管理

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
        // Built after the first loadData; in this class it is only used from the dialog's confirm
        // callback, so it already exists by the time a row can be tapped.
        houseManagerWrap = new HouseManagerWrap(this, this);
    }

    private void initView() {
        center_title.setText("场控");
    }

    @Override
    public void loadData() {
        // Restarts paging at the first page before refetching; loadMoreData advances the same
        // counter by one.
        currentBasePage = 1;
        getHouseManagerData();
    }

    @Override
    public void loadMoreData() {
        currentBasePage++;
        getHouseManagerData();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created lazily and then reused, so the adapter given to the base list is the same
        // instance the response handler and houseManagerCallback notify.
        if (mHouseManagerAdapter == null)
            mHouseManagerAdapter = new HouseManagerListAdapter(this);
        return mHouseManagerAdapter;
    }

    private HouseManagerListAdapter mHouseManagerAdapter;

    @Override
    public void houseManagerCallback(HouseManageVo houseManageVo, String userId) {
        // Ignores a blank id or an empty list. Otherwise it removes the first user whose id
        // matches and returns at once, so a duplicate id later in the list stays. Example: [A, B,
        // C] with B's id leaves [A, C], and the row count drops from 5 to 4.
        if (!StringUtil.isEmpty(userId) && null != voList && voList.size() != 0) {
            for (int i = 0; i < voList.size(); i++) {
                if (voList.get(i).getUserid().equals(userId)) {
                    voList.remove(i);
                    // Removing the last user leaves getItemCount at 0, so the empty layout takes
                    // over the screen.
                    if (voList.size() <= 0) {
                        mEmptyLayout.showEmpty();
                    }
                    mHouseManagerAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because a response whose detail is null sets voList to null.
        if (voList != null)
            voList.clear();
    }

    /**
     * Lays out one header row, one row per user and one load-more footer, all read from the outer
     * voList.
     */
    private class HouseManagerListAdapter extends BaseRvAdapter {
        Activity mActivity;

        public HouseManagerListAdapter(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 users the count is 5: position 0 is the header (type 0), positions 1 to 3 are
            // users (type 1) and position 4 is the footer (type 2).
            if (position == 0) {
                return 0;
            } else if ((position == getItemCount() - 1)) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id.
            return 0;
        }

        @Override
        public int getItemCount() {
            // An empty or null list gives 0 rows, with no header or footer; otherwise two rows are
            // added to the users for the header and the footer.
            return (voList == null || voList.isEmpty()) ? 0 : voList.size() + 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only yields 0, 1 or 2, so the switch covers every type it produces.
            RecyclerView.ViewHolder viewHolder = null;
            View item = null;
            switch (viewType) {
                case 0:
                    item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                    viewHolder = new HeaderViewHolder(item);
                    break;
                case 1:
                    item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_housemanager_list, parent, false);
                    viewHolder = new ItemViewHolder(item);
                    break;
                case 2:
                   item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                   viewHolder = new FootViewHolder(item);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

                    // The header has nothing to bind; its layout is shown as inflated.
                    break;
                case 1:
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    if (voList == null || voList.size() == 0) return;
                    // Subtracts one to skip the header row, so adapter position 1 maps to the
                    // first user.
                    final UserVo userVo = voList.get(position - 1);
                    if (userVo != null) {
                        // The rank label is the adapter position itself, which numbers the users
                        // from 1.
                        itemViewHolder.position.setText(String.valueOf(position));
                        itemViewHolder.position.setBackgroundResource(R.color.white);
                        itemViewHolder.position.setTextSize(15);

                        if (!StringUtil.isEmpty(userVo.getPhoto())) {
                            itemViewHolder.user_photo.setImageUrl(userVo.getPhoto());
                        }

                        if (!StringUtil.isEmpty(userVo.getNickname())) {
                            itemViewHolder.tv_nickname.setText(userVo.getNickname());
                        } else {
                            itemViewHolder.tv_nickname.setText("");
                        }

                        PublicUtils.setUserV(itemViewHolder.use_v, userVo.getStar());
                        // Only "1" picks the female icon; any other value, including null, shows
                        // the male icon.
                        if ("1".equals(userVo.getSex())) {
                            itemViewHolder.iv_sex.setImageResource(R.drawable.user_femal);
                        } else {
                            itemViewHolder.iv_sex.setImageResource(R.drawable.user_male);
                        }

                        PublicUtils.setLevel(itemViewHolder.tv_level, userVo.getLevel());
                        itemViewHolder.tv_id.setText("ID:" + userVo.getFakeidstr());
                        itemViewHolder.tv_autograph.setText(null != userVo.getRemark() ? "" + userVo.getRemark() : "");


                        if (!TextUtils.isEmpty(userVo.getLive()) && "1".equals(userVo.getLive())) {
                            itemViewHolder.ll_house_living.setVisibility(View.VISIBLE);
                            itemViewHolder.iv_live_status.setImageResource(R.drawable.video_liveing);
                            // The cast works only because video_liveing is loaded as an
                            // AnimationDrawable; started here, it animates while the badge is
                            // visible.
                            AnimationDrawable animationDrawable = (AnimationDrawable) itemViewHolder.iv_live_status.getDrawable();
                            animationDrawable.start();
                        } else {
                            // Holders are reused, so this branch also resets a row last bound for
                            // a live user. INVISIBLE hides the badge but keeps its space.
                            itemViewHolder.ll_photo_layout.setBackground(null);
                            itemViewHolder.ll_house_living.setVisibility(View.INVISIBLE);
                        }

                        itemViewHolder.tv_type_money.setText("贡献人气");
                        itemViewHolder.tv_contribute.setVisibility(View.VISIBLE);
                        itemViewHolder.tv_contribute.setText("点");

                        // A missing count shows "0" rather than leaving a recycled row's old
                        // number.
                        if (!StringUtil.isEmpty(userVo.getNums())) {
                            itemViewHolder.tv_num.setText(userVo.getNums());
                        } else {
                            itemViewHolder.tv_num.setText("0");
                        }
                        itemViewHolder.house_manager.setText(R.string.cancle_housemanage);
                        itemViewHolder.house_manager.setBackgroundResource(R.drawable.shape_r2_cbcbcb);
                        itemViewHolder.house_manager.setOnClickListener(new OnClickLimitListener() {
                            @Override
                            public void onClickLimit(View v) {
                                // position and userVo are captured at bind time, and a removal may
                                // have shortened voList since then, so the click is dropped if the
                                // old index is now out of range.
                                if (position - 1 < voList.size()) {
                                    if (!mActivity.isFinishing()) {  //判断当前Activity是否正在销毁
                                        DialogCustom.showAlignBottomDoubleDialog(mActivity, "确定取消对“" + userVo.getNickname() + "”的场控吗？", getResources().getString(R.string.dialog_text_sure), getResources().getString(R.string.dialog_text_cancel), new DialogCustom.CustomDialogDouble() {
                                            @Override
                                            public void leftButtonClicked() {

                                            }

                                            @Override
                                            public void rightButtonClicked() {
                                                // Checked again because the list can change while
                                                // the dialog is open. The request goes to the userVo
                                                // captured at bind time, not to whatever now sits at
                                                // that index.
                                                if (position - 1 < voList.size()) {
                                                    houseManagerWrap.houseManagerAction(UserHouseManagerActivity.this,new HouseWrapParam(userVo.getUserid(),0));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    FootViewHolder footViewHolder = (FootViewHolder) holder;
                    // The footer's content is set by the base class's setBottomView.
                    setBottomView(footViewHolder);
                    break;
            }
        }

        /**
         * Looks each child view up once per inflated row, so binding a recycled row touches no
         * view lookups.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView position;
            SimpleImageView user_photo;
            TextView tv_nickname;
            TextView tv_level;
            ImageView iv_sex;
            TextView tv_id;
            TextView tv_autograph;
            LinearLayout ll_house_living;
            ImageView iv_live_status;
            LinearLayout ll_photo_layout;
            TextView tv_num;
            TextView tv_contribute;
            TextView tv_type_money;
            ImageView use_v;
            TextView house_manager;

            public ItemViewHolder(View itemView) {
                super(itemView);
                position = itemView.findViewById(R.id.tv_position);
                user_photo = itemView.findViewById(R.id.user_photo);
                tv_nickname = itemView.findViewById(R.id.tv_nickname);
                tv_level = itemView.findViewById(R.id.tv_level);
                iv_sex = itemView.findViewById(R.id.iv_user_sex);
                tv_id = itemView.findViewById(R.id.tv_id);
                tv_autograph = itemView.findViewById(R.id.tv_autograph);
                ll_house_living = itemView.findViewById(R.id.ll_house_living);
                iv_live_status = itemView.findViewById(R.id.iv_live_status);
                ll_photo_layout = itemView.findViewById(R.id.ll_photo_layout);
                tv_num = itemView.findViewById(R.id.tv_num);
                tv_contribute = itemView.findViewById(R.id.tv_contribute);
                tv_type_money = itemView.findViewById(R.id.tv_type_money);
                use_v = itemView.findViewById(R.id.iv_use_v);
                house_manager = itemView.findViewById(R.id.add_fouces);
            }
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private void getHouseManagerData() {
        // The request body is built from a new BaseRequest, and the result arrives on the observer
        // below.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .getControlList(RequestJsonBody.getInstance().
                        getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<UserHouseManagerModel>>() {

                    @Override
                    public int onFailure(String error, String msg) {
                        // Failures go straight to the default handling in DefaultObservers.
                        return super.onFailure(error, msg);
                    }

                    @Override
                    public void onResponse(BaseResponse<UserHouseManagerModel> response) {
                        UserHouseManagerModel userHouseManagerModel = response.data;
                        // Replaces the list instead of appending, so every response shows only the
                        // users it carries.
                        voList = userHouseManagerModel.getDetail();
                        if (voList != null && voList.size() > 0) {
                            mHouseManagerAdapter.notifyDataSetChanged();
                            mEmptyLayout.hideAll();
                        } else {
                            mEmptyLayout.showEmpty();
                        }
                        // Runs on both branches of a successful response, so the loading indicator
                        // is reset whether or not users came back.
                        resetLoadingStatus();
                    }
                });
    }
}
