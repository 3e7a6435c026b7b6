/*
 * Turns parents mode off once the user types the stored four-digit number. Each text change is
 * checked; at exactly four characters the input is compared with the value under the user id plus
 * "Determine". On a match, that key is removed, which is the condition ParentsModeActivity reads
 * as "off". The "startTime" and "endTime" entries are reset, a ShortVideoEvent with code 1041 is
 * posted on the default EventBus, and the screen closes. On a mismatch the field is cleared so the
 * user can retry. The screen reuses the setup screen's layout.
 */
package lx.travel.live.ui.userguide;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.utils.KeyboardUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.PasswordView;

import org.greenrobot.eventbus.EventBus;

public class ParentsModeFinashActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_meg;
    private PasswordView password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Resizing the window while the soft keyboard is open keeps the password boxes from being
        // covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((TextView) findViewById(R.id.center_title)).setText("设置密码");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tv_meg = (TextView) findViewById(R.id.tv_meg);
        tv_meg.setText("输入密码");
        password = (PasswordView) findViewById(R.id.password);
        // Limits the keyboard to digits, matching the four-digit numbers the setup screen stores.
        password.setInputType(InputType.TYPE_CLASS_NUMBER);
        //文本改变监听
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the fourth character triggers a check. For example, typing 1, 2, 3 does
                // nothing, and the 4 makes the string "1234", which is then compared.
                if (charSequence.length() == 4) {
                    if (PreferencesUtils.getString(getUserInfo().getUserid() + "Determine").equals(charSequence.toString())) {
                        ToastTools.showLongToast(ParentsModeFinashActivity.this, "家长模式已关闭");
                        // Removing the key, rather than writing an empty value, is what makes
                        // ParentsModeActivity show the mode as off on its next onResume.
                        PreferencesUtils.removeKey(getUserInfo().getUserid() + "Determine");
                        // After the match, "startTime" is reset to 0 as a long and "endTime" to -1
                        // as an int. These two keys are stored with different numeric types.
                        PreferencesUtils.putLong(getUserInfo().getUserid() + "startTime", 0);
                        PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", -1);
                        KeyboardUtils.hideKeyboard(ParentsModeFinashActivity.this);
                        ShortVideoEvent event = new ShortVideoEvent(1041);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        // Clearing fires onTextChanged again with length 0. The length check
                        // ignores that call, so a wrong entry gives only one toast.
                        password.getText().clear();
                        ToastTools.showLongToast(ParentsModeFinashActivity.this, "密码输入错误");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parentsmodeasetpasswdactivity;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        }
    }



}
