/*
 * Shows one activity's detail page: a header with the banner, open or ended status, join count,
 * description, up to three participant avatars and a share button, above a two-column grid of
 * videos. The "activityid" extra is read first and is then sent in every list request. For loads
 * that are not refreshes, the id of the last loaded video is also sent as a paging cursor. Header
 * fields, including the title and share values later used by the join button and share dialog, are
 * filled only from refresh responses. Scrolling fades the top bar's background from transparent to
 * opaque over the header's height.
 */
package lx.travel.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.RefreshingListBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoListBody;
import lx.travel.live.model.video.videoList_vo.VideoListVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.prefUser.UserInfoTrasformUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.widgets.ExpandableTextView;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshListView;

//活动详情
public class ActivityDetailActivity extends RefreshingListBaseActivity {

    private View mHeadView;
    private static final int COLUMN = 2;
    private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();
    private String activityid = "";
    private String title = "";
    //活动
    private RelativeLayout mTopBar;
    private int mTopBarHeight = 0;//TopBar高度

    private int topMargin = 0;
    private int mHeadViewHeight = 0;//headview的高度
    private int mHeaderTopMargin = 0;//headview距离顶部的高度

    private TextView tvTitle;//这个是上部的activity的title
    private RelativeLayout rlHead;
    private SimpleImageView ivActivityPhoto;//活动大图
    private SimpleImageView userPhoto1;
    private SimpleImageView userPhoto2;
    private SimpleImageView userPhoto3;//参与活动的用户头像
    private TextView tvJoinNum;//参与活动的人数
    private TextView tvJoin;//活动上面的参与按钮
    private ExpandableTextView tvDes;//活动的描述
    private ImageView ivShare;//分享图片
    private TextView tvTimeNotice;//时间提示
    private TextView tvTime;//具体时间
    private FrameLayout flJoinUser;//参与活动用户头像区域
    private String shareUrl = "";
    private String shareImageUrl = "";
    private String shareContent = "";

