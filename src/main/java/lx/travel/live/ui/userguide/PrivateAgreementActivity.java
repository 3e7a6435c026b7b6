/*
 * Shows the private agreement screen from layout activity_private_agreement, closes it with the
 * left button, and offers a static helper to open it.
 */
package lx.travel.live.ui.userguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.ui.main.BaseActivity;

public class PrivateAgreementActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Callers need only a Context; no extras are passed, since onCreate reads none.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent(context, PrivateAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_agreement;
    }
}
