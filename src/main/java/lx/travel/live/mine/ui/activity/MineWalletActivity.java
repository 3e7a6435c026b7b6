/*
 * Shows the wallet as two tabbed MineWalletFragment pages, one per currency type, in a ViewPager
 * driven by a LabelTitleView. A phone icon offers to call a number taken from resources. initView
 * wires the back and phone buttons and a title listener, and setData builds both fragments with
 * their FLAG and balance arguments from the launching intent. setLabelTitleData then binds the
 * titles and sets the adapter. The phone icon is hidden on the first tab and shown on the second.
 */
package lx.travel.live.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.mine.ui.fragment.MineWalletFragment;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.adapter.FragmentAdapter;
import lx.travel.live.view.LabelTitleView;
import lx.travel.live.widgets.DialogCustom;

public class MineWalletActivity extends TopBarBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LabelTitleView labelTitleView;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * imgPhone is shown or hidden by the title listener and opens the call dialog when tapped.
     */
    private ImageView backImg, imgPhone;
    private List<String> titleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }

    /**
     * Launches with no extras, so both fragments receive null balance strings.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MineWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setData();
    }

    private void initView() {
        backImg = findViewById(R.id.btn_left);
        imgPhone = findViewById(R.id.act_wallet_img_phone);
        backImg.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        labelTitleView = findViewById(R.id.fg_mine_wallet_select_title);
        viewPager = findViewById(R.id.fg_mine_wallet_viewpager);
        viewPager.setOffscreenPageLimit(2);
        // The listener is set in initView, before setLabelTitleData binds the pager, so it is
        // already in place when titles first get selected.
        labelTitleView.setTitleListener(new LabelTitleView.ISubTitleSelectListener() {
            @Override
            public void titleSelect(int position) {
                // Position 0 is the first fragment in fragmentList; any other position shows the
                // phone icon.
                if (position == 0) {
                    imgPhone.setVisibility(View.GONE);
                } else {
                    imgPhone.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setData() {
        fragmentList = new ArrayList<>();
        final MineWalletFragment mineWalletFragment = new MineWalletFragment();
        Bundle args = new Bundle();
        // The same fragment class serves both tabs. The FLAG argument, MALE_MONEY_TYPE or
        // GEM_MONEY_TYPE, tells each fragment which balance to show, and the balance extra uses a
        // different key per type.
        args.putInt(MineWalletFragment.FLAG, MineWalletFragment.MALE_MONEY_TYPE);
        args.putString("landou", getIntent().getStringExtra("landou"));
        mineWalletFragment.setArguments(args);

        final MineWalletFragment mineDiamondsFragment = new MineWalletFragment();
        Bundle diamondArgs = new Bundle();
        diamondArgs.putInt(MineWalletFragment.FLAG, MineWalletFragment.GEM_MONEY_TYPE);
        diamondArgs.putString("diamonds", getIntent().getStringExtra("diamonds"));
        mineDiamondsFragment.setArguments(diamondArgs);

        fragmentList.add(mineWalletFragment);
        fragmentList.add(mineDiamondsFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        setLabelTitleData();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.act_wallet_img_phone:
                // The number shown in the dialog and the number dialled both come from the same
                // string resource.
                DialogCustom.showAlignCenterDoubleDialog(
                        mActivity,
                        getString(R.string.about_phone_number_number_string),
                        "取消", "呼叫", new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void leftButtonClicked() {
                                // This callback hands the number to PublicUtils.goSystemCallPage;
                                // the other button's callback has an empty body.
                                PublicUtils.goSystemCallPage(mActivity, getString(R.string.about_phone_number_number_string));
                            }

                            @Override
                            public void rightButtonClicked() {

                            }
                        });
                break;
            default:
                break;
        }
    }

    private void setLabelTitleData() {
        titleList = new ArrayList<>();
        titleList.add("智");
        titleList.add("义");
        viewPager.setOffscreenPageLimit(2);
        // Titles are bound first, with tab 0 selected, and then the adapter is set; the two titles
        // pair with fragmentList by index.
        labelTitleView.init(0, titleList, viewPager);
        viewPager.setAdapter(pagerAdapter);
    }
}
