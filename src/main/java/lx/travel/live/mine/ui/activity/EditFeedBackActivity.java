/*
 * Collects free-text feedback, cleans it while the user types, and posts it to the feedback
 * endpoint. initView wires three pieces. The back button closes the keyboard and finishes. The
 * submit button runs a length check before calling submitUserInfo. A TextWatcher strips blanks and
 * emoji and refreshes a remaining-characters counter. submitUserInfo shows a progress dialog,
 * sends the trimmed text as the content of a PersonNicknameModel through MineApi.feedback, and on
 * success shows a toast and closes the screen.
 */
package lx.travel.live.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.model.user_vo.PersonNicknameModel;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class EditFeedBackActivity extends TopBarBaseActivity {

    protected TextView tvNumbs;
    protected EditText userFeedBack;

    /**
     * Launch helper; the Intent carries no extras.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, EditFeedBackActivity.class));

    }

    /**
     * Reads the field through VdsAgent's tracking wrapper and trims it. Both validation and the
     * request body use this value.
     */
    public String getUserSignature() {
        return VdsAgent.trackEditTextSilent(userFeedBack).toString().trim();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_feed_back;
    }

    @Override
    protected String getViewTitle() {
        return mActivity.getResources().getString(R.string.config_callback);
    }

    protected void submitUserInfo() {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        PersonNicknameModel mModel=new PersonNicknameModel();
        // Only the content field is set on the model sent as the JSON body.
        mModel.content=getUserSignature();
        MineApi mLiveMineAPi = RetrofitUtil.createService(MineApi.class);
        RetrofitUtil.hull(mLiveMineAPi.feedback(RequestJsonBody.getInstance().getRequestBody(mModel))).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse mLiveInfoData) {
                // The dialog is hidden first in both callbacks, so it never stays on screen after
                // the request ends.
                hideProgressDialog();
                ToastTools.showToast(mActivity, "提交成功，我们的客服会在24小时核对联系您！");
                finish();
            }
            @Override
            public int onFailure(String code, String msg) {
                hideProgressDialog();
                // Delegates to DefaultObservers' own failure handling and returns its value. The
                // screen stays open so the user can retry.
                return super.onFailure(code, msg);
            }
        });
    }

    private void initView() {
        // Replaces the top bar's back action so the keyboard is closed before the activity
        // finishes.
        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                SoftInputUtils.closeInput(mActivity, userFeedBack);
                finish();
            }
        });
        findViewById(R.id.feedback_submit).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Passes with 3 or more characters after trimming; the field holds at most 100.
                if (!StringUtil.isEmpty(getUserSignature()) && getUserSignature().length() >= 3) {
                    // Closes the keyboard before the request starts and the progress dialog
                    // appears.
                    SoftInputUtils.closeInput(mActivity, userFeedBack);
                    submitUserInfo();
                } else {
                    // Reached for input such as "  ab ", which trims to "ab" with length 2.
                    ToastTools.showToast(mActivity, "反馈不能少于3个字");
                }
            }
        });
        tvNumbs = (TextView) findViewById(R.id.tv_numbs);
        // Starts the counter at the full 100 before any typing.
        tvNumbs.setText("(" + 100 + "/100)");
        userFeedBack = (EditText) findViewById(R.id.user_feed_back);
        userFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText re-enters this watcher with the cleaned text. It also resets the cursor,
                // so setSelection moves it back to the end.
                if (StringUtil.isContainBlank(VdsAgent.trackEditTextSilent(userFeedBack).toString())) {
                    userFeedBack.setText(StringUtil.replaceBlank(VdsAgent.trackEditTextSilent(userFeedBack).toString()));
                    userFeedBack.setSelection(VdsAgent.trackEditTextSilent(userFeedBack).toString().length());
                }
                // Runs after blank removal and applies the same setText and cursor-to-end steps to
                // text containing emoji.
                if (StringUtil.isContainEmoji(EditFeedBackActivity.this, VdsAgent.trackEditTextSilent(userFeedBack).toString())) {
                    userFeedBack.setText(StringUtil.replaceEmoji(VdsAgent.trackEditTextSilent(userFeedBack).toString()));
                    userFeedBack.setSelection(VdsAgent.trackEditTextSilent(userFeedBack).toString().length());
                }
                int number = 100;
                // Counts the untrimmed text after cleanup. For example, 37 characters gives 100 -
                // 37 = 63, shown as "(63/100)".
                number = 100 - userFeedBack.getEditableText().length();
                tvNumbs.setText("(" + number + "/" + 100 + ")");
            }
        });
    }
}
