/*
 * Supplies a ViewPager with a fixed list of fragments and gives the tab strip one TitleVo per page
 * through getPageTabData. A null fragment list yields zero pages, and a null title list yields
 * null tab data. Otherwise the title list needs an entry for every page index requested.
 */
package lx.travel.live.ui.rank.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import lx.travel.live.model.TitleVo;
import lx.travel.live.widgets.PagerSlidingTabStrip;

public class RankVpAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MutileViewProvider {
    private List<Fragment> mFragments;
    private List<TitleVo>mvp_titles;
    public RankVpAdapter(FragmentManager fm,List<Fragment> fragments,List<TitleVo> mvp_titles) {
        super(fm);
        mFragments=fragments;
        this.mvp_titles = mvp_titles;
    }

    @Override
    public TitleVo getPageTabData(int viewPagerIndex) {
        if (mvp_titles != null) {
            return mvp_titles.get(viewPagerIndex);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments!=null) {
            return mFragments.get(position);
        }
        else return null;

    }

    @Override
    public int getCount() {
        return (mFragments==null)?0:mFragments.size();
    }

}
