package lx.travel.live.ui.main.adapter;

public class FragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
}
