/*
 * Shows a paged list of income records with a running total, loaded from MineApi.getXcurrencyList.
 * onCreate reads the money type and the total from the arguments, and onCreateView starts the
 * first request. Pull-to-refresh resets the page to 1, and loadMoreData advances it; both then
 * call loadData. Each response fills mDatas, a list shared with the adapter, and stores a
 * serverParameter cursor that is sent with the next page. While the list scrolls, a header shows
 * the date and total of the first visible row.
 */
package lx.travel.live.mine.ui.fragment;

import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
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

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.mine.adapter.MineProfitAdapter;
import lx.travel.live.mine.model.request.MineMoneyRequestModel;
import lx.travel.live.mine.model.response.MineProfitDataModel;
import lx.travel.live.mine.model.response.MineProfitModel;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 收益或流水
 */
public class MineProfitFragment extends RvListBaseFragment implements View.OnClickListener
{
    /**
     * Argument key that onCreate reads into type.
     */
    public static String FLAG = "MONEY_TYPE";

    /**
     * Values for type; getRvAdapter passes the chosen one to the adapter through setType.
     */
    public static int MALE_MONEY_TYPE = 1, GEM_MONEY_TYPE = 2;

    /**
     * Keeps MALE_MONEY_TYPE when there are no arguments or the key is absent.
     */
    public int type = MALE_MONEY_TYPE;

    /**
     * Read from the arguments in onCreate. xcurrency fills tvTotal in initView.
     */
    private String xcurrency, gemstone;

    private ImageView imgTop;

    private TextView tvTotal, tvRule, tvDay, tvDayTotal;

    private RelativeLayout rlTop;

    private LinearLayout llTitle;

    /**
     * The adapter holds this same list. Rows are cleared only on page 1 and appended on later
     * pages, so recycler positions match the indices the scroll listener reads.
     */
    private List<MineProfitDataModel> mDatas = new ArrayList<>();

    private MineProfitAdapter profitAdapter;

    /**
     * Cursor from the last non-empty response. Pages after the first send it, and page 1 sends an
     * empty string instead.
     */
    private String serverParameter;

