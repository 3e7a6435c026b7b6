/*
 * Shows the withdrawable diamond balance and its money value above a paged list of records from
 * the gemstone list endpoint, and sends the withdraw link through a phone-binding and card check.
 * onCreateView shows the loading view and asks for page one. loadData fills mDatas, which the
 * adapter from getRvAdapter shares, and loadMoreData moves currentBasePage forward before reusing
 * it. A scroll listener pins a date header taken from the row above the first visible one. To
 * withdraw, PHONE_BIND must be "1". checkCard then opens ExtractMoneyActivity, or on error code
 * "0" a card setup screen whose result code 101 opens it afterwards.
 */
package lx.travel.live.mine.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.adapter.MineProfitAdapter;
import lx.travel.live.mine.model.request.MineMoneyRequestModel;
import lx.travel.live.mine.model.response.MineProfitDataModel;
import lx.travel.live.mine.model.response.MineProfitModel;
import lx.travel.live.mine.ui.activity.ExtractMoneyActivity;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/**
 * 我的礼物
 * <p>
 * 钻石可提现
 */
public class MineDiamondsFragment extends RvListBaseFragment implements View.OnClickListener {

    private TextView tvMoney;
    private TextView tvExtract;
    private TextView tvDiamonds;
    private TextView tvTitleReceive;
    private TextView tvTitleExtract;
    private View lineReceive;
    private View lineExtract;
    private RelativeLayout rlTop;
    private RelativeLayout rlReceive;
    private RelativeLayout rlExtract;
    private ImageView imgTop;
    private MineProfitAdapter profitAdapter;

    private TextView tvDay;
    private TextView tvDayTotal;
    private LinearLayout llTop;

    /**
     * type starts at 0, which equals TYPE_RECEIVE, so the receive tab is selected at first and
     * tapping it again does nothing until the other tab has been chosen.
     */
    private int TYPE_RECEIVE = 0;
    private int TYPE_EXTRACT = 1;
    private int type;

    private DialogBindPhone certificationDialog;

