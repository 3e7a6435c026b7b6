/*
 * Shows the user's own contribution ranking in a single-page ViewPager holding one MyRankFragment.
 * A header row and a total text can be updated by callers through setTotal and setTitleVisibility.
 * onCreate finds the views first, so those setters can work once the fragment loads, then builds
 * the fragment and attaches its adapter.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.mine.ui.fragment.MyRankFragment;
import lx.travel.live.ui.main.adapter.FragmentAdapter;

public class MyRankActivity extends TopBarBaseActivity {
    private ViewPager viewPager;
    private LinearLayout llTitle;
    private TextView tvTotal;
    private List<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setView();
    }

    private void initView(){
        viewPager = findViewById(R.id.act_my_rank_viewpager);
        llTitle =  findViewById(R.id.item_my_rank_top);
        tvTotal = findViewById(R.id.item_my_rank_tv_total);
    }

    private void initData(){
        fragments = new ArrayList<>();
            MyRankFragment myRankFragment = new MyRankFragment();
            Bundle bundle = new Bundle();
        bundle.putString(MyRankFragment.RANK_FLAG,MyRankFragment.RANK_MY);
            // fuid is added only when the inherited userInfo and its user id are both non-null;
            // otherwise the fragment gets no fuid argument.
            if(userInfo!=null&&userInfo.getUserid()!=null) {
                bundle.putString("fuid", userInfo.getUserid());
            }
            // Always -1 here, unlike MineRankActivity, which reads liveState from the intent.
            bundle.putInt("liveState",-1);
        myRankFragment.setArguments(bundle);
            fragments.add(myRankFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
    }

    private void setView(){
        viewPager.setAdapter(fragmentAdapter);
    }

    @Override
    protected String getViewTitle() {
        return "贡献";
    }

    public void setTotal(String total){
        // Concatenating with an empty string turns a null total into the text "null" instead of
        // throwing.
        tvTotal.setText(""+total);
    }

    public void setTitleVisibility(int visibility){
        llTitle.setVisibility(visibility);
    }
}
