/*
 * Lists the agreement documents and opens whichever row is tapped. Three rows start WebActivity2
 * with a url and title extra, and the fourth hands off to PrivateAgreementActivity.startIntent.
 * The back button finishes the activity.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.publicwebviewActivity.WebActivity2;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.utils.BuildConfig;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    TextView center_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               VdsAgent.onClick(this, v);
                                                               UserAgreementActivity.this.finish();
                                                           }
                                                       }
        );
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.fg_mine_person_ll_Parent).setOnClickListener(this);
        findViewById(R.id.fg_mine_person_ll_Parent2).setOnClickListener(this);
        findViewById(R.id.fg_mine_person_ll_Parent3).setOnClickListener(this);
        findViewById(R.id.fg_mine_person_ll_Parent4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fg_mine_person_ll_Parent:
                // The intent variable declared in this case stays in scope for the later cases,
                // which assign it again instead of declaring a new one.
                Intent intent = new Intent(mActivity, WebActivity2.class);
                intent.putExtra("url", "http://share.example/topic/rules/user.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_Parent2:
                intent = new Intent(mActivity, WebActivity2.class);
                intent.putExtra("url", "http://share.example/topic/rules/index-android.html");
                intent.putExtra("title", "充值协议");
                startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_Parent3:
                intent = new Intent(mActivity, WebActivity2.class);
                // The exchange agreement URL depends on the build flag: DEBUG builds load a
                // development host, while TEST and all other builds load the same app host and
                // title.
                if (BuildConfig.DEBUG) {
                    intent.putExtra("url", "http://dev.example/topic/rules/wxnotice.html");
                    intent.putExtra("title", "兑换协议");
                } else if (BuildConfig.TEST) {
                    intent.putExtra("url", "http://app.example/topic/rules/wxnotice.html");
                    intent.putExtra("title", "兑换协议");
                } else {
                    intent.putExtra("url", "http://app.example/topic/rules/wxnotice.html");
                    intent.putExtra("title", "兑换协议");
                }
                startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_Parent4:
                // The fourth row uses PrivateAgreementActivity's own start helper instead of a
                // WebActivity2 intent.
                PrivateAgreementActivity.startIntent(this);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.useagreement_activity;
    }
}
