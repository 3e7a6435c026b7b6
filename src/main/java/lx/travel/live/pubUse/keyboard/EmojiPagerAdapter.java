package lx.travel.live.pubUse.keyboard;

import android.view.View;

import java.util.List;

import lx.travel.live.base.ViewPagerAdapter;

/**
 * Pages over the emoji grids (one view per page).
 */
public class EmojiPagerAdapter extends ViewPagerAdapter {
    public EmojiPagerAdapter(List<View> views) {
        super(views);
    }
}
