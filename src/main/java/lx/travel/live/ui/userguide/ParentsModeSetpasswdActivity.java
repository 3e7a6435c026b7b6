/*
 * Sets the parents-mode number in two passes, each run by a separate instance of this screen. With
 * no extras, or with "falg" of "0", the first four digits are saved under the user id plus
 * "firstpasswd". That instance then finishes and starts a new one with "falg" "1". In the second
 * pass the entry is written under "Determine" and compared with the saved first entry. On a match
 * the temporary key is removed, an event is posted and the mode is left on. On a mismatch
 * "Determine" is removed and the first pass starts again. The two passes share no memory: only the
 * preferences and the "falg" extra carry state between them.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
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
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.PasswordView;

import org.greenrobot.eventbus.EventBus;

public class ParentsModeSetpasswdActivity extends BaseActivity implements View.OnClickListener {

    private StringBuilder sb = new StringBuilder();
    private TextView tv_meg;
    private PasswordView password;
    /**
     * Starts as an empty string, so a launch with no extras takes the first-pass branches of the
     * equals checks below.
     */
    private String falg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sb.setLength(0);
        ((TextView) findViewById(R.id.center_title)).setText("设置密码");
        tv_meg = (TextView) findViewById(R.id.tv_meg);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closes the soft keyboard for the password field before finishing, so it does not
                // stay up over the previous screen.
                SoftInputUtils.closeInput(mActivity, password);
                finish();
            }
        });
        if (getIntent().getExtras() != null) {
            falg = getIntent().getStringExtra("falg");
            // "1" marks the confirmation pass. Any other value, including "0" from a restart,
            // shows the first-pass prompt.
            if (falg.equals("1")) {
                tv_meg.setText("再输一次");
            } else {
                tv_meg.setText("设置密码");
            }

        } else {
            tv_meg.setText("设置密码");
        }

        password = (PasswordView) findViewById(R.id.password);
        password.setInputType(InputType.TYPE_CLASS_NUMBER);
        //文本改变监听
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Acts only when the fourth digit is entered. Shorter input, and the length-0 call
                // when the field is cleared, do nothing.
                if (charSequence.length() == 4) {
                    if (falg.equals("1")) {
                        // In the confirmation pass the entry goes straight into "Determine" before
                        // it is compared. So on a match nothing more needs to be saved, and on a
                        // mismatch the key has to be removed again.
                        PreferencesUtils.putString(getUserInfo().getUserid()
                                + "Determine", charSequence.toString());
                    } else {
                        PreferencesUtils.putString(getUserInfo().getUserid()
                                + "firstpasswd", charSequence.toString());
                    }
                    if (falg.equals("1")) {
                        // Both values are read back from preferences. For example, a first entry
                        // "1234" followed by "1234" matches and leaves "Determine" set to "1234".
                        // A first entry "1234" followed by "1235" fails the check.
                        if (PreferencesUtils.getString(getUserInfo().getUserid()
                                + "firstpasswd")
                                .equals(PreferencesUtils.getString(getUserInfo()
                                        .getUserid() + "Determine"))) {
                            ToastTools.showToast(ParentsModeSetpasswdActivity.this, "家长模式已开启");
                            // The first entry is only needed for this comparison, so it is dropped
                            // once the two match.
                            PreferencesUtils.removeKey(getUserInfo().getUserid()
                                    + "firstpasswd");
                            ShortVideoEvent event = new ShortVideoEvent(1041);
                            EventBus.getDefault().post(event);
                            finish();
                            KeyboardUtils.hideKeyboard(ParentsModeSetpasswdActivity.this);
                        } else {
                            ToastTools.showToast(ParentsModeSetpasswdActivity.this, "两次输入密码不一致，请重新设置");
                            // On mismatch the confirmation is dropped, so the mode stays off, and
                            // setup starts over from the first pass with falg "0".
                            PreferencesUtils.removeKey(getUserInfo().getUserid() + "Determine");
                            finish();
                            // Starting a fresh instance after finish keeps only one setup screen
                            // on the back stack at a time.
                            Intent indent = new Intent(ParentsModeSetpasswdActivity.this, ParentsModeSetpasswdActivity.class);
                            indent.putExtra("falg", "0");
                            startActivity(indent);
                        }
                    } else {
                        // End of the first pass: "firstpasswd" now holds the entry. This instance
                        // closes and a new one opens with "falg" "1", which shows the re-enter
                        // prompt.
                        finish();
                        Intent indent = new Intent(ParentsModeSetpasswdActivity.this, ParentsModeSetpasswdActivity.class);
                        indent.putExtra("falg", "1");
                        startActivity(indent);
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

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the screen closes, in the same way the back button in the
        // title bar does.
        SoftInputUtils.closeInput(mActivity, password);
        finish();
        super.onBackPressed();
    }
}
