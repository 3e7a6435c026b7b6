/*
 * Pager adapter that serves home fragments and, through PagerSlidingTabStrip.MutileViewProvider,
 * the TitleVo for each tab. The page count comes from the fragments list alone, so the titles list
 * must have at least that many entries in the same order.
 */
package lx.travel.live.ui.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import lx.travel.live.model.TitleVo;
import lx.travel.live.widgets.PagerSlidingTabStrip;

public class HomeFrVpAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MutileViewProvider{

    private List<Fragment> mFragments;
    private List<lx.travel.live.model.TitleVo> mvp_titles;

    public HomeFrVpAdapter(FragmentManager fm, List<Fragment> fragments, List<lx.travel.live.model.TitleVo> vp_titles) {
        super(fm);
        mFragments = fragments;
        mvp_titles = vp_titles;
    }

    @Override
    public lx.travel.live.model.TitleVo getPageTabData(int position) {
        // A null titles list gives null tab data. With a list present, the position must be within
        // its bounds.
        if (mvp_titles != null) {
            return mvp_titles.get(position);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments != null) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages, so getItem is never asked for one.
        if (mFragments == null) {
            return 0;
        }
        return mFragments.size();
    }
}
