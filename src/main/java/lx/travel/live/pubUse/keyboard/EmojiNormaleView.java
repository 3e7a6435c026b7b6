/*
 * Builds a three-page pager of emoji inside views found in a supplied layout, each page a grid of
 * drawables with Chinese captions and a trailing delete drawable. The constructor finds the pager
 * and indicator, pairs drawable array i with caption array i, and inflates one eight-column grid
 * per page, keeping each grid in mGridViews. A tap on any cell forwards the drawable's entry name
 * to the delegate's inputEmojiToBox. UpdateView only changes column counts and keeps the existing
 * adapters.
 */
package lx.travel.live.pubUse.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.widgets.viewpageindicator.CirclePageIndicator;

public class EmojiNormaleView implements OnItemImageViewCheckedListener {
    /**
     * 24 entries: 23 emoji plus the delete drawable in the last slot; EMOJI_TAB_DES_ONE has the
     * matching 24 captions, ending with an empty one for that slot.
     */
    private int[] EMOJI_TAB_TWO_PAGE_ONE = new int[]{
            R.drawable.a1001a, R.drawable.a1002a, R.drawable.a1003a, R.drawable.a1004a, R.drawable.a1005a, R.drawable.a1006a, R.drawable.a1007a,
            R.drawable.a1008a, R.drawable.a1009a, R.drawable.a1010a, R.drawable.a1011a,
            R.drawable.a1012a, R.drawable.a1013a, R.drawable.a1014a, R.drawable.a1015a, R.drawable.a1016a, R.drawable.a1017a,
            R.drawable.a1018a, R.drawable.a1019a, R.drawable.a1020a, R.drawable.a1021a,
            R.drawable.a1022a, R.drawable.a1023a,
            R.drawable.common_chat_emoji_delete};

    /**
     * Also 24 entries, matched one for one by EMOJI_TAB_DES_TWO.
     */
    private int[] EMOJI_TAB_TWO_PAGE_TWO = new int[]{
            R.drawable.a1024a, R.drawable.a1025a, R.drawable.a1026a, R.drawable.a1027a, R.drawable.a1028a, R.drawable.a1029a, R.drawable.a1030a,
            R.drawable.a1031a, R.drawable.a1032a, R.drawable.a1033a, R.drawable.a1034a,
            R.drawable.a1035a, R.drawable.a1036a, R.drawable.a1037a, R.drawable.a1038a, R.drawable.a1039a, R.drawable.a1040a,
            R.drawable.a1041a, R.drawable.a1042a, R.drawable.a1043a, R.drawable.a1044a,
            R.drawable.a1045a, R.drawable.a1046a,
            R.drawable.common_chat_emoji_delete};

    /**
     * Only 14 entries, matched by the 14 captions of EMOJI_TAB_DES_THREE; a shorter caption array
     * would make the grid adapter throw when binding.
     */
    private int[] EMOJI_TAB_TWO_PAGE_THREE = new int[]{
            R.drawable.a1047a, R.drawable.a1048a, R.drawable.a1049a, R.drawable.a1050a, R.drawable.a1051a, R.drawable.a1052a, R.drawable.a1053a,
            R.drawable.a1054a, R.drawable.a1055a, R.drawable.a1056a, R.drawable.a1057a,
            R.drawable.a1058a, R.drawable.a1059a,
            R.drawable.common_chat_emoji_delete
            };

    //第一页emoji文字描述
    private String[] EMOJI_TAB_DES_ONE = new String[]{
            "微笑",  "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "困",
            "笑cry", "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过",
            "囧", "抓狂", "坏笑", "愉快", "流汗", "捂脸", "大笑",
            "",
    };
    //第二页emoji文字描述
    private String[] EMOJI_TAB_DES_TWO = new String[]{
            "傲慢", "疑问", "嘘", "晕", "鼓掌", "累", "委屈", "快哭了", "亲亲",
            "皱眉", "惊恐", "嘴唇",
            "爱心", "赞", "胜利", "咖啡", "啤酒", "蛋糕", "大便", "炸弹",
            "礼物", "玫瑰", "月亮",
            "",
    };
    //第三页emoji文字描述
    private String[] EMOJI_TAB_DES_THREE = new String[]{
            "太阳", "生病", "眨眼", "外星人", "生气","强","心碎","树叶","电灯泡",
            "失望", "满意", "草莓", "恶魔",
            ""
    };
    //第四页emoji文字描述
    private String[] EMOJI_TAB_DES_FOUR = new String[]{
            "花", "OK", "抱拳",
            ""
    };
    private ViewPager mViewPagerNormal;
    private CirclePageIndicator mPageIndicatorNormal;
    private LayoutInflater inflater;
    private Context context;
    private View mRootView;
    private InterfaceEmojiViewDelegate commonEmojiViewDelegate;

