/*
 * Shows whether parents mode is on for the current user and opens the screen that turns it on or
 * off. The mode counts as on when the preference under the user id plus "Determine" is non-empty.
 * initView and onResume both set the status text and button label from that key. onResume also
 * loads the avatar and shows the lock icon only while the mode is off. Because the setup and close
 * screens change that key, re-reading it in onResume updates this screen when the user comes back.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

public class ParentsModeActivity extends BaseActivity implements View.OnClickListener {

    private TextView parentsmode_no;
    private CircleImageView imag_parentmode_head;
    private ImageView iv_suo;
    private TextView tv_start_parentmode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.center_title)).setText("家长模式");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        imag_parentmode_head = (CircleImageView) findViewById(R.id.imag_parentmode_head);
        parentsmode_no = (TextView) findViewById(R.id.parentsmode_no);
        tv_start_parentmode = (TextView) findViewById(R.id.tv_start_parentmode);
        iv_suo = (ImageView) findViewById(R.id.iv_suo);
        // This is the same check onResume repeats. So the labels are right from the first layout,
        // and they are refreshed after every return from the other screens.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
            parentsmode_no.setText("家长模式已开启");
            tv_start_parentmode.setText("关闭家长模式");
        } else {
            parentsmode_no.setText("家长模式未开启");
            tv_start_parentmode.setText("开启家长模式");
        }
        tv_start_parentmode.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parentsmodeactivity;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_start_parentmode:
                // The key is read again at click time rather than cached. If the mode is on, the
                // password-check screen that turns it off opens; otherwise the two-pass setup
                // screen opens with no extras, so it starts at its first pass.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
                    startActivity(new Intent(ParentsModeActivity.this, ParentsModeFinashActivity.class));
                } else {
                    startActivity(new Intent(ParentsModeActivity.this, ParentsModeSetpasswdActivity.class));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and after each return from the setup or close screen. That is the
        // point where a changed "Determine" key becomes visible here.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
            parentsmode_no.setText("家长模式已开启");
            // Both branches load the avatar, so the photo shows whatever the mode state is.
            PublicUtils.setUserPhoto(imag_parentmode_head, userInfo.getPhoto(), userInfo.getSex());
            // The lock icon is hidden while the mode is on and shown while it is off.
            iv_suo.setVisibility(View.GONE);
            tv_start_parentmode.setText("关闭家长模式");
        } else {
            PublicUtils.setUserPhoto(imag_parentmode_head, userInfo.getPhoto(), userInfo.getSex());
            parentsmode_no.setText("家长模式未开启");
            iv_suo.setVisibility(View.VISIBLE);
            tv_start_parentmode.setText("开启家长模式");
        }
    }

}
