/*
 * Shows one of two wallet currencies, picked by the "MONEY_TYPE" argument, as a balance header
 * above a paged list of records, with two tabs for incoming and spent records. loadData chooses
 * one of four list endpoints from the type and the selected tab. It sends the page number plus the
 * cursor from the previous page, and merges the rows into mDatas, which the adapter shares. The
 * recharge button runs a chain of steps: the phone-binding check, then the checkCard request, then
 * ChargeActivity. Results come back through onActivityResult, which can update the balance and
 * reload page 1.
 */
package lx.travel.live.mine.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.adapter.MineWalletAdapter;
import lx.travel.live.mine.model.request.MineMoneyRequestModel;
import lx.travel.live.mine.model.response.MineWalletDataMode;
import lx.travel.live.mine.model.response.MineWalletModel;
import lx.travel.live.mine.ui.activity.ChargeActivity;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/**
 * *********************************************************
 * Title:    我的钱包（蓝豆/钻石）列表
 */
public class MineWalletFragment extends RvListBaseFragment implements View.OnClickListener {
    /**
     * Defaults to MALE_MONEY_TYPE and is replaced in onCreate from the arguments. It decides the
     * header look and the endpoint family, and any value other than MALE_MONEY_TYPE gets the gem
     * header in initView.
     */
    public int type = MALE_MONEY_TYPE;
    private ImageView imgTop, imgCharge, imgUnit, imgIOS;
    private TextView tvTotal, tvRule, tvIOS, tvDes;
    private LinearLayout llSubTitle;
    private RelativeLayout rlTop, rlReceive, rlCost;
    private TextView tvReceive, tvCost;
    private View lineReceive, lineCost;
    /**
     * Raw balance strings from the arguments. initView turns them into ints through
     * StringUtil.string2int before showing them.
     */
    private String landou, diamonds;
    public static String FLAG = "MONEY_TYPE";
    public static int MALE_MONEY_TYPE = 1;      //蓝豆
    public static int GEM_MONEY_TYPE = 2;       //钻石（宝石
    /**
     * Paging cursor taken from the last non-empty page. Only requests for page 2 and later send
     * it.
     */
    private String serverParameter;
    /**
     * The same list instance the adapter was built with in getRvAdapter. A successful page 1
     * clears it and later pages append to it.
     */
    private List<MineWalletDataMode> mDatas = new ArrayList<>();
    private MineWalletAdapter walletAdapter;
    /**
     * Selected tab. onClick keeps walletAdapter's title flag in step with it, and loadData reads
     * it to pick the endpoint.
     */
    private int flag = TITLE_FLAG_RECEIVE;
    public static int TITLE_FLAG_RECEIVE = 1;      //左边"获取/充值记录"被选中
    public static int TITLE_FLAG_COST = 2;         //右边"消耗记录"被选中
    /**
     * Time of the last recharge tap, used to drop taps that come less than 500 ms after the
     * previous one.
     */
    private long clickTime;
    private DialogBindPhone certificationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: MALE_MONEY_TYPE, and null balance
        // strings.
        if (getArguments() != null) {
            type = getArguments().getInt(FLAG, MALE_MONEY_TYPE);
            landou = getArguments().getString("landou");
            diamonds = getArguments().getString("diamonds");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The loading view is shown before the first request is sent, so the screen is not blank
        // while it waits.
        if (mEmptyLayout != null)
            mEmptyLayout.showLoading();
        loadData();
        return view;
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void initView() {
        super.initView();
        imgTop = mRootView.findViewById(R.id.fg_mine_wallet_img_top);
        imgCharge = mRootView.findViewById(R.id.fg_mine_wallet_img_charge);
        imgUnit = mRootView.findViewById(R.id.fg_mine_profit_img_unit);
        imgIOS = mRootView.findViewById(R.id.fg_mine_profit_img_ios);
        tvTotal = mRootView.findViewById(R.id.fg_mine_profit_tv_total);
        tvRule = mRootView.findViewById(R.id.fg_mine_profit_tv_rule);
        tvIOS = mRootView.findViewById(R.id.fg_mine_profit_tv_ios);
        tvDes = mRootView.findViewById(R.id.fg_mine_wallet_tv_des);
        llSubTitle = mRootView.findViewById(R.id.fg_mine_wallet_rl_title);
        rlTop = mRootView.findViewById(R.id.fg_mine_male_rl_top);

        rlReceive = mRootView.findViewById(R.id.fg_mine_wallet_rl_receive);
        rlCost = mRootView.findViewById(R.id.fg_mine_wallet_rl_cost);
        tvReceive = mRootView.findViewById(R.id.fg_mine_wallet_tv_receive);
        tvCost = mRootView.findViewById(R.id.fg_mine_wallet_tv_cost);
        lineReceive = mRootView.findViewById(R.id.fg_mine_wallet_line_receive);
        lineCost = mRootView.findViewById(R.id.fg_mine_wallet_line_cost);

        tvRule.setOnClickListener(this);
        rlReceive.setOnClickListener(this);
        rlCost.setOnClickListener(this);

        imgCharge.setOnClickListener(this);
        // The male branch only sets the unit, the tab label and the text. The rule link, recharge
        // button and top image keep whatever the layout gives them.
        if (type == MALE_MONEY_TYPE) {
            imgUnit.setImageResource(R.drawable.my_list_zhi);
            tvReceive.setText("获取记录");
            int val = StringUtil.string2int(landou);
            tvTotal.setText("" + val);
            tvDes.setText(getResources().getString(R.string.str_zhi));
        } else {
            imgUnit.setImageResource(R.drawable.my_list_yi);
            tvReceive.setText("充值记录");
            int val = StringUtil.string2int(diamonds);
            tvTotal.setText("" + val);
            // The extra balance line and its icon appear only when getIosAmount is above 0; at 0
            // or below both are hidden.
            if (userInfo.getIosAmount() > 0) {
                tvIOS.setText("iOS平台余额 " + userInfo.getIosAmount());
                tvIOS.setVisibility(View.VISIBLE);
                imgIOS.setVisibility(View.VISIBLE);
            } else {
                tvIOS.setVisibility(View.GONE);
                imgIOS.setVisibility(View.GONE);
            }
            // The gem wallet has no rule link but does show the recharge button that onClick
            // handles.
            tvRule.setVisibility(View.GONE);
            imgCharge.setVisibility(View.VISIBLE);
            imgTop.setImageResource(R.drawable.yi_background_spread);
            tvDes.setText(getResources().getString(R.string.str_yi));
        }
    }

    @Override
    public void loadData() {
        Observable observable = null;
        MineMoneyRequestModel model = new MineMoneyRequestModel();

        // Page 1 always starts with an empty cursor, so a tab switch or reload does not continue
        // from the old tab's position.
        if (currentBasePage == 1) model.setServerParameter("");
        else model.setServerParameter(serverParameter);

        if (type == MALE_MONEY_TYPE) {
            if (flag == TITLE_FLAG_RECEIVE) {
                observable = RetrofitUtil.createService(MineApi.class)
                        .getLanDouReceiveList(RequestJsonBody.getInstance().getRequestListBody(model, currentBasePage));
            } else if (flag == TITLE_FLAG_COST) {
                observable = RetrofitUtil.createService(MineApi.class)
                        .getLanDouCostList(RequestJsonBody.getInstance().getRequestListBody(model, currentBasePage));
            }
        } else if (type == GEM_MONEY_TYPE) {
            if (flag == TITLE_FLAG_RECEIVE) {
                observable = RetrofitUtil.createService(MineApi.class)
                        .getDiamondsReceiveList(RequestJsonBody.getInstance().getRequestListBody(model, currentBasePage));
            } else if (flag == TITLE_FLAG_COST) {
                observable = RetrofitUtil.createService(MineApi.class)
                        .getDiamondsCostList(RequestJsonBody.getInstance().getRequestListBody(model, currentBasePage));
            }
        }
        // Success and failure both end in resetLoadingStatus, so the list's loading state is
        // released whatever the outcome.
        RetrofitUtil.hull(observable).subscribe(new DefaultObservers<BaseResponse<MineWalletModel>>() {
            @Override
            public void onResponse(BaseResponse<MineWalletModel> response) {
                rlTop.setVisibility(View.VISIBLE);
                llSubTitle.setVisibility(View.VISIBLE);
                // Only a non-empty page updates the cursor, the list and hasMore. An empty first
                // page shows the empty view. An empty later page leaves the list untouched and ends
                // paging.
                if (response.data != null && response.data.getList() != null && response.data.getList().size() > 0) {
                    serverParameter = response.data.getServerParameter();
                    // Clearing before appending keeps a new first page from being added after rows
                    // from an earlier tab or load.
                    if (currentBasePage == 1) {
                        mDatas.clear();
                        walletAdapter.clearList(mDatas);
                    }
                    mDatas.addAll(response.data.getList());
                    walletAdapter.setList(mDatas);
                    // More pages are offered only when pager.pageNext equals 1; a missing pager
                    // counts as the last page.
                    if (response.data.pager != null && response.data.pager.pageNext == 1)
                        walletAdapter.setHasMore(true);
                    else walletAdapter.setHasMore(false);
                    mEmptyLayout.hideAll();
                } else {
                    if (currentBasePage == 1)
                        mEmptyLayout.showEmpty();
                    else
                        walletAdapter.setHasMore(false);
                }
                resetLoadingStatus();
            }

            @Override
            public int onFailure(String code, String error) {
                // A failed later page is rolled back so it is requested again, and the loaded rows
                // stay. On page 1, online, a failure looks like an empty list with the header kept;
                // offline, it shows the error view and hides header and tabs.
                if (currentBasePage > 1) {
                    // Example: loading page 3 fails, so currentBasePage drops back to 2. The next
                    // loadMoreData raises it to 3 and asks for the same page again.
                    currentBasePage--;
                } else if (DeviceInfoUtil.isNetworkAvailable(getActivity())) {
                    mEmptyLayout.showEmpty();
                    rlTop.setVisibility(View.VISIBLE);
                    llSubTitle.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLayout.showError();
                    rlTop.setVisibility(View.GONE);
                    llSubTitle.setVisibility(View.GONE);
                }
                resetLoadingStatus();
                // The base observer still gets the failure, so its own handling runs after the
                // view changes above.
                return super.onFailure(code, error);
            }
        });
    }

    @Override
    public void loadMoreData() {
        // The page is raised before the request; onFailure lowers it again if the request fails.
        currentBasePage++;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // The adapter is built only once and shares mDatas. It starts on the receive tab, which
        // matches the starting value of flag.
        if (walletAdapter == null) {
            walletAdapter = new MineWalletAdapter(getActivity(), mDatas);
            walletAdapter.setType(type);
            walletAdapter.setTitleFlag(TITLE_FLAG_RECEIVE);
        }
        return walletAdapter;
    }


    @Override
    public void onClick(View v) {
        // The click is handed to VdsAgent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fg_mine_profit_tv_rule:
                MineProfitDialog.showProfitOrWalletDialog(getActivity(), 1);
                break;
            case R.id.fg_mine_wallet_img_charge:

                // The timestamp is updated even on a dropped tap, so steady tapping keeps being
                // ignored. Example: taps at 1000, 1300 and 1700 ms; only the first gets through,
                // since each gap is under 500.
                if (System.currentTimeMillis() - clickTime < 500) {
                    clickTime = System.currentTimeMillis();
                    return;
                }
                clickTime = System.currentTimeMillis();
                // The key is the user id followed by "Determine". Any non-empty stored value shows
                // dialog mode 2 and skips the binding and recharge chain.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) { //不再提示了
                    MineProfitDialog.showProfitOrWalletDialog(getActivity(), 2);
                } else {
                    bingPhone();                     //绑定手机
                }
                break;
            case R.id.fg_mine_wallet_rl_receive:
                // Tapping the tab that is already selected does nothing. Switching tabs resets the
                // page to 1, which also clears the cursor in loadData, and shows loading before
                // the reload.
                if (flag == TITLE_FLAG_COST) {
                    flag = TITLE_FLAG_RECEIVE;
                    tvReceive.setTextColor(Color.parseColor("#333333"));
                    tvCost.setTextColor(Color.parseColor("#999999"));
                    lineReceive.setVisibility(View.VISIBLE);
                    lineCost.setVisibility(View.GONE);
                    walletAdapter.setTitleFlag(TITLE_FLAG_RECEIVE);
                    currentBasePage = 1;
                    mEmptyLayout.showLoading();
                    loadData();
                }
                break;
            case R.id.fg_mine_wallet_rl_cost:
                if (flag == TITLE_FLAG_RECEIVE) {
                    flag = TITLE_FLAG_COST;
                    tvReceive.setTextColor(Color.parseColor("#999999"));
                    tvCost.setTextColor(Color.parseColor("#333333"));
                    lineReceive.setVisibility(View.GONE);
                    lineCost.setVisibility(View.VISIBLE);
                    walletAdapter.setTitleFlag(TITLE_FLAG_COST);
                    currentBasePage = 1;
                    mEmptyLayout.showLoading();
                    loadData();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every view id that initView looks up.
        return R.layout.fragment_mine_wallet;
    }

    /**
     * 点击充值得先判断用户有没有实名认证
     */
    private void checkCard() {
        // On success, ChargeActivity opens with request code 102. Error code "0" while online
        // opens OpenShortVideoActivity with extra 2 and request code 101. Any other failure only
        // returns RESULT_SELF.
        Observable<BaseResponse> obsCheckCard = RetrofitUtil.createService(MineApi.class)
                .checkCard(RequestJsonBody.getInstance().getRequestBody(new BaseRequest()));
        RetrofitUtil.hull(obsCheckCard).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Intent intent = new Intent(getActivity(), ChargeActivity.class);
                startActivityForResult(intent, 102);
            }

            @Override
            public int onFailure(String errorCode, String msg) {
                if (DeviceInfoUtil.isNetworkAvailable(getActivity()) && "0".equals(errorCode)) {     //表示没有实名
                    Intent intent = new Intent(getActivity(), OpenShortVideoActivity.class);
                    intent.putExtra("extract_to_check_cart", 2);
                    startActivityForResult(intent, 101);
                }
                return RESULT_SELF;
            }
        });
    }

    private void bingPhone() {
        // A stored "1" skips the dialog. A successful bind stores "1", so later recharge taps go
        // straight to checkCard.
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
        // This branches on resultCode, not requestCode. Result 102 updates the gem balance from
        // the "uniosAmount" extra, falling back to the user's stored amount, and then reloads page
        // 1 of the current tab. Result 101 goes on to ChargeActivity.
        if (resultCode == 102) {
            if (type == GEM_MONEY_TYPE && data != null) {
                tvTotal.setText("" + data.getIntExtra("uniosAmount", Integer.parseInt(String.valueOf(userInfo.getUniosAmount()))));
            }
            currentBasePage = 1;
            loadData();
        } else if (resultCode == 101) {
            Intent intent = new Intent(getActivity(), ChargeActivity.class);
            startActivityForResult(intent, 102);
        }
    }
}