    /**
     * Grids in page order, which UpdateView walks to change their column count.
     */
    List<GridView> mGridViews = new ArrayList<>();

    public EmojiNormaleView(Context context, LayoutInflater inflater, View layout, InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
        this.context = context;
        this.inflater = inflater;
        this.mRootView = layout;
        this.commonEmojiViewDelegate = commonEmojiViewDelegate;
        initEmojiView();
    }

    /**
     * 初始化gridview
     */
    public void initEmojiView() {
        mPageIndicatorNormal = (CirclePageIndicator) mRootView.findViewById(R.id.indicatorView);
        mPageIndicatorNormal.setVisibility(View.VISIBLE);
        mViewPagerNormal = (ViewPager) mRootView.findViewById(R.id.pagerView);

        setEmoticonTabOne();
    }

    private void setEmoticonTabOne() {
        List<int[]> emojis = new ArrayList<>();
        emojis.add(this.EMOJI_TAB_TWO_PAGE_ONE);
        emojis.add(this.EMOJI_TAB_TWO_PAGE_TWO);
        emojis.add(this.EMOJI_TAB_TWO_PAGE_THREE);


        // Caption arrays are added in the same order as the drawable arrays, because
        // getEmojiPagerAdapter pairs them by index.
        List<String[]> emojisDes = new ArrayList<>();
        emojisDes.add(this.EMOJI_TAB_DES_ONE);
        emojisDes.add(this.EMOJI_TAB_DES_TWO);
        emojisDes.add(this.EMOJI_TAB_DES_THREE);

        mViewPagerNormal.setAdapter(getEmojiPagerAdapter(emojis, emojisDes));
        mPageIndicatorNormal.setViewPager(mViewPagerNormal);
        mPageIndicatorNormal.setSnap(true);
    }

    /**
     * 遍历表情并生成适配adapter
     */
    private EmojiPagerAdapter getEmojiPagerAdapter(List<int[]> lists, List<String[]> lists1) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < lists.size(); i++) {
            View gridview = inflater.inflate(R.layout.emoji_page_layout, null);
            GridView gv = (GridView) gridview.findViewById(R.id.gv_emoji);
            // Eight columns here must match the 8 passed to the adapter below, which computes its
            // cell size from that count.
            gv.setNumColumns(8);

            EmojiGridViewlAdapter adapter = new EmojiGridViewlAdapter(context, lists.get(i), lists1.get(i), 8, R.dimen.comment_input_emoji_padding);
            gv.setAdapter(adapter);
            // Rows are spaced 16 dp apart, converted to pixels for the current screen.
            gv.setVerticalSpacing(DeviceInfoUtil.dip2px(context, 16));
            adapter.setOnItemImageViewCheckedListener(this);
            mGridViews.add(gv);
            views.add(gridview);
        }

        return new EmojiPagerAdapter(views);
    }

    @Override
    public void OnItemImageViewChecked(String obj) {
        // For the delete cell the string passed here is "common_chat_emoji_delete", so the
        // delegate receives that name alongside ordinary emoji names.
        commonEmojiViewDelegate.inputEmojiToBox(obj);
    }

    /**
     * 动态设置view
     */
    public void UpdateView(int type) {
        // Type 1 widens every page to 12 columns and any other value restores 8; the fashion view
        // instead treats type 0 as its wide layout. Adapters are not rebuilt, so only the column
        // count changes.
        if (type == 1) {
            if (mGridViews != null) {
                for (int i = 0; i < mGridViews.size(); i++) {
                    mGridViews.get(i).setNumColumns(12);
                }
            }

        } else {
            if (mGridViews != null) {
                for (int i = 0; i < mGridViews.size(); i++) {
                    mGridViews.get(i).setNumColumns(8);
                }
            }
        }
    }
}
