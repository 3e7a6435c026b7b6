/*
 * Shows a refreshable, pageable list of videos, either for one category given by intent extras or,
 * with no category id, for followed users. The category id picks the title, the request type and
 * the "themeid" field of each request, while the base activity is left to drive loading through
 * getRequestType, getRequestBodyMap and getList. Each row is built by getView and filled by
 * bindView from voList, the same list getList returns. Loading more sends the last item's id as a
 * paging cursor.
 */
package lx.travel.live.ui.Video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.RefreshingListBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.prefUser.UserInfoTrasformUtil;

/**
 * 分类页面列表
 */
public class TypeVideoListActivity extends RefreshingListBaseActivity{

    /**
     * Intent extra keys; a non-empty TYPE_ID switches the screen into category mode.
     */
    public static String TYPE_ID = "type_id";
    public static String TYPE_NAME = "type_name";
    private ArrayList<VideoVo> voList = new ArrayList<>();
    private String id = ""; //类别id
    private String typeTitle="";

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_page_with_top_bar;
    }

    @Override
    protected String getViewTitle() {
        // A category title is used only when both id and name are present; otherwise the
        // followed-users title is shown.
        if (!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(typeTitle)) {
            return typeTitle+"直播";
        } else {
            return "关注人的直播";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so id and typeTitle are already set if the base
        // setup asks for the title or request data.
        if (!StringUtil.isEmpty(getIntent().getStringExtra(TYPE_ID))) {
            id = getIntent().getStringExtra(TYPE_ID);
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra(TYPE_NAME))){
           typeTitle=getIntent().getStringExtra(TYPE_NAME);
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        containerView = (ViewGroup) findViewById(R.id.container_view);
        loadListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void addViewToContainer(View view) {
        // Clears the container first so only the newest content view is shown, filling it in both
        // directions.
        containerView.removeAllViews();
        containerView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_type_video_list, null);
        // The cover area is sized to 758/750 of the screen width; a width of 1080 gives
        // 1080*758/750 = 1091 pixels after integer division.
        view.findViewById(R.id.rl_video).getLayoutParams().height = screenWidth * 758 / 750;
        return view;
    }

    @Override
    public void bindView(View view, int index) {
        // Rows past the end of voList are hidden instead of bound, so an index beyond the data
        // does not throw.
        if (index >= voList.size()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        final VideoVo vo = voList.get(index);

        //封面
        SimpleImageView sivCover=(SimpleImageView) view.findViewById(R.id.video_big_photo);
        if (TextUtils.isEmpty(vo.getUrl())) {
            sivCover.setImageUrl(R.drawable.default_image);
        } else {
            sivCover.setImageUrl(vo.getUrl());
        }
        sivCover.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
              toWatchVideo(mActivity, vo);
            }
        });

        //类别
        ImageView ivType=(ImageView) view.findViewById(R.id.iv_video_type);
        PublicUtils.setVideoType(ivType,vo);

        //标题
        TextView tvTitle=(TextView) view.findViewById(R.id.item_title);
        tvTitle.setText(vo.getTitle());

        //点击用户进个人主页
        RelativeLayout rlUser=(RelativeLayout) view.findViewById(R.id.rl_user);
        rlUser.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                PublicUtils.goUserHome(mActivity, vo.getUserid());
            }
        });

        //头像
        SimpleImageView sivHead=(SimpleImageView) view.findViewById(R.id.user_photo);
        PublicUtils.setUserPhoto(sivHead, vo.getPhoto(), vo.getSex());

        //v
        ImageView ivV=(ImageView)view.findViewById(R.id.iv_use_v);
        PublicUtils.setVip(ivV, vo.getStar());

        //昵称
        TextView tvName=(TextView) view.findViewById(R.id.videos_user_name);
        if (!StringUtil.isEmpty(vo.getNickname())) {
            tvName.setText(vo.getNickname());
        } else {
            tvName.setText("");
        }
        // The avatar area and the nickname both open the same user home page.
        tvName.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                PublicUtils.goUserHome(mActivity, vo.getUserid());

            }
        });

        //位置
        TextView tvPos=(TextView) view.findViewById(R.id.video_location);
        tvPos.setText(UserInfoTrasformUtil.getTrasformCity(vo.getCity1(), vo.getCity2(), mActivity));

        //热度
        TextView tvHot=(TextView) view.findViewById(R.id.video_watch_num);
        tvHot.setText(ToolUtils.getNumberFromeK(vo.getOpt4()));
    }


    @Override
    public String getRequestType() {
        // No category id means the followed-users request "F00.55"; with an id it is the category
        // request "F00.54".
        return StringUtil.isEmpty(id)? "F00.55" : "F00.54";
    }


    @Override
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> map = new HashMap<>();
        if (!StringUtil.isEmpty(id)) {
            map.put("themeid", id);
        }

        // On load-more rather than refresh, the last loaded item's id is sent as the cursor,
        // unless that item's getNews() is "1" or the list is empty, in which case no "id" is sent.
        if (!isListViewRefreshing()){
            VideoVo vo=null;
            if (voList != null && voList.size() > 0) {
                vo= voList.get(voList.size() - 1);
            }

            if (vo != null&& !"1".equals(vo.getNews())) {
                map.put("id",vo.getId());
            }
        }
        return map;
    }

    @Override
    public List getList() {
        return voList;
    }

}
