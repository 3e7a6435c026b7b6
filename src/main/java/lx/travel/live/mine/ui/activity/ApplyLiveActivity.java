/*
 * Screen where the user submits an invite code to start broadcasting, and which also shows
 * progress toward 1000 followers and 3 videos. onCreate registers with EventBus, reads the funs
 * extra, wires the views and listeners, then requests the video count. The apply button sends the
 * trimmed code through MineApi.bindIdentifyingCode. On success the cached UserVo is marked and
 * saved, an ApplyEvent is posted and the screen closes. An ApplyLiveCloseEvent posted elsewhere
 * also closes it, with RESULT_OK. The registration made in onCreate is undone in onDestroy.
 */
package lx.travel.live.mine.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.ApplyEvent;
import lx.travel.live.event.ApplyLiveCloseEvent;
import lx.travel.live.mine.model.response.MineLikeVideoModel;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播界面，需要邀请码，专门用户开播的
 */
public class ApplyLiveActivity extends TopBarBaseActivity {

    /*输入的邀请码*/
    private EditText etCode;
    private TextView tvApply;
    private TextView tvFuns;
    private TextView tvVideos;
    /**
     * Follower count text from the launching intent; initView replaces null or empty with "0"
     * because it measures this string's length for the red span.
     */
    private String funs;

    @Override
    protected int getLayoutId() {
        return R.layout.act_apply_live;
    }

    @Override
    protected String getViewTitle() {
        return "开播";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber instance is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must be read before initView, which builds the follower label from it.
        funs = getIntent().getStringExtra("funs");
        initView();
        setListener();
        // Runs after initView, because the response writes into tvVideos.
        requestVideos();
    }

    private void initView() {
        etCode = findViewById(R.id.act_apply_live_et_code);
        tvApply = findViewById(R.id.act_apply_live_tv_apply);
        tvFuns = findViewById(R.id.act_apply_live_tv_funs);
        tvVideos = findViewById(R.id.act_apply_live_tv_video);
        if (TextUtils.isEmpty(funs)) {
            funs = "0";
        }
        // The prefix "② 至少1000粉丝(" is 11 characters long, so the count starts at index 11; for
        // example, funs "256" is colored over indexes 11 to 14, end exclusive.
        SpannableString ss = new SpannableString("② 至少1000粉丝(" + funs + "/1000)");
        ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#f45f5f"));//设置字体颜色
        ss.setSpan(red, 11, 11 + funs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//粉丝数从第11个字符开始标红
        tvFuns.setText(ss);
    }

    private void setListener() {
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without network the tap returns without validating or submitting anything.
                if (!DeviceInfoUtil.isNetworkAvailable(mActivity)) {
                    return;
                }
                // The keyboard is closed before validation, so it is already gone when the
                // empty-code toast appears.
                SoftInputUtils.closeInput(mActivity, etCode);
                // The text is read through VdsAgent and trimmed, so input made only of spaces
                // counts as empty and is rejected.
                String code = VdsAgent.trackEditTextSilent(etCode).toString().trim();
                if (StringUtil.isEmpty(code)) {
                    ToastTools.showToast(mActivity, "请输入邀请码");
                    return;
                }
                submitCode(code);
            }
        });
        // Taps on the root layout outside the field go to hideSoftInput to dismiss the keyboard.
        findViewById(R.id.rl_root_layout).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                hideSoftInput();
            }
        });
    }

    /*
    * 隐藏软键盘
    *
    * */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even when it was opened explicitly, not just when it appeared
        // implicitly.
        inputMethodManager.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
    }

    /**
     * Sends the code as an AccountApplyModel JSON body; the UserVo in the reply is never read, and
     * only success or failure matters.
     */
    private void submitCode(String code) {
        AccountApplyModel model = new AccountApplyModel();
        model.code = code;
        RetrofitUtil.hull(RetrofitUtil
                .createService(MineApi.class)
                .bindIdentifyingCode(RequestJsonBody.getInstance()
                        .getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> response) {
                        // The cached profile is updated with identifycode "1" and saved back; when
                        // no profile is cached, this step is skipped, but the event and finish
                        // still run.
                        UserVo userInfo = UserInfoUtil.getUserInfo(mActivity);
                        if (userInfo != null) {
                            userInfo.setIdentifycode("1");
                            UserInfoUtil.saveUserInfo(userInfo, mActivity);
                        }
                        // Posted before finish, so other subscribers learn of the bound code while
                        // this screen is closing.
                        EventBus.getDefault().post(new ApplyEvent(0));
                        ToastTools.showToast(mActivity, "授权码验证成功");
                        // This path finishes without setResult, so a caller waiting for a result
                        // gets RESULT_CANCELED here.
                        finish();
                    }

                    @Override
                    public int onFailure(String code, String errorMsg) {
                        // The server's errorMsg is ignored: every failure shows the same fixed
                        // toast, and the screen stays open for another try.
                        ToastTools.showToast(mActivity, "绑定授权码错误");
                        return RESULT_NORMAL;
                    }
                });
    }

    /*
    * 获得喜欢的视频数量
    *
    * */
    private void requestVideos() {
        // Sends an empty BaseRequest and uses only the count of the returned MineLikeVideoModel.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .getLikeVideos(RequestJsonBody.getInstance()
                        .getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<MineLikeVideoModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MineLikeVideoModel> response) {
                        // A null payload leaves tvVideos unchanged; with no onFailure override
                        // here, failures are left to DefaultObservers.
                        if (response.data != null) {
                            String videoCount = response.data.getCount();
                            if (TextUtils.isEmpty(videoCount)) {
                                videoCount = "0";
                            }
                            // For example, count "2" gives "(2/3)" with index 1 to 2 colored,
                            // since the opening parenthesis is the only character before the
                            // number.
                            SpannableString ss = new SpannableString("(" + videoCount + "/3)");
                            ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#f45f5f"));//设置字体颜色
                            ss.setSpan(red, 1, 1 + videoCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//视频数从第1个字符开始标红
                            tvVideos.setText(ss);
                        }
                    }
                });
    }

    /*
    * 收到关闭事件后关闭页面
    *
    * */
    @Subscribe
    public void applyCloseEvent(ApplyLiveCloseEvent event) {
        // Unlike the successful code path, this close reports RESULT_OK to a caller that used
        // startActivityForResult.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy, to match the registration in onCreate; without it EventBus
        // would keep a reference to the finished activity through its @Subscribe method.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