    /**
     * Record that the view was created and the latest visibility hint.
     */
    private boolean isCreate, isVisibleToUser;

    Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        if (getArguments() != null)
        {
            type = getArguments().getInt(FLAG, MALE_MONEY_TYPE);
            xcurrency = getArguments().getString("xcurrency");
            gemstone = getArguments().getString("gemstone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        isCreate = true;
        // The loading view stays up until the request callback calls hideAll, showEmpty or
        // showError.
        if (mEmptyLayout != null)
            mEmptyLayout.showLoading();
        loadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void initView()
    {
        super.initView();
        imgTop = (ImageView) mRootView.findViewById(R.id.fg_mine_male_img_top);
        tvTotal = (TextView) mRootView.findViewById(R.id.fg_mine_profit_tv_total);
        tvRule = (TextView) mRootView.findViewById(R.id.fg_mine_profit_tv_rule);
        rlTop = (RelativeLayout) mRootView.findViewById(R.id.fg_mine_male_rl_top);
        llTitle = (LinearLayout) mRootView.findViewById(R.id.mine_profit_item_ll_title);
        tvDay = (TextView) mRootView.findViewById(R.id.mine_profit_item_tv_day);
        tvDayTotal = (TextView) mRootView.findViewById(R.id.mine_profit_item_tv_total);
        tvRule.setOnClickListener(this);
        // A null or empty xcurrency shows "0". A value such as "12.5" is shown unchanged.
        tvTotal.setText(TextUtils.isEmpty(xcurrency) ? "0" : "" + xcurrency);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // Going back to page 1 makes loadData send an empty cursor and clear mDatas once
                // rows arrive.
                currentBasePage = 1;
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A header bottom above 0 means the refresh header is pulled into view, so the
                // sticky title is hidden.
                if (header.getBottom() > 0)
                    llTitle.setVisibility(View.GONE);
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        mLoadMoreRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll shows the title again; it is hidden only by a refresh pull or an
                // empty first page.
                llTitle.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager)
                {
                    int firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // no visible data row (e.g. empty list)
                    if (firstItemPosition < 0 || firstItemPosition >= mDatas.size())
                        return;
                    // For example, if row 3 is first visible, tvDay gets that row's date and
                    // tvDayTotal gets "总计：" followed by its totalBalance. The date uses the
                    // device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String day = format.format(mDatas.get(firstItemPosition).getTimeMillis());
                    tvDay.setText(day);
                    tvDayTotal.setText("总计：" + (mDatas.get(firstItemPosition).getTotalBalance()));
                }

            }
        });
    }

    @Override
    public void loadData()
    {
        MineMoneyRequestModel parameter = new MineMoneyRequestModel();
        // Page 1 starts from no cursor. Later pages continue from the cursor saved by the previous
        // response.
        if (currentBasePage == 1)
        {
            parameter.setServerParameter("");
        } else
        {
            parameter.setServerParameter(serverParameter);
        }

        // The request body combines the cursor model with currentBasePage, and the result arrives
        // in the observer below.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).getXcurrencyList(RequestJsonBody.getInstance().getRequestListBody(parameter, currentBasePage))).subscribe(new DefaultObservers<BaseResponse<MineProfitModel>>()
        {
            @Override
            public void onResponse(BaseResponse<MineProfitModel> result)
            {
                // Only a non-empty list counts as data. A null body or an empty list takes the
                // no-data branch.
                if (result.data != null && result.data.getList() != null && result.data.getList().size() > 0)
                {
                    serverParameter = result.data.getServerParameter();
                    if (currentBasePage == 1)
                        mDatas.clear();
                    mDatas.addAll(result.data.getList());
                    profitAdapter.notifyDataSetChanged();
                    // pageNext equal to 1 enables load-more. Any other value, or a missing pager,
                    // ends paging.
                    if (result.data.pager != null && result.data.pager.pageNext == 1)
                        profitAdapter.setHasMore(true);
                    else
                        profitAdapter.setHasMore(false);
                    mEmptyLayout.hideAll();
                } else
                {
                    // 没数据
                    if (currentBasePage == 1)
                    {
                        // An empty first page hides the title and shows the empty view. An empty
                        // later page only stops load-more and keeps the page number.
                        llTitle.setVisibility(View.GONE);
                        mEmptyLayout.showEmpty();
                    } else
                        profitAdapter.setHasMore(false);
                }
                // Runs on both branches so the refresh or load-more indicator always finishes.
                resetLoadingStatus();
            }

            @Override
            public int onFailure(String code, String message)
            {
                // A failed later page is rolled back so it is requested again; on the first page,
                // with a network present the failure shows the empty view, without one the error view.
                if (currentBasePage > 1)
                    currentBasePage--;
                else if (DeviceInfoUtil.isNetworkAvailable(getActivity()))
                    mEmptyLayout.showEmpty();
                else
                    mEmptyLayout.showError();
                resetLoadingStatus();
                // Resets the loading state first, then hands the return value to the base
                // observer.
                return super.onFailure(code, message);
            }

        });
    }

    @Override
    public void loadMoreData()
    {
        // The page is raised before the request. If page 2 fails, onFailure lowers it back to 1,
        // so the next load-more asks for page 2 again.
        currentBasePage++;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter()
    {
        // The adapter is created once and bound to mDatas, so notifyDataSetChanged sees later
        // changes. type is applied only at creation.
        if (profitAdapter == null)
        {
            profitAdapter = new MineProfitAdapter(getActivity(), mDatas);
            profitAdapter.setType(type);
        }
        return profitAdapter;
    }

    @Override
    public void onClick(View view)
    {
        // Passes the click to the analytics agent before handling it.
        VdsAgent.onClick(this, view);
        // Only the rule text has this listener; it opens the rule dialog with argument 0.
        if (view.getId() == R.id.fg_mine_profit_tv_rule)
            // 规则
            MineProfitDialog.showProfitOrWalletDialog(getActivity(), 0);
    }

    @Override
    public int getLayoutId()
    {
        // This layout must contain every id that initView looks up.
        return R.layout.fragment_mine_male_money;
    }

}
