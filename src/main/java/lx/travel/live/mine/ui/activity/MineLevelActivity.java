/*
 * Fetches the account's level info and shows the current and next level, total experience,
 * experience still needed, a progress bar and a badge chosen by level band. onCreate binds the
 * views, sets the back button and starts the request. updateView runs only when the response
 * carries data, and a failure leaves the screen as laid out.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.math.BigDecimal;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.model.InsigniaLeveVo.UserLevelVo;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 我的等级（显示经验值）
 */
public class MineLevelActivity extends TopBarBaseActivity {
    // 等级标签
    private ImageView imgLevel;
    // 当前等级
    private TextView tvNow;
    // 下一等级
    private TextView tvNext;
    // 滑动栏
    private SeekBar seekBar;
    // 总经验
    private TextView tvTotlal;
    // 升级需要
    private TextView tvDisparity;

    private ImageView imgBack;
    // 等级信息
    private UserLevelVo userLevelVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        loadData();
    }

    private void initView() {
        imgBack = findViewById(R.id.act_level_img_back);
        imgLevel = findViewById(R.id.act_level_img_level);
        tvNext = findViewById(R.id.act_level_tv_next);
        tvTotlal = findViewById(R.id.act_level_tv_total);
        tvNow = findViewById(R.id.act_level_tv_now);
        tvDisparity = findViewById(R.id.act_level_tv_disparity);
        seekBar = findViewById(R.id.act_level_seekbar);
    }

    private void setListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    private void loadData() {
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).getLevelInfo(RequestJsonBody.getInstance().getRequestBody(new BaseRequest()))).subscribe(new DefaultObservers<BaseResponse<UserLevelVo>>() {
            @Override
            public void onResponse(BaseResponse<UserLevelVo> response) {
                // Null data leaves every field as the layout defines it.
                userLevelVo = response.data;
                if (userLevelVo != null) {
                    updateView();
                }
            }

            @Override
            public int onFailure(String code, String message) {
                // Returns RESULT_NORMAL directly instead of the default failure handling, so
                // nothing changes on screen.
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }

    private void updateView() {
        // The level string is parsed by StringUtil.string2int; the next level shown is simply this
        // value plus one.
        int level = StringUtil.string2int(userLevelVo.getLevel());
        int percent = 0;
        if (!TextUtils.isEmpty(userLevelVo.getNums()) && !TextUtils.isEmpty(userLevelVo.getLess())) {
            BigDecimal bigNums = new BigDecimal(userLevelVo.getNums());
            // Progress is nums / (nums + less) to 10 decimals, rounded half up, then turned into a
            // whole percent, e.g. nums 300 and less 700 give 0.3, which becomes 30. An empty nums
            // or less, or a zero total, leaves progress at 0.
            BigDecimal total = bigNums.add(new BigDecimal(userLevelVo.getLess()));
            // A zero total would make divide throw, so progress stays 0 in that case, as it does
            // when nums or less is empty.
            if (total.signum() != 0) {
                BigDecimal ratio = bigNums.divide(total, 10, BigDecimal.ROUND_HALF_UP);
                percent = (int) (ratio.doubleValue() * 100);
            }
        }
        seekBar.setProgress(percent);
        tvNow.setText("Lv." + level);
        tvNext.setText("Lv." + (level + 1));
        tvTotlal.setText("累积经验值" + userLevelVo.getNums());
        tvDisparity.setText("距下次升级还差" + userLevelVo.getLess());
        // Level 0 or below hides the badge. Bands: 1–29 star, 30–69 moon, 70–159 sun, 160–299
        // crown, 300 and up gold crown; e.g. level 70 shows the sun.
        if (level <= 0) {
            imgLevel.setVisibility(View.GONE);
        } else {
            imgLevel.setVisibility(View.VISIBLE);
            if (level <= 29) {
                imgLevel.setImageResource(R.drawable.ic_mine_level_star);
            } else if (29 < level && level <= 69) {
                imgLevel.setImageResource(R.drawable.ic_mine_level_moon);
            } else if (69 < level && level <= 159) {
                imgLevel.setImageResource(R.drawable.ic_mine_level_sun);
            } else if (159 < level && level <= 299) {
                imgLevel.setImageResource(R.drawable.ic_mine_level_crown);
            } else {
                imgLevel.setImageResource(R.drawable.ic_mine_level_crown_gold);
            }
        }
    }

    @Override
    protected String getViewTitle() {
        return mActivity.getResources().getString(R.string.mine_level_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_level;
    }

}
