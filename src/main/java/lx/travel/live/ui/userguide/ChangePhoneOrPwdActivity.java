/*
 * Shows the phone number the account is bound to, read from the launching intent. A tap opens
 * either the phone-change screen or the password-change screen, and the number and area code are
 * passed on to the phone-change screen.
 */
package lx.travel.live.ui.userguide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;

public class ChangePhoneOrPwdActivity extends TopBarBaseActivity implements View.OnClickListener {


    @Override
    protected String getViewTitle() {
        return "更换手机号或密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_pwd_layout;
    }

    private TextView change_mobile, change_pwd, current_phone;
    String mobileareacode, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setData();
        setListener();
    }


    private void initView() {
        mobileareacode = getIntent().getStringExtra("mobileareacode");
        mobile = getIntent().getStringExtra("mobile");
        change_mobile = (TextView) findViewById(R.id.change_mobile);
        change_pwd = (TextView) findViewById(R.id.change_pwd);
        current_phone = (TextView) findViewById(R.id.current_phone);
        // With no area code, the label shows the plus sign directly before the number; otherwise
        // the code and the number are separated by a space.
        if (TextUtils.isEmpty(mobileareacode)) {
            current_phone.setText("当前绑定的手机号：+" + mobile);
        } else {
            current_phone.setText("当前绑定的手机号：+" + mobileareacode + " " + mobile);
        }
    }

    private void setData() {

    }

    private void setListener() {
        change_mobile.setOnClickListener(this);
        change_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to the analytics agent before it is routed by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.change_mobile:
                // Both values are passed on exactly as read from the intent, so either may be null
                // if that extra was absent.
                ChangePhoneActivity.startActivity(this, mobile, mobileareacode);
                break;
            case R.id.change_pwd:
                ChangePwdActivity.startActivity(this);
                break;

        }
    }


}
