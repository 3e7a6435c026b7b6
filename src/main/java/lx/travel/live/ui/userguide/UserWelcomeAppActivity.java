/*
 * Three-page welcome guide, opened by the splash screen when the stored version name differs from
 * the running one. The pages are inflated into a ViewPager with a circle indicator. Tapping the
 * third page, or dragging past it, calls afterAction, which stores the current version name so the
 * guide is skipped next time, then opens the main screen if a token is stored or login otherwise.
 * onPause finishes the activity, so leaving the guide ends it.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.ViewPagerAdapter;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.publicpref.ProjectSettingInfoPreUtl;
import lx.travel.live.widgets.viewpageindicator.CirclePageIndicator;

public class UserWelcomeAppActivity extends UserLoginBaseActivity {

    ViewPager mViewPager;
    CirclePageIndicator indicator_welcome;
    ViewPagerAdapter mViewPagerAdapter;
    /**
     * List order is page order, and the last entry is the page that finishes the guide.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    ImageView start_welcome_bot_1;
    ImageView start_welcome_bot_2;
    ImageView start_welcome_bot_3;
    /**
     * Records whether the current drag moved the pager on, so that a drag that goes nowhere on the
     * last page can be told apart.
     */
    boolean misScrolled = false;
    int viewPagerCurIndex;
    private LayoutInflater inflater;
    boolean isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        inflater = LayoutInflater.from(this);
        initViewPager();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_welcome_viewpager;
    }

    @Override
    protected String getViewTitle() {
        return "";
    }

    private String getCurVersion() {
        return StringUtil.getVersionName(getApplicationContext());
    }


    private int getPageSize() {
        return pageViews.size();
    }


    private void initViewPager() {

        View view1 = inflater.inflate(R.layout.act_guide1, null);
        start_welcome_bot_1 = (ImageView) view1.findViewById(R.id.start_welcome_bot_1);
        pageViews.add(view1);

        View view2 = inflater.inflate(R.layout.act_guide2, null);
        start_welcome_bot_2 = (ImageView) view2.findViewById(R.id.start_welcome_bot_2);
        pageViews.add(view2);

        View view3 = inflater.inflate(R.layout.act_guide3, null);
        start_welcome_bot_3 = (ImageView) view3.findViewById(R.id.start_welcome_bot_3);
        pageViews.add(view3);
        view3.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                afterAction();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
        // A limit of 3 keeps every page alive, so none is rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPagerAdapter = new ViewPagerAdapter(pageViews);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(viewPagerCurIndex);
        indicator_welcome = (CirclePageIndicator) findViewById(R.id.indicator_welcome);
        indicator_welcome.setmOnPageChangedInteface(mOnPageChangedInteface);
        indicator_welcome.setViewPager(mViewPager);

    }
    CirclePageIndicator.OnPageChangedInteface mOnPageChangedInteface = new CirclePageIndicator.OnPageChangedInteface() {

        @Override
        public void pageChage(int index) {

            // Index 1 clears misScrolled and 2 sets it. Dragging on page 3 of 3 reports 1, so the
            // flag is false, and no 2 follows when the page cannot move. The next 0 then finds
            // current item 2 equal to count minus 1 and finishes the guide.
            switch (index) {
                case 0:
                    // Swiping past the last page finishes the guide
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !misScrolled) {
                        afterAction();
                    }
                    misScrolled = true;
                    break;
                case 1:
                    misScrolled = false;
                    break;
                case 2:
                    misScrolled = true;

                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, including the one caused by starting the next screen, finishes this activity,
        // so it never stays in the back stack.
        isActive = false;
        finish();
    }

    public void afterAction() {
        // The version is saved before choosing a destination, so both paths mark the guide as
        // seen.
        saveCurVersion(getCurVersion());
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getToken())) {
            goMainActiviy();
        } else {
            startLogin(null);
        }
    }

    private void goMainActiviy() {
        // Flutter is initialised before the main screen is started.
        ThisApplication.getInstance().flutterInit();
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void saveCurVersion(String curVersion) {
        ProjectSettingInfoPreUtl.getInstance(this).setSpCurrentVersionName(curVersion);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (start_welcome_bot_1 != null) {
            start_welcome_bot_1.destroyDrawingCache();
            start_welcome_bot_1 = null;
        }
        if (start_welcome_bot_2 != null) {
            start_welcome_bot_2.destroyDrawingCache();
            start_welcome_bot_2 = null;
        }
        if (start_welcome_bot_3 != null) {
            start_welcome_bot_3.destroyDrawingCache();
            start_welcome_bot_3 = null;
        }
        if (mViewPager != null) {
            mViewPager = null;
        }
        if(pageViews != null){
            pageViews.clear();
            pageViews = null;
        }
        if (inflater != null) {
            inflater = null;
        }
    }
}
