package lx.travel.live.base;

public class PagerFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
}
