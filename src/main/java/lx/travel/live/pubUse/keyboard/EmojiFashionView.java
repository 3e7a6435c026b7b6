/*
 * Builds a three-page pager of emoji drawables, six per page, inside views found in a supplied
 * root layout, and forwards each tap to the delegate's sendFashionEmoji. The constructor does all
 * the setup: it finds the pager and indicator, inflates one grid page per drawable array and keeps
 * each GridView in mGridViews in page order. UpdateView later switches every page between three
 * and six columns by giving each grid a fresh adapter, since the adapter fixes its cell size when
 * it is built.
 */
package lx.travel.live.pubUse.keyboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.widgets.viewpageindicator.CirclePageIndicator;

public class EmojiFashionView implements OnItemImageViewCheckedListener {
    private int[] EMOJI_TAB_TWO_PAGE_ONE = new int[]{
            R.drawable.a2001a, R.drawable.a2002a, R.drawable.a2003a, R.drawable.a2004a, R.drawable.a2005a, R.drawable.a2006a};

    private int[] EMOJI_TAB_TWO_PAGE_TWO = new int[]{
            R.drawable.a2007a, R.drawable.a2008a, R.drawable.a2009a, R.drawable.a2010a, R.drawable.a2011a, R.drawable.a2012a};

    private int[] EMOJI_TAB_TWO_PAGE_THREE = new int[]{
            R.drawable.a2013a, R.drawable.a2014a, R.drawable.a2015a, R.drawable.a2016a, R.drawable.a2017a, R.drawable.a2018a};

    private CirclePageIndicator mPageIndicatorNormal;
    private ViewPager mViewPagerNormal;

    private LayoutInflater inflater;
    private Activity mActivity;
    private View mRootView;
    private InterfaceEmojiViewDelegate commonEmojiViewDelegate;

    /**
     * Grids in page order; UpdateView passes each index to createPageAdapter, so index i must stay
     * page i.
     */
    List<GridView> mGridViews = new ArrayList<>();

    public EmojiFashionView(Activity context, LayoutInflater inflater, View mRootView, InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
        this.mActivity = context;
        this.inflater = inflater;
        this.mRootView = mRootView;
        this.commonEmojiViewDelegate = commonEmojiViewDelegate;
        initEmojiView();
    }

    /**
     * 初始化gridview
     */
    public void initEmojiView() {
        // findViewById returns null if mRootView lacks either id, and the calls in
        // setEmoticonTabOne then throw.
        mPageIndicatorNormal = (CirclePageIndicator) mRootView.findViewById(R.id.indicatorView);
        mViewPagerNormal = (ViewPager) mRootView.findViewById(R.id.pagerView);
        setEmoticonTabOne();
    }

    private void setEmoticonTabOne() {
        List<int[]> emojis = new ArrayList<>();
        emojis.add(this.EMOJI_TAB_TWO_PAGE_ONE);
        emojis.add(this.EMOJI_TAB_TWO_PAGE_TWO);
        emojis.add(this.EMOJI_TAB_TWO_PAGE_THREE);

        mViewPagerNormal.setAdapter(getEmojiPagerAdapter(emojis));
        mPageIndicatorNormal.setViewPager(mViewPagerNormal);
        mPageIndicatorNormal.setSnap(true);
    }

    private EmojiPagerAdapter getEmojiPagerAdapter(List<int[]> lists) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < lists.size(); i++) {
            View gridview = inflater.inflate(R.layout.emoji_page_layout, null);
            GridView gv = (GridView) gridview.findViewById(R.id.gv_emoji);
            // Three columns here matches the 3 given to the adapter, which sizes its cells from
            // that count.
            gv.setNumColumns(3);

            EmojiFashionViewlAdapter adapter = new EmojiFashionViewlAdapter(mActivity, lists.get(i), 3, R.dimen.comment_input_emoji_padding);
            gv.setAdapter(adapter);
            gv.setVerticalSpacing(DeviceInfoUtil.dip2px(mActivity, 5));
            adapter.setOnItemImageViewCheckedListener(this);
            mGridViews.add(gv);
            views.add(gridview);
        }
        return new EmojiPagerAdapter(views);
    }

    /**
     * page must be 0 to 2; a larger index throws ArrayIndexOutOfBoundsException.
     */
    private EmojiFashionViewlAdapter createPageAdapter(int page, int columns) {
        int[][] pages = {EMOJI_TAB_TWO_PAGE_ONE, EMOJI_TAB_TWO_PAGE_TWO, EMOJI_TAB_TWO_PAGE_THREE};
        EmojiFashionViewlAdapter adapter = new EmojiFashionViewlAdapter(mActivity, pages[page], columns, R.dimen.comment_input_emoji_padding);
        adapter.setOnItemImageViewCheckedListener(this);
        return adapter;
    }

    @Override
    public void OnItemImageViewChecked(String obj) {
        commonEmojiViewDelegate.sendFashionEmoji(obj);
    }

    /**
     * 动态设置view
     */
    public void UpdateView(int type) {
        // Type 0 gives six columns and any other value three; with a 1080 px screen and 10 px
        // padding a cell is (1080 - 120) / 6 = 160 px wide at six columns versus (1080 - 60) / 3 =
        // 340 px at three. Each grid needs a new adapter because that width is computed only in
        // the adapter's constructor.
        if (type == 0) {
            if (mGridViews != null) {
                for (int i = 0; i < mGridViews.size(); i++) {
                    mGridViews.get(i).setNumColumns(6);
                    mGridViews.get(i).setAdapter(createPageAdapter(i, 6));
                }
            }
        } else {
            if (mGridViews != null) {
                for (int i = 0; i < mGridViews.size(); i++) {
                    mGridViews.get(i).setNumColumns(3);
                    mGridViews.get(i).setAdapter(createPageAdapter(i, 3));
                }
            }
        }
    }
}
