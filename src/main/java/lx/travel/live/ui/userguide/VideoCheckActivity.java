/*
 * Screen titled for short-video review that hosts a MainVideoFragment in the rl_rootview container
 * and closes when the left title button is pressed.
 */
package lx.travel.live.ui.userguide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.ui.main.fragment.home.MainVideoFragment;

public class VideoCheckActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.videocheckactivity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
        ((TextView) findViewById(R.id.center_title)).setText("短视频审核");
        // The left title button only closes this screen.
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        if (getSupportFragmentManager().findFragmentById(R.id.rl_rootview) != null) {
            return;
        }
        MainVideoFragment fragment = new MainVideoFragment();
        Bundle bundle = new Bundle();
        // The fragment reads into_type 133 from its arguments; no other argument is passed.
        bundle.putInt("into_type", 133);
        fragment.setArguments(bundle);
        // The fragment is added in onCreate unless the container already holds a restored one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rl_rootview, fragment);
        transaction.commit();
    }
}
