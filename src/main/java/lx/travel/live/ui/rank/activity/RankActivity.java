/*
 * Inflates the ranking layout, whose fg_rank slot holds a RankFragment, then tells that fragment
 * to show its back control; the lookup works only after setContentView has inflated the layout.
 */
package lx.travel.live.ui.rank.activity;

import android.os.Bundle;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.ui.rank.fragment.RankFragment;

public class RankActivity extends UMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank);
        RankFragment rankFragment = (RankFragment) getSupportFragmentManager().findFragmentById(R.id.fg_rank);
        rankFragment.showBack();
    }
}
