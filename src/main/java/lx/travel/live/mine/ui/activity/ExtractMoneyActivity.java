/*
 * Shows the act_extract_money layout under the shared top bar. Its only behavior is that the
 * confirm view closes the screen.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;

public class ExtractMoneyActivity extends TopBarBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_extract_money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.act_extract_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent, then finishes without setting a
                // result, so the caller sees RESULT_CANCELED.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }
}
