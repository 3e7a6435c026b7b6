/*
 * Hosts a MainVideoFragment, given into_type 3 in its arguments, in the fg_small_video container
 * under the title 喜欢, and finishes when the back button is tapped.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.ui.main.fragment.home.MainVideoFragment;

/**
 * 我的喜欢
 */
public class MineLikeActivity extends UMActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_like);
        TextView tv = (TextView) findViewById(R.id.center_title);
        tv.setText("喜欢");
        findViewById(R.id.btn_left).setOnClickListener(this);
        Fragment fragment = new MainVideoFragment();
        Bundle bundle = new Bundle();
        // into_type 3 is the only argument the fragment receives here.
        bundle.putInt("into_type", 3);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out whatever the container already holds, including a fragment the manager
        // restored after recreation, so only one copy is shown.
        transaction.replace(R.id.fg_small_video, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

}
