/*
 * Shows a three-page ranking screen (day, week, total) for the user whose id arrives in the
 * intent, with a header that describes one user's standing on the selected list. onCreate binds
 * the views, builds one MyRankFragment per list type, wires tab clicks and page swipes, then
 * attaches the pager and sizes the header. Tab clicks and swipes both end in changeTab, which
 * recolours the tabs and redraws the header from the UserVo cached for that page. setData fills
 * the header and caches the user under the index held in select, so select must already point at
 * the right page when it is called.
 */
package lx.travel.live.mine.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.ui.fragment.MyRankFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.ui.main.adapter.FragmentAdapter;
import lx.travel.live.utils.StringUtil;

/**
 * 主播排行榜
 */
public class LiveRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the user id whose ranks are shown; initData copies it into every page's
     * arguments as "fuid".
     */
    public static final String USERID = "user_id"; // 用户id
    public static String IS_ALLOW_CLICK = "is_allow_click";

    private LinearLayout llTop;//头部粉色布局
    private LinearLayout llMine;//我的排名---不可点击的时候隐藏
    private LinearLayout llMineNum;//主播自己的排行
    private LinearLayout llWeek;//周排行tab
    private LinearLayout llDay;//日排行tab
    private LinearLayout llMonth;//总排行tab
    private TextView tvDay; //日排行---当前选中后颜色不同
    private TextView tvWeek;//周排行---当前选中后颜色不同
    private TextView tvMonth;//总排行---当前选中后颜色不同
    private View lineDay; //日排行底部划线---选中后为白色
    private View lineWeek;//周排行底部划线---选中后为白色
    private View lineMonth;//总排行底部划线---选中后为白色
    private ViewPager viewPager;//装载fragment
    private List<Fragment> fragments;/** fragment **/
    private FragmentAdapter fragmentAdapter; /** 适配器 **/
    private SimpleImageView imgHead; // 头像
    private ImageView imgVIP; // vip
    private TextView tvName; // 名称
    private TextView tvLeve; // 等级
    private TextView tvRank; // 排名
    private TextView tvNum; // 分数
    private TextView tvAllNum; // 总排名的数据、
    private TextView mMengRackTvNum;//热度
    private ImageView imgTotalIcon; // 总排行左边的图标
    private TextView tvMineNum; // 自己分数
    private TextView tvMineTitle; // 哪个排行
    private ImageButton imgBack;//返回
    /**
     * Index of the selected page: 0 day, 1 week, 2 total. setData uses it to decide which cache
     * field and which label the incoming user belongs to.
     */
    private int select; // 是哪个排行
    private String fuid; // 用户userid

    /**
     * Each page's user is cached so switching back to a tab can redraw the header at once; a field
     * stays null until setData has run for that page.
     */
    private UserVo dayUser;  // 日排行对象
    private UserVo weekUser; // 周排行对象
    private UserVo totalUser; // 总排行对象

    private String dayStarbalance = "0";  //虚拟币 日排行
    private String weekStarbalance = "0"; //虚拟币 周排行
    private String totalStarbalance = "0"; //虚拟币 总排行

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after the base onCreate, and setView must follow initData because it
        // attaches the adapter that initData builds.
        initView();
        initData();
        setListener();
        setView();
    }

    private void initView() {
        llTop = findViewById(R.id.act_meng_ll_top);
        llMine = findViewById(R.id.act_ment_ll_mine);
        llMineNum = findViewById(R.id.act_ment_ll_mine_num);
        llDay = findViewById(R.id.act_my_rank_ll_day);
        llWeek = findViewById(R.id.act_my_rank_ll_week);
        llMonth = findViewById(R.id.act_my_rank_ll_month);
        tvDay = findViewById(R.id.act_my_rank_tv_day);
        tvWeek = findViewById(R.id.act_my_rank_tv_week);
        tvMonth = findViewById(R.id.act_my_rank_tv_month);
        tvAllNum = findViewById(R.id.act_meng_rack_tv_total);
        tvName = findViewById(R.id.tv_nickname);
        tvLeve = findViewById(R.id.tv_level);
        tvRank = findViewById(R.id.tv_rank);
        tvNum = findViewById(R.id.tv_num);
        tvMineNum = findViewById(R.id.act_meng_rack_tv_mine_num);
        tvMineTitle = findViewById(R.id.act_meng_rack_tv_mine_title);
        lineDay = findViewById(R.id.act_my_rank_line_day);
        lineWeek = findViewById(R.id.act_my_rank_line_week);
        lineMonth = findViewById(R.id.act_my_rank_line_month);
        viewPager = findViewById(R.id.act_my_rank_viewpager);
        imgHead = findViewById(R.id.user_photo);
        imgVIP = findViewById(R.id.iv_vip);
        imgTotalIcon = findViewById(R.id.act_meng_rack_img_total_icon);
        imgBack = findViewById(R.id.btn_left);
        mMengRackTvNum = findViewById(R.id.act_meng_rack_tv_num);
    }

    private void initData() {
        fuid = getIntent().getStringExtra(USERID);
        fragments = new ArrayList<>();
        // The order of this array fixes the page order, so pages 0, 1 and 2 match the day, week
        // and total tabs and the cases in changeTab and onClick.
        String[] types = {MyRankFragment.RANK_DAY, MyRankFragment.RANK_WEEK, MyRankFragment.RANK_TOTAL};
        for (int i = 0; i < 3; i++) {
            MyRankFragment fragment = new MyRankFragment();
            Bundle bundle = new Bundle();
            bundle.putString(MyRankFragment.RANK_FLAG, types[i]);
            // All three pages get the same fuid and a liveState of -1; they differ only in
            // RANK_FLAG.
            bundle.putString("fuid", fuid);
            bundle.putInt("liveState", -1);
            fragment.setArguments(bundle);
            fragment.setFlag(MyRankFragment.FLAG_LIVE);
            fragments.add(fragment);
        }
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
    }

    private void setListener() {
        llDay.setOnClickListener(this);
        llWeek.setOnClickListener(this);
        llMonth.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // Swiping routes through changeTab just like tapping a tab, so tab colours and the header
        // follow the page whichever way it changes; setCurrentItem there then targets the page
        // already showing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setView() {
        viewPager.setAdapter(fragmentAdapter);
        // A limit of 2 keeps all three pages alive beside the current one, so moving between day
        // and total does not rebuild either fragment.
        viewPager.setOffscreenPageLimit(2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTop.getLayoutParams();

        // Owner view: userInfo exists, its user id equals fuid, and its identify code is "1".
        // setData repeats the same test to decide whether the balance row shows.
        if (userInfo != null && fuid.equals(userInfo.getUserid()) && "1".equals(userInfo.getIdentifycode())) {
            // The dp height is converted to pixels by screen density, e.g. 145 dp at density 2.0
            // gives 290 px; the other branch uses 200 dp to leave room for the ranking row.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145, getResources().getDisplayMetrics());
            params.height = height;

            llMine.setVisibility(View.GONE);
            llMineNum.setVisibility(View.VISIBLE);
            tvAllNum.setVisibility(View.GONE);
            mMengRackTvNum.setVisibility(View.GONE);
            imgTotalIcon.setVisibility(View.GONE);
        } else {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
            params.height = height;

            llMine.setVisibility(View.VISIBLE);
            llMineNum.setVisibility(View.GONE);
            tvAllNum.setVisibility(View.VISIBLE);
            imgTotalIcon.setVisibility(View.VISIBLE);
        }
        // The params are set back on llTop so the new height is applied.
        llTop.setLayoutParams(params);
    }

    /**
     * viewpager改变
     *
     * @param position 当前的position
     */
    private void changeTab(int position) {
        // select is stored before setData runs so the cached user and labels land on this page.
        this.select = position;
        viewPager.setCurrentItem(select);
        // All tabs are first reset to pink text with a transparent underline, then the switch
        // whitens only the chosen one, so at most one tab looks selected.
        tvDay.setTextColor(Color.parseColor("#ffc6c9"));
        tvWeek.setTextColor(Color.parseColor("#ffc6c9"));
        tvMonth.setTextColor(Color.parseColor("#ffc6c9"));
        lineDay.setBackgroundColor(Color.parseColor("#00000000"));
        lineWeek.setBackgroundColor(Color.parseColor("#00000000"));
        lineMonth.setBackgroundColor(Color.parseColor("#00000000"));

        switch (position) {
            case 0:
                tvDay.setTextColor(Color.parseColor("#ffffff"));
                lineDay.setBackgroundColor(Color.parseColor("#ffffff"));
                // Redraws from the cache; if this page's user has not been set yet it is null and
                // setData leaves the header unchanged.
                setData(dayUser);
                break;
            case 1:
                tvWeek.setTextColor(Color.parseColor("#ffffff"));
                lineWeek.setBackgroundColor(Color.parseColor("#ffffff"));
                setData(weekUser);

                break;
            case 2:
                tvMonth.setTextColor(Color.parseColor("#ffffff"));
                lineMonth.setBackgroundColor(Color.parseColor("#ffffff"));
                setData(totalUser);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each tab id maps to the same index as its page, so a tap and a swipe to the same list
        // give the same result.
        switch (v.getId()) {
            case R.id.act_my_rank_ll_day://日排行
                changeTab(0);
                break;
            case R.id.act_my_rank_ll_week://周排行
                changeTab(1);
                break;
            case R.id.act_my_rank_ll_month://总排行
                changeTab(2);
                break;
            case R.id.btn_left:
                finish();
                break;
         }
    }

    /** 设置显示的信息 **/
    public void setData(UserVo user) {
        // A null user changes nothing. The user is cached by the current select, not by which list
        // it came from.
        if (user != null) {
            if (user.getStarbalance() == null) {
                // A missing balance is written back as "0" on the object itself, so the cached
                // copy and later redraws also see "0".
                user.setStarbalance("0");
            }

            if (select == 0) {
                dayUser = user;
                tvAllNum.setText("日榜");
                mMengRackTvNum.setText(user.getStarbalance() + "");
                tvMineTitle.setText("日榜");

            } else if (select == 1) {
                weekUser = user;
                tvAllNum.setText("周榜");
                mMengRackTvNum.setText(user.getStarbalance() + "");
                tvMineTitle.setText("周榜");

            } else {
                // Any select other than 0 or 1 is treated as the total list.
                totalUser = user;
                tvAllNum.setText("总榜");
                mMengRackTvNum.setText(user.getStarbalance() + "");
                tvMineTitle.setText("总榜");
            }
            // The balance row always receives the raw balance; whether it shows is decided at the
            // end of this method.
            tvMineNum.setText(user.getStarbalance()); // 我的

            imgHead.setImageUrl(user.getPhotourl());

            if (!StringUtil.isEmpty(user.getNickname())) {
                // An empty nickname clears the field so a name from another tab does not linger.
                tvName.setText(user.getNickname());

            } else {
                tvName.setText("");
            }

            // The VIP badge follows the star flag of the user being displayed.
            if (!TextUtils.isEmpty(user.getStar()) && "1".equals(user.getStar())) {
                imgVIP.setVisibility(View.VISIBLE);

            } else {
                imgVIP.setVisibility(View.GONE);
            }

            PublicUtils.setLevel(tvLeve, user.getLevel());
            if (!TextUtils.isEmpty(user.getCost())) {
                // An empty cost shows "0" and an empty rank shows 未上榜, so neither field keeps text
                // from a previous user.
                tvNum.setText(user.getCost() + "");

            } else {
                tvNum.setText("0");
            }
            if (TextUtils.isEmpty(user.getRank())) {

                tvRank.setText("未上榜");
            } else {

                tvRank.setText(user.getRank() + "");
            }

            // In the owner view the balance row hides when the balance is empty or "0", e.g. "0"
            // hides it and "12" shows it; every other viewer never sees it.
            if (userInfo != null && fuid.equals(userInfo.getUserid()) && "1".equals(userInfo.getIdentifycode())) {

                if (TextUtils.isEmpty(user.getStarbalance()) || "0".equals(user.getStarbalance())) {

                    llMineNum.setVisibility(View.GONE);
                } else {
                    llMineNum.setVisibility(View.VISIBLE);
                }
            } else {
                llMineNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_meng_rank_list;
    }
}
