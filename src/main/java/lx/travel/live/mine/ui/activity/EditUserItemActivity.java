/*
 * Lets the user edit either a personal signature or a nickname on one screen, with the mode chosen
 * by the int extra "user_item_flag" (1 is the signature, 2 is the nickname). The confirm view and
 * the back path lead to the same outcomes. Signature text goes straight back to the caller as the
 * "remark" result extra. A nickname is first sent to a name-filter service by push() and returned
 * as "name" only if that call succeeds. A positive nicknamedays on the cached user info blocks a
 * nickname change with a toast, and back navigation asks about saving only when the trimmed text
 * differs from the cached value.
 */
package lx.travel.live.mine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.model.user_vo.PersonNicknameModel;
import lx.travel.live.model.user_vo.UserBody;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.EditTextUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

/**
 * 修改用户资料：个性签名、用户昵称
 */

public class EditUserItemActivity extends TopBarBaseActivity {

    /**
     * Sets the edit mode for the whole screen: 1 edits the signature and 2 the nickname. A missing
     * extra yields 0, which matches neither mode in initView or onBackLogic.
     */
    private int mUserItemFlags;//2：用户昵称 1：个性签名

    private TextView tv_et_numbs, tv_limit_time_notice;
    private EditText et_user_signature, et_user_nick_name;
    private LinearLayout ll_use_nick_name;
    private ImageView img_use_nick_name;
    /**
     * GBK encoding of the nickname passed in by the caller. Its length, not the character count,
     * fills the counter, so "ab中" gives 2 + 2 = 4 bytes and shows "(4/30)".
     */
    private byte[] bytes;
    /**
     * Shared handler for the top-bar back view and the confirm view, routing by view id.
     */
    private OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View viewClick) {
            switch (viewClick.getId()) {
                case R.id.btn_left: // 返回
                    // Closes the keyboard on the nickname field first; onBackLogic then closes it
                    // for whichever field the mode uses and decides whether to prompt.
                    SoftInputUtils.closeInput(mActivity, et_user_nick_name);
                    onBackLogic();
                    break;
                case R.id.tv_right:// 确定
                    if (mUserItemFlags == 2) {
                        // A positive nicknamedays on the cached user info means the nickname is
                        // still locked, so the toast shows the remaining days and nothing is sent.
                        if (!TextUtils.isEmpty(getUserInfo().getNicknamedays()) && Integer.parseInt(getUserInfo().getNicknamedays()) > 0) {
                            ToastTools.showLongToast(EditUserItemActivity.this, "还有" + getUserInfo().getNicknamedays() + "天才可以修改昵称哦");
                        } else {
                            SoftInputUtils.closeInput(mActivity, et_user_nick_name);
                            if (mUserItemFlags == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("remark", getUserSignature());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                push();
                            }
                        }
                    } else {
                        // Signature mode returns the trimmed text to the caller at once, with no
                        // network call. Any other mode goes through push(), which checks the
                        // nickname with the filter service before returning it.
                        SoftInputUtils.closeInput(mActivity, et_user_nick_name);
                        if (mUserItemFlags == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("remark", getUserSignature());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            push();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the mode is already set if the base class calls
        // getLayoutId or getViewTitle during its own setup.
        mUserItemFlags = getIntent().getIntExtra("user_item_flag", 0);
        super.onCreate(savedInstanceState);
        initTopBar();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_user_item;
    }

    @Override
    protected String getViewTitle() {
        // Mode 1 gets the signature title; every other value, including 0, gets the nickname
        // title.
        return mUserItemFlags == 1 ? "个性签名" : "昵称";
    }

    private void initTopBar() {
        // Shows the right top-bar text view as the confirm button and points it, and the base
        // class's back view, at the shared click handler.
        TextView diamond_tab = findViewById(R.id.tv_right);
        diamond_tab.setVisibility(View.VISIBLE);
        diamond_tab.setText("确定");
        diamond_tab.setOnClickListener(mOnClickLimitListener);
        back.setOnClickListener(mOnClickLimitListener);
    }

    private void initView() {
        tv_et_numbs = findViewById(R.id.tv_et_numbs);
        et_user_signature = findViewById(R.id.et_user_signature);
        et_user_nick_name = findViewById(R.id.et_user_nick_name);
        tv_limit_time_notice = findViewById(R.id.tv_limit_time_notice);
        ll_use_nick_name = findViewById(R.id.ll_user_nick_name);
        img_use_nick_name = findViewById(R.id.img_user_nick_name);
        // Signature mode shows only the signature editor, seeds it with the "remark" extra, places
        // the cursor at the end and counts characters against 300.
        if (mUserItemFlags == 1) {
            tv_et_numbs.setText("(0/300)");
            et_user_signature.setVisibility(View.VISIBLE);
            ll_use_nick_name.setVisibility(View.GONE);
            tv_limit_time_notice.setVisibility(View.GONE);
            String remark = getIntent().getStringExtra("remark");
            if (!TextUtils.isEmpty(remark)) {
                et_user_signature.setText(remark);
                int length=remark.length();
                et_user_signature.setSelection(length);
                tv_et_numbs.setText("(" + length + "/300)");
            } else {
                tv_et_numbs.setText("(0/300)");
            }
            // Passes a 300-character limit and a 15-line cap to EditTextUtils. The early return
            // keeps the clear button and text watcher below from being attached in this mode.
            EditTextUtils.addEtChangeListenerByLimit(this, et_user_signature, tv_et_numbs, 300);
            EditTextUtils.addEtChangeListenerByLimitMaxLines(this, et_user_signature, 15);
            return;
        } else if (mUserItemFlags == 2) {
            //昵称 30个字，英文数字是一个子，汉字两个字
            tv_et_numbs.setText("(0/30)");
            // Nickname mode counts GBK bytes rather than characters against 30, and also shows
            // tv_limit_time_notice.
            et_user_signature.setVisibility(View.GONE);
            ll_use_nick_name.setVisibility(View.VISIBLE);
            tv_limit_time_notice.setVisibility(View.VISIBLE);
            String name = getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                et_user_nick_name.setText(name);
                try {
                    // GBK gives one byte per ASCII character and two per Chinese character, which
                    // matches the counting rule noted above; an encoding exception is ignored
                    // here.
                    bytes = name.getBytes("gbk");
                } catch (Exception e) {
                }
                et_user_nick_name.setSelection(name.length());
                int length = bytes.length;
                tv_et_numbs.setText("(" + length + "/30)");
            } else {
                tv_et_numbs.setText("(0/30)");
            }
            // Passes the byte-based limit of 30 to EditTextUtils together with tv_et_numbs, so the
            // counter follows later typing.
            EditTextUtils.addEtChangeListenerByChar(this, et_user_nick_name, tv_et_numbs, 30);
        }

        // The clear icon empties the nickname, and the watcher below then hides the icon because
        // the text is now empty.
        img_use_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                et_user_nick_name.setText("");
            }
        });

        // Shows the clear icon only while the nickname has text. It reacts only to later edits,
        // because it is attached after the field was seeded with the passed-in name.
        et_user_nick_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    img_use_nick_name.setVisibility(View.GONE);
                } else {
                    img_use_nick_name.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * 获取用户签名
     *
     * @return 用户签名
     */
    public String getUserSignature() {
        // Reads the field through the GrowingIO agent and trims it, so leading or trailing spaces
        // never count as a change and never reach the result.
        return VdsAgent.trackEditTextSilent(et_user_signature).toString().trim();
    }

    /**
     * 获取用户昵称
     *
     * @return 用户昵称
     */
    public String getUserNickName() {
        // Trimmed like the signature, so a nickname made only of spaces reads as empty and is
        // rejected by push() and submitUserInfo.
        return VdsAgent.trackEditTextSilent(et_user_nick_name).toString().trim();
    }

    /**
     * 返回上一层操作逻辑
     */
    private void onBackLogic() {
        // In signature mode, an unchanged trimmed text, or no cached user info to compare with,
        // finishes with RESULT_OK and no data. Otherwise a save/discard dialog appears.
        if (mUserItemFlags == 1) {
            SoftInputUtils.closeInput(mActivity, et_user_signature);
            //如果信息修改过，弹框询问是否保存
            if (userInfo == null || getUserSignature().equals(userInfo.getRemark())) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // The dialog is skipped once the activity is finishing, so no dialog is shown over
                // a closing activity.
                if (!isFinishing()) {
                    DialogCustom.showAlignCenterDoubleDialog(EditUserItemActivity.this, getResources().getString(R.string.is_save), "保存", "不保存",
                            new DialogCustom.CustomDialogDouble() {

                                @Override
                                public void rightButtonClicked() {
                                    // Saving returns the trimmed signature as "remark", the same
                                    // result that confirm produces.
                                    Intent intent = new Intent();
                                    intent.putExtra("remark", getUserSignature());
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void leftButtonClicked() {
                                    // Discarding still reports RESULT_OK, but the caller gets no
                                    // "remark" extra.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                }
            }
        }
        // Nickname mode mirrors the signature path but compares against the cached nickname. With
        // any flag other than 1 or 2, neither block runs and back leaves the screen open.
        if (mUserItemFlags == 2) {
            SoftInputUtils.closeInput(mActivity, et_user_nick_name);
            //如果信息修改过，弹框询问是否保存
            if (userInfo == null || getUserNickName().equals(userInfo.getNickname())) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                if (!isFinishing()) {
                    DialogCustom.showAlignCenterDoubleDialog(EditUserItemActivity.this, getResources().getString(R.string.is_save), "保存", "不保存",
                            new DialogCustom.CustomDialogDouble() {

                                @Override
                                public void rightButtonClicked() {
                                    //如果还未到可修改昵称的时间，toast提示
                                    if (!TextUtils.isEmpty(getUserInfo().getNicknamedays()) && Integer.parseInt(getUserInfo().getNicknamedays()) > 0) {
                                        ToastTools.showLongToast(EditUserItemActivity.this, "还有" + getUserInfo().getNicknamedays() + "天才可以修改昵称哦");
                                    } else {
                                        push();
                                    }
                                }

                                @Override
                                public void leftButtonClicked() {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                }
            }
        }

    }

    /**
     * 提交用户信息
     */
    protected void submitUserInfo() {
        // Posts the edit to the server under "F00.56" instead of using the filter-and-return flow
        // of push(). The map carries "remark" in mode 1 or "name" in mode 2.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (mUserItemFlags == 1) {
            SoftInputUtils.closeInput(mActivity, et_user_signature);
            paramsMap.put("remark", getUserSignature());
        } else if (mUserItemFlags == 2) {
            SoftInputUtils.closeInput(mActivity, et_user_nick_name);
            // An empty nickname stops here, before the progress dialog is shown, so nothing needs
            // hiding. An empty signature is not checked and is sent as it is.
            if (StringUtil.isEmpty(getUserNickName())) {
                ToastTools.showToast(this, "昵称不能为空~");
                return;
            }
            paramsMap.put("name", getUserNickName());
        }
        showProgressDialog(R.string.progress_dialog_tip_type2);
        loadData("F00.56", paramsMap, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody message) {
                // On success the cached user info takes the new value and is saved, and the same
                // value goes back to the caller before the activity finishes.
                Intent intent = new Intent();
                if (mUserItemFlags == 1 && userInfo != null) {
                    userInfo.setRemark(getUserSignature());
                    intent.putExtra("remark", getUserSignature());
                } else if (userInfo != null && mUserItemFlags == 2) {
                    userInfo.setNickname(getUserNickName());
                    intent.putExtra("name", getUserNickName());
                }
                saveUserInfo(userInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // Hides the progress dialog that was shown before loadData.
                hideProgressDialog();
            }

            /**
             * 接口返回异常时的处理：昵称修改受限时提示剩余天数
             */
            @Override
            public void requestServerResponseFailure(Context context, ResultHeaderVo head, CommonResultBody body) {
                super.requestServerResponseFailure(context, head, body);
                // A "-99" result carries a UserBody. When its nicknamedays is positive after
                // StringUtil.string2int, that value is shown as the remaining wait; the base
                // handler runs first.
                if ("-99".equals(head.getResult())) {
                    UserBody bean = (UserBody) body;
                    if (bean.getBody() != null) {
                        UserVo user = bean.getBody();
                        if (StringUtil.string2int(user.getNicknamedays()) > 0) {
                            ToastTools.showToast(context, "还有" + user.getNicknamedays() + "天才可以修改昵称哦~");
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // System back takes the same compare-and-prompt path as the top-bar back view instead of
        // finishing directly.
        onBackLogic();
    }

    /**
     * 监听名称是否违规
     */
    public void push() {
        // Sends the trimmed nickname, with showid "STRATSHOW", to the name filter. An empty name
        // is rejected with a toast before any request is made.
        PersonNicknameModel pushModel = new PersonNicknameModel();
        String name = getUserNickName();
        if (TextUtils.isEmpty(name)) {
            ToastTools.showToast(this, "昵称不能为空");
            return;
        }
        pushModel.content = name;
        pushModel.showid = "STRATSHOW";
        MineApi mineApi = RetrofitUtil.createService(MineApi.class);
        // The filter only vets the name. Success returns it as "name" with RESULT_OK without
        // saving it here, while any failure code shows the banned-word toast and keeps the screen
        // open.
        RetrofitUtil.hull(mineApi.namefilter(RequestJsonBody.getInstance().getRequestBody(pushModel))).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Intent intent = new Intent();
                intent.putExtra("name", getUserNickName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public int onFailure(String code, String error) {
                //昵称中含违规词汇
                Toast toast = Toast.makeText(EditUserItemActivity.this, "昵称中含违规词汇", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                return DefaultObservers.RESULT_SELF;
            }
        });
    }

}