    @Override
    protected String getViewTitle() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_activity_detail;
    }

    @Override
    public String getRequestType() {
        return "F00.41";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that any base-class code run during creation sees the real
        // id rather than the empty default.
        activityid = getIntent().getStringExtra("activityid");
        super.onCreate(savedInstanceState);
        mTopBarHeight = getResources().getDimensionPixelOffset(R.dimen.top_bar_height);
        // A fixed dimension, not the measured header height; changeTabBar uses it as the scroll
        // distance over which the top bar reaches full opacity.
        mHeadViewHeight = getResources().getDimensionPixelOffset(R.dimen.view_200);
        initView();
        initHeadView();
        setListViewRefreshing();
        loadListData();
    }

    private void initView() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvJoin = (TextView) findViewById(R.id.tv_join);

        mTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        ll_back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });
        containerView = (LinearLayout) findViewById(R.id.container_view);
    }

    private void initHeadView() {
        mHeadView = inflater.inflate(R.layout.item_activity_detail_head, null);
        rlHead = (RelativeLayout) mHeadView.findViewById(R.id.rl_head);
        // Keeps the header at a 640:400 ratio to the screen width, e.g. a 1080 px wide screen
        // gives 1080 * 400 / 640 = 675 px.
        rlHead.getLayoutParams().height = (screenWidth * 400) / 640;
        ivActivityPhoto = (SimpleImageView) mHeadView.findViewById(R.id.iv_activity_photo);
        userPhoto3 = (SimpleImageView) mHeadView.findViewById(R.id.user_photo3);
        userPhoto2 = (SimpleImageView) mHeadView.findViewById(R.id.user_photo2);
        userPhoto1 = (SimpleImageView) mHeadView.findViewById(R.id.user_photo1);
        tvJoinNum = (TextView) mHeadView.findViewById(R.id.tv_join_num);
        ivShare = (ImageView) mHeadView.findViewById(R.id.iv_share_v);
        tvDes = (ExpandableTextView) mHeadView.findViewById(R.id.expand_text_view);
        tvTimeNotice = (TextView) mHeadView.findViewById(R.id.tv_time_notice);
        tvTime = (TextView) mHeadView.findViewById(R.id.tv_time);
        ivShare.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                showShareDialog();
            }
        });

        tvJoin.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // title is only filled by updateHeadView, so a tap before the first header update
                // passes an empty title.
                PublicUtils.startPublishLogic(mActivity, title, activityid, null);
            }
        });
        flJoinUser = (FrameLayout) mHeadView.findViewById(R.id.fl_join_user);
        flJoinUser.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
            }
        });

        tvJoinNum.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
            }
        });
    }

    private void addHeadView() {
        if (mHeadView == null) {
            initHeadView();
        }
        // Attaches only when the list exists and no tagged header is present yet; removing the
        // view first keeps the same header from being added twice when addViewToContainer runs
        // again.
        if (getListView() != null && getListHeaderView() == null && mHeadView != null) {
            mHeadView.setTag(getListHeaderViewTag());
            getListView().removeHeaderView(mHeadView);
            getListView().addHeaderView(mHeadView, null, false);
        }
    }

    @Override
    public void updateHeadData(CommonResultListBody resultBody) {
        super.updateHeadData(resultBody);
        try {
            // The header is rewritten only on refresh, so loading further pages leaves it alone; a
            // body of another type or a missing body is caught or skipped and the header keeps its
            // old content.
            if (isListViewRefreshing() && ((VideoListBody) resultBody).getBody() != null) {
                updateHeadView(((VideoListBody) resultBody).getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateHeadView(VideoListVo vo) {
        ivActivityPhoto.setImageUrl(vo.getUrl(), false);

        title = vo.getName();
        tvTitle.setText(vo.getName());
        tvTitle.setSelected(true);
        // Status "1" is the open state: the join button is red and enabled and the end time is
        // shown; an empty or any other status shows the grey, disabled "ended" state.
        if (!StringUtil.isEmpty(vo.getStatus()) && "1".equals(vo.getStatus())) {
            tvJoin.setText("参与");
            tvJoin.setBackgroundResource(R.drawable.shape_r36_ff0000);
            tvJoin.setEnabled(true);
            tvTime.setText(vo.getEndtime());
            tvTimeNotice.setVisibility(View.VISIBLE);
        } else {
            tvJoin.setText("已结束");
            tvTimeNotice.setVisibility(View.GONE);
            tvJoin.setEnabled(false);
            tvJoin.setBackgroundResource(R.drawable.shape_r36_999999);
            tvTime.setText("本活动已结束");
        }

        // When the count is empty or does not parse to a value above zero, "0" is shown and both
        // the count and the avatar area are disabled.
        if (!StringUtil.isEmpty(vo.getPeoplenums()) && StringUtil.string2int(vo.getPeoplenums()) > 0) {
            tvJoinNum.setText(vo.getPeoplenums());
            tvJoinNum.setEnabled(true);
            flJoinUser.setEnabled(true);
        } else {
            tvJoinNum.setText("0");
            tvJoinNum.setEnabled(false);
            flJoinUser.setEnabled(false);
        }
        if (!StringUtil.isEmpty(vo.getContent())) {
            tvDes.setText(vo.getContent(), true);
            tvDes.setVisibility(View.VISIBLE);
        } else {
            tvDes.setVisibility(View.GONE);
        }

        updateHeadUserView(vo.getUsers());

        // Each share value is replaced only when the response has a non-empty one, so an earlier
        // value survives a refresh that omits it.
        if (!StringUtil.isEmpty(vo.getShareurl()))
            shareUrl = vo.getShareurl();
        if (!StringUtil.isEmpty(vo.getSharetitle()))
            shareContent = vo.getSharetitle();
        if (!StringUtil.isEmpty(vo.getUrl()))
            shareImageUrl = vo.getUrl();
    }

    /**
     * 更新header用户头像列表
     *
     * @param users
     */
    private void updateHeadUserView(List<UserVo> users) {
        // Avatars are filled by index from the front; e.g. two users show photo1 and photo2 and
        // hide photo3, while users beyond the third are ignored.
        if (users != null) {
            if (users.size() > 2) {
                userPhoto3.setImageUrl(users.get(2).getPhoto());
                userPhoto3.setVisibility(View.VISIBLE);
            } else {
                userPhoto3.setVisibility(View.GONE);
            }
            if (users.size() > 1) {
                userPhoto2.setImageUrl(users.get(1).getPhoto());
                userPhoto2.setVisibility(View.VISIBLE);
            } else {
                userPhoto2.setVisibility(View.GONE);
            }
            if (users.size() > 0) {
                userPhoto1.setImageUrl(users.get(0).getPhoto());
                userPhoto1.setVisibility(View.VISIBLE);
            } else {
                userPhoto1.setVisibility(View.GONE);
            }

        } else {
            userPhoto3.setVisibility(View.GONE);
            userPhoto2.setVisibility(View.GONE);
            userPhoto1.setVisibility(View.GONE);
        }

    }

    @Override
    public void addViewToContainer(View view) {
        // The container is cleared and the header attached before the list view is added, so each
        // call leaves exactly one list in the container.
        containerView.removeAllViews();
        addHeadView();
        containerView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (view instanceof PullToRefreshListView) {
            ((PullToRefreshListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    LogApp.e(TAG, "scrollState     " + scrollState);
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    LogApp.e(TAG, "firstVisibleItem = " + firstVisibleItem + "    visibleItemCount    =" + visibleItemCount + "      totalItemCount =" + totalItemCount);
                    // From item index 2 on, the header is treated as scrolled fully away and the
                    // smallest value forces full opacity; before that the header's own top offset,
                    // negative once scrolled, drives the fade.
                    if (firstVisibleItem >= 2) {
                        topMargin = -Integer.MAX_VALUE;
                    } else {
                        topMargin = mHeadView.getTop();
                    }
                    changeTabBar(topMargin);

                }
            });
        }
    }

    /**
     * 滑动改变顶部TopBar
     *
     * @param topMargin
     */
    private void changeTabBar(int topMargin) {
        // percent is the scrolled fraction of mHeadViewHeight, clamped to 0..1; e.g. topMargin
        // -100 with a height of 400 gives 0.25 and alpha (int) 63.75 = 63.
        float percent = 0f;
        if (topMargin >= 0) {
            percent = 0;
        } else if (topMargin <= -mHeadViewHeight) {
            percent = 1;
        } else {
            percent = (float) (-topMargin) / mHeadViewHeight;
        }
        // mutate() gives this drawable its own state, so the alpha change does not spread to other
        // views sharing the same background drawable.
        mTopBar.getBackground().mutate().setAlpha((int) (percent * 255));
    }


    @Override
    public int getListCount() {
        // Rows needed for two videos per row, rounding up; e.g. 5 videos give 5 / 2 + 1 = 3 rows.
        return voList.size() % COLUMN > 0 ? voList.size() / COLUMN + 1 : voList.size() / COLUMN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call with COLUMN cells; each cell's width is the screen
        // width minus both side paddings and one gap, halved, and its video area is made square
        // with height equal to that width.
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        int topPadding = DeviceInfoUtil.dip2px(mActivity, 7);
        int bottomPadding = DeviceInfoUtil.dip2px(mActivity, 3);
        int sidePadding = DeviceInfoUtil.dip2px(mActivity, 5);
        root.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
        int imageSpace = DeviceInfoUtil.dip2px(mActivity, 3);
        for (int i = 0; i < COLUMN; i++) {
            View view = inflater.inflate(R.layout.item_mainpage_list_small, null);
            // e.g. on a 1080 px screen with 15 px side padding and a 9 px gap, each cell is (1080
            // - 30 - 9) / 2 = 520 px wide.
            int itemWidth = (screenWidth - sidePadding * 2 - imageSpace) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                params.leftMargin = 0;
                // The gap is split between the two cells, half as the left cell's right margin and
                // half as the right cell's left margin.
                params.rightMargin = imageSpace / 2;
            } else {
                params.leftMargin = imageSpace / 2;
                params.rightMargin = 0;
            }
            root.addView(view, params);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.item_video);
            LinearLayout.LayoutParams rlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth);
            rl.setLayoutParams(rlLp);
        }
        return root;
    }

    @Override
    public void bindView(View view, int position) {
        if (position >= voList.size()) {
            view.setVisibility(View.GONE);
            return;
        }
        // All cells are hidden first and only those with data are shown again, so a last row
        // holding a single video leaves its second cell hidden.
        for (int i = 0; i < ((LinearLayout) view).getChildCount(); i++) {
            ((LinearLayout) view).getChildAt(i).setVisibility(View.GONE);
        }
        if (position * COLUMN < 0) return;
        // Row n covers videos n*2 up to, but not including, (n+1)*2, with the end clamped to the
        // list size; e.g. row 2 of a 5-item list covers only index 4.
        int startPosition = position * COLUMN;
        int endPosition = (position + 1) * COLUMN;
        if (endPosition > voList.size()) {
            endPosition = voList.size();
        }
        for (int i = startPosition; i < endPosition; i++) {
            View childView = ((LinearLayout) view).getChildAt(i - startPosition);
            if (i >= voList.size()) {
                childView.setVisibility(View.GONE);
                return;
            }
            childView.setVisibility(View.VISIBLE);
            final VideoVo vo = voList.get(i);
            SimpleImageView photo = (SimpleImageView) childView.findViewById(R.id.video_big_photo);
            if (!TextUtils.isEmpty(vo.getUrl())) {
                photo.setImageUrl(vo.getUrl());
            } else {
                photo.setImageUrl(R.drawable.default_image);
            }
            photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // The activity id is passed along with the tapped video so the watch screen is
                    // opened in this activity's context.
                    toWatchVideo(mActivity, activityid, vo);
                }
            });
            ImageView iv_video_type = (ImageView) childView.findViewById(R.id.iv_video_type);
            PublicUtils.setVideoType(iv_video_type, vo);
            final TextView title = (TextView) childView.findViewById(R.id.item_title);
            title.setText(vo.getTitle());
            final ImageView iv_u = (ImageView) childView.findViewById(R.id.iv_use_v);
            PublicUtils.setUserV(iv_u, vo.getStar());
            final TextView name = (TextView) childView.findViewById(R.id.videos_user_name);
            if (!StringUtil.isEmpty(vo.getNickname())) {
                name.setText(vo.getNickname());
            } else {
                name.setText("");
            }

            name.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    // Tapping the nickname opens that video owner's home page by user id.
                    PublicUtils.goUserHome(mActivity, vo.getUserid());
                }
            });
            TextView location = (TextView) childView.findViewById(R.id.video_location);
            location.setText(UserInfoTrasformUtil.getTrasformCity(vo.getCity1(), vo.getCity2(), mActivity));
            TextView watchnum = (TextView) childView.findViewById(R.id.video_watch_num);
            // opt4 is used as the watch count, formatted by getNumberFromeK and followed by "人".
            watchnum.setText(ToolUtils.getNumberFromeK(vo.getOpt4()) + "人");
        }
    }

    @Override
    public List getList() {
        return voList;
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        // activityid is always sent; on a refresh no cursor is added, so the server returns the
        // first page.
        HashMap<String, String> map = new HashMap<>();
        map.put("activityid", activityid);
        if (!isListViewRefreshing()) {
            VideoVo lastVideo = null;
            if (voList != null && voList.size() > 0) {
                lastVideo = voList.get(voList.size() - 1);
            }
            // The last video's id is the paging cursor, but it is left out when that video's news
            // field is "1".
            if (lastVideo != null && !"1".equals(lastVideo.getNews()))
                map.put("id", lastVideo.getId());
        }
        return map;
    }


    /**
     * Created lazily on first share and reused afterwards, so its callback and state persist
     * across openings.
     */
    private ShareDialog shareDialog;

    protected void showShareDialog() {
        if (shareDialog == null) {
            ShareUtilCallBack callBack = new ShareUtilCallBack() {
                @Override
                public void shareSuccess(SHARE_MEDIA platform, String flagStr) {
                    // Only a successful share is reported, with this activity's id; failures and
                    // cancels do nothing.
                    PublicUtils.shareSuccessStatistics(mActivity, activityid, "", "", platform, flagStr);
                }

                @Override
                public void shareFailed(int flag) {

                }

                @Override
                public void shareCancel() {

                }
            };
            shareDialog = new ShareDialog(mActivity, callBack);
        }
        // Shares the latest stored link, image and text, with the activity name as the share
        // title; these stay empty until a refresh response supplies them.
        shareDialog.showDiglog(shareUrl, shareImageUrl, title, shareContent, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share dialog can finish a login or share round trip that returns
        // through this activity; skipped if the dialog was never opened.
        if (shareDialog != null)
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the dialog react to the pause as well, but only once it has been created.
        if (shareDialog != null)
            shareDialog.onPause();
    }
}
