/*
 * Appeal screen for a banned account. initView reads the account identifiers, ban reason, photo
 * and appeal status from the launching Intent and sets the appeal button to match. Tapping the
 * button opens the input bar with the keyboard. Send checks that the trimmed text is non-empty,
 * then posts it with the stored identifiers through LoginApi. On a response the button is switched
 * to its appealed state. Touching the root view closes the keyboard and hides the input bar.
 */
package lx.travel.live.ui.userguide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.request.AccountApplyRequestModel;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.MyEditText;

/**
 * 账号申诉页面
 */
public class AccountAppealActivity extends TopBarBaseActivity implements View.OnClickListener {
    // 账户
    String areaCode,mobile;
    // 唯一ID
    String openid;
    // 登陆方式
    String type;
    //被封禁原因
    String reason,photoUrl;
    //申诉类型，已申诉 1  可申诉 0
    int isAppean;

    /**
     * These views are bound in initView, so they stay null until onCreate has run.
     */
    CircleImageView user_photo;
    TextView appeal_reason,appeal_apply,appeal_back;
    FrameLayout appeal_send;
    RelativeLayout input_bar;
    MyEditText reason_edit;
    View mRootView;

    @Override
    protected int getLayoutId() {
        return R.layout.accout_appeal_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups in initView need the content view, so this call must stay after
        // super.onCreate.
        initView();
    }

    protected void initView() {
        areaCode=getIntent().getStringExtra("areaCode");
        mobile=getIntent().getStringExtra("mobile");
        openid=getIntent().getStringExtra("openid");
        type=getIntent().getStringExtra("type");
        reason=getIntent().getStringExtra("reason");
        photoUrl=getIntent().getStringExtra("photoUrl");
        // A missing extra gives -1, which matches neither branch below, so the button keeps its
        // layout-defined look and state.
        isAppean=getIntent().getIntExtra("isAppean",-1);

        mRootView=findViewById(R.id.root_view);
        user_photo=findViewById(R.id.user_photo);
        user_photo.setImageUrl(photoUrl);
        appeal_reason=findViewById(R.id.appeal_reason);
        appeal_reason.setText(reason);
        appeal_apply=findViewById(R.id.appeal_apply);
        appeal_back=findViewById(R.id.appeal_back);
        input_bar=findViewById(R.id.appear_input_bar);
        appeal_send=findViewById(R.id.appeal_send);
        reason_edit=findViewById(R.id.appeal_content_edit);

        appeal_apply.setOnClickListener(this);
        appeal_back.setOnClickListener(this);
        appeal_send.setOnClickListener(this);

        // 0 enables the button and gives it the red background; 1 disables it and gives it the
        // grey background already used after a successful send.
        if(isAppean==0){
            appeal_apply.setEnabled(true);
            appeal_apply.setText("进行申诉");
            appeal_apply.setBackgroundResource(R.drawable.shape_r25_df3031);
        }else if(isAppean==1){
            appeal_apply.setEnabled(false);
            appeal_apply.setText("已申诉");
            appeal_apply.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
        }

        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled, so a tap outside the input closes the keyboard once
                // rather than on every move event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //隐藏键盘
                    SoftInputUtils.closeInput(mActivity, reason_edit);
                    HideHoldPosition();
                    input_bar.setVisibility(View.GONE);
                }
                // Returning false leaves the touch unconsumed, so normal dispatch continues after
                // the bar is hidden.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the id is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.appeal_apply:
                showChatInputBar();
                break;
            case R.id.appeal_back:
                finish();
                break;
            case R.id.appeal_send:
                // The text is trimmed first, so input such as "   " becomes empty, shows the toast
                // and sends nothing.
                if(TextUtils.isEmpty(reason_edit.getText().toString().trim())){
                    ToastTools.showToast(mActivity,"申诉内容不能为空");
                    return;
                }
                appealApply(areaCode,mobile,openid,type,reason_edit.getText().toString().trim());
                break;
        }
    }

    //申诉接口
    private void appealApply(String areaCode,String mobile,String openid,String type,String reason){
        AccountApplyRequestModel requestModel=new AccountApplyRequestModel();
        // String.valueOf on a null String gives the text "null", so a missing Intent extra is sent
        // as that word rather than as an empty value.
        requestModel.mobileareacode=String.valueOf(areaCode);
        requestModel.mobile=String.valueOf(mobile);
        requestModel.openid=String.valueOf(openid);
        requestModel.channel=String.valueOf(type);
        requestModel.content=reason;
        // The model is serialised into a JSON request body for LoginApi.appealApply, and the reply
        // is handled in onResponse below.
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).appealApply(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<AccountApplyModel>>() {
                    @Override
                    public void onResponse(BaseResponse<AccountApplyModel> baseResponse) {
                        // Mirrors the isAppean == 1 state set in initView, so a second appeal
                        // cannot be started from this screen.
                        appeal_apply.setEnabled(false);
                        appeal_apply.setText("已申诉");
                        appeal_apply.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                        //隐藏键盘
                        SoftInputUtils.closeInput(mActivity, reason_edit);
                        input_bar.setVisibility(View.GONE);
                        // Shows the message carried in the response's data object.
                        ToastTools.showToast(mActivity,baseResponse.data.message);
                    }
                });
    }

    //弹出键盘
    public void showChatInputBar() {
        // The edit text is made clickable and focusable and given focus before the keyboard is
        // forced open, so input goes to reason_edit.
        reason_edit.setClickable(true);
        reason_edit.setFocusable(true);
        reason_edit.setFocusableInTouchMode(true);
        reason_edit.requestFocus();
        SoftInputUtils.openInputForced(mActivity, reason_edit);
        input_bar.setVisibility(View.VISIBLE);
    }

    /*** 判断键盘是否打开*/
    public boolean isInputMethodOpened() {
        InputMethodManager imm = (InputMethodManager) mActivity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether reason_edit is the view the input method is currently serving.
        return imm.isActive(reason_edit);
    }

    private void ShowHoldPosition() {

    }

    private void HideHoldPosition() {

    }
}
