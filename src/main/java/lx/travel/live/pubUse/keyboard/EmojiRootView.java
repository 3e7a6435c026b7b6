/*
 * Inflates the root emoji panel, whose pager holds a single page wrapping an EmojiNormaleView.
 * initEmojiView must run before getEmojiView, which returns null until then, and before
 * UpdateView, which does nothing while the normal view is unbuilt.
 */
package lx.travel.live.pubUse.keyboard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.widgets.ForbidSlideViewPager;

public class EmojiRootView {
    /**
     * Page index selected when the panel is first built.
     */
    final int TYPE_NORMAL = 0;

    private Activity mActivity;
    private ForbidSlideViewPager mViewPagerall;
    private LayoutInflater inflater;
    private ViewGroup mLayoutEmoji;
    InterfaceEmojiViewDelegate commonEmojiViewDelegate;

    View emoji_type_normal;
    View emoji_type_fashion;
    View tv_buy;
    EmojiNormaleView mViewNormale;

    public EmojiRootView(Activity mActivity, InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
        this.mActivity = mActivity;
        //LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化！
        inflater = LayoutInflater.from(mActivity);
        this.commonEmojiViewDelegate=commonEmojiViewDelegate;
    }

    public View getEmojiView() {
        return mLayoutEmoji;
    }

    public void initEmojiView() {

        // Each call inflates a new panel and a new EmojiNormaleView, replacing the previous ones.
        mLayoutEmoji = (ViewGroup) inflater.inflate(R.layout.emoji_layout_root, null);
        mViewPagerall = (ForbidSlideViewPager) mLayoutEmoji.findViewById(R.id.pager_all);
        mViewPagerall.setAdapter(getEmojiPagerRootAdapter());
        mViewPagerall.setCurrentItem(TYPE_NORMAL);
    }

    /**
     * 使用LayoutInflater填充布局，使用填充好的布局填充入ViewPager适配器
     */
    private EmojiPagerAdapter getEmojiPagerRootAdapter() {
        List<View> views = new ArrayList<View>();
        View emoji = inflater.inflate(R.layout.emoji_layout_root_sub, null);
        views.add(emoji);

        // Building the normal view here finds its pager and indicator inside the sub-layout and
        // fills them with grid pages.
        mViewNormale = new EmojiNormaleView(mActivity, inflater, emoji,commonEmojiViewDelegate);



        return new EmojiPagerAdapter(views);
    }

    /**
     * 动态设置view
     */
    public void UpdateView(int type) {
        if (mViewNormale != null) {
            mViewNormale.UpdateView(type);
        }
    }


}