    /**
     * The same list instance is handed to the adapter, so adding to or clearing it here changes
     * what the adapter shows once notifyDataSetChanged runs.
     */
    private List<MineProfitDataModel> mDatas = new ArrayList<>();
    private boolean isVisibleToUser;
    /**
     * Paging token copied from each non-empty response and sent back with every page after the
     * first; page one always sends an empty string instead.
     */
    private String serverParameter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (mEmptyLayout != null) {
            // Loading goes up before the first request, so the list area has content while page
            // one is fetched; a later response replaces it with the list, the empty view or the
            // error view.
            mEmptyLayout.showLoading();
        }
        loadData();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_diamonds;
    }

    @Override
    public void initView() {
        super.initView();

        imgTop = (ImageView) mRootView.findViewById(R.id.fg_mine_male_img_top);
        tvDiamonds = (TextView) mRootView.findViewById(R.id.fg_mine_diamonds_tv_diamonds);
        tvMoney = (TextView) mRootView.findViewById(R.id.fg_mine_diamonds_tv_money);
        tvExtract = (TextView) mRootView.findViewById(R.id.fg_mine_diamonds_tv_extract);
        rlTop = (RelativeLayout) mRootView.findViewById(R.id.fg_mine_male_rl_top);
        rlReceive = (RelativeLayout) mRootView.findViewById(R.id.fg_mine_wallet_rl_receive);
        rlExtract = (RelativeLayout) mRootView.findViewById(R.id.fg_mine_wallet_rl_cost);
        tvTitleReceive = (TextView) mRootView.findViewById(R.id.fg_mine_wallet_tv_receive);
        tvTitleExtract = (TextView) mRootView.findViewById(R.id.fg_mine_wallet_tv_cost);
        lineReceive = mRootView.findViewById(R.id.fg_mine_wallet_line_receive);
        lineExtract = mRootView.findViewById(R.id.fg_mine_wallet_line_cost);

        llTop = (LinearLayout) mRootView.findViewById(R.id.mine_profit_item_ll_title);
        tvDay = (TextView) mRootView.findViewById(R.id.mine_profit_item_tv_day);
        tvDayTotal = (TextView) mRootView.findViewById(R.id.mine_profit_item_tv_total);

        rlExtract.setOnClickListener(this);
        rlReceive.setOnClickListener(this);
        tvExtract.setOnClickListener(this);

        // setFlags replaces the paint's whole flag set rather than adding to it, so this text
        // keeps only the underline flag.
        tvExtract.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Adapter position p maps to mDatas.get(p - 1), because position 0 is not a data row. For
        // example, a first visible position of 3 makes the header show the date and total of
        // mDatas[2], while position 0 hides the header.
        mLoadMoreRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                llTop.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition >= 1) {
                        llTop.setVisibility(View.VISIBLE);
                        // A new formatter is built on every scroll event; it turns the record's
                        // millisecond time into a yyyy-MM-dd string in the device's default time
                        // zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        String data = dateFormat.format(mDatas.get(firstVisibleItemPosition - 1).getTimeMillis());

                        tvDay.setText(data);
                        tvDayTotal.setText("总计：" + mDatas.get(firstVisibleItemPosition - 1).getTotalAmount());
                    } else {
                        llTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {

        MineMoneyRequestModel requestModel = new MineMoneyRequestModel();

        // Page one starts without a token so the server begins from the top; later pages carry the
        // token from the previous successful response.
        if (currentBasePage == 1) {
            requestModel.setServerParameter("");
        } else {
            requestModel.setServerParameter(serverParameter);
        }

        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .getGemstoneList(RequestJsonBody.getInstance().getRequestListBody(requestModel, currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<MineProfitModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MineProfitModel> response) {
                        // A null body, a null list or an empty list all count as no data. Only
                        // page one shows the empty view; for a later page the rows already shown
                        // and the has-more flag stay as they were.
                        if (response.data == null || response.data.getList() == null || response.data.getList().size() <= 0) {
                            if (currentBasePage == 1) {
                                mEmptyLayout.showEmpty();
                            }
                        } else {
                            // The balance and total fields are refreshed from every non-empty
                            // page, not only the first.
                            tvDiamonds.setText(response.data.getReceiveAbleAmount() + "");
                            tvMoney.setText(response.data.getReceiveAbleMoney() + "");
                            profitAdapter.setReceiveTotalAmount(response.data.getReceiveTotalAmount());

                            if (currentBasePage == 1) {
                                // Old rows are cleared only after page one's new data has arrived,
                                // so a failed refresh leaves the previous list on screen.
                                mDatas.clear();
                            }

                            serverParameter = response.data.serverParameter;
                            mDatas.addAll(response.data.getList());
                            profitAdapter.notifyDataSetChanged();

                            // More pages are offered only when pager.pageNext equals 1; a missing
                            // pager or any other value turns load-more off.
                            if (response.data.pager != null && response.data.pager.pageNext == 1) {
                                profitAdapter.setHasMore(true);
                            } else {
                                profitAdapter.setHasMore(false);
                            }

                            mEmptyLayout.hideAll();
                        }
                        // resetLoadingStatus runs after both the data branch and the empty branch,
                        // so the loading state is released either way.
                        resetLoadingStatus();
                    }

                    @Override
                    public int onFailure(String errCode, String errMsg) {
                        // On the first page, with a network connection a failure shows the empty view;
                        // without one it shows the error view. Later pages keep the loaded rows.
                        if (currentBasePage == 1) {
                            if (DeviceInfoUtil.isNetworkAvailable(getActivity())) {
                                mEmptyLayout.showEmpty();
                            } else {
                                mEmptyLayout.showError();
                            }
                        }
                        // Steps the page back so the next loadMoreData asks for the same page
                        // again. For example, if page 3 fails the counter returns to 2, and the
                        // next load-more requests 3 once more.
                        if (currentBasePage > 1) {
                            currentBasePage--;
                        }
                        resetLoadingStatus();
                        return super.onFailure(errCode, errMsg);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // The counter is raised before the request, and loadData's failure path lowers it again.
        currentBasePage++;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created once and then reused; it wraps mDatas and is told to use the GEM_MONEY_TYPE
        // layout mode.
        if (profitAdapter == null) {
            profitAdapter = new MineProfitAdapter(getActivity(), mDatas);
            profitAdapter.setType(MineProfitFragment.GEM_MONEY_TYPE);
        }
        return profitAdapter;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fg_mine_wallet_rl_cost:
                // Switching tabs recolours the titles, swaps the underline views and resets to
                // page one. The reload then sends an empty token and clears mDatas when its
                // response arrives.
                if (type == TYPE_RECEIVE) {
                    tvTitleReceive.setTextColor(Color.parseColor("#999999"));
                    tvTitleExtract.setTextColor(Color.parseColor("#333333"));
                    lineReceive.setVisibility(View.GONE);
                    lineExtract.setVisibility(View.VISIBLE);

                    currentBasePage = 1;
                    type = TYPE_EXTRACT;
                    loadData();
                }
                break;
            case R.id.fg_mine_wallet_rl_receive:
                // This mirrors the branch above for going back to the receive tab, and it runs
                // only when the extract tab is currently selected.
                if (type == TYPE_EXTRACT) {
                    tvTitleReceive.setTextColor(Color.parseColor("#333333"));
                    tvTitleExtract.setTextColor(Color.parseColor("#999999"));
                    lineReceive.setVisibility(View.VISIBLE);
                    lineExtract.setVisibility(View.GONE);

                    currentBasePage = 1;
                    type = TYPE_RECEIVE;
                    loadData();
                }
                break;

            case R.id.fg_mine_diamonds_tv_extract:
                bingPhone();
                break;
            default:
                break;
        }
    }


    /**
     * On success the withdrawal screen opens at once. Error code "0" opens a setup screen for
     * result instead, and other error codes open nothing.
     */
    private void checkCard() {
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .checkCard(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        startActivity(new Intent(getActivity(), ExtractMoneyActivity.class));
                    }

                    @Override
                    public int onFailure(String errCode, String errMsg) {
                        if ("0".equals(errCode)) {
                            Intent intent = new Intent(getActivity(), OpenShortVideoActivity.class);
                            intent.putExtra("extract_to_check_cart", 1);
                            startActivityForResult(intent, 101);
                        }
                        // Returns RESULT_SELF rather than calling super.onFailure as loadData
                        // does.
                        return RESULT_SELF;
                    }
                });
    }

    private void bingPhone() {
        // A stored PHONE_BIND of "1" skips straight to the card check. Otherwise a bind dialog is
        // shown; on success it stores "1" so later taps skip the dialog, closes the dialog, and
        // then runs the same card check.
        if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
            checkCard();
        } else {
            certificationDialog = new DialogBindPhone(getActivity(), new DialogBindPhone.BindPhoneCallBack() {
                @Override
                public void bindPhoneSuccess() {
                    PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                    certificationDialog.dialogDismiss();

                    checkCard();
                }
            });
            certificationDialog.showDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This compares resultCode, not requestCode, so the withdrawal screen opens only when the
        // started screen finishes with result code 101.
        if (resultCode == 101) {
            startActivity(new Intent(getActivity(), ExtractMoneyActivity.class));
        }
    }
}
