/*
 * Supplies banner pages to a looping ViewPager on the home screen. Each page is an image over a
 * randomly chosen background color. instantiateItemImp inflates a page for the BannerVo at the
 * given position, adds it to the container and attaches a click handler that branches on the
 * banner's type. Most types open a screen directly. Type 9 first asks the server about the live
 * room through enterPresetLiveRoom and only then decides what to open.
 */
package lx.travel.live.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.model.request.WatchLiveRequestModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.view.LoopVPAdapter;

public class HomeBannerAdapter extends LoopVPAdapter<BannerVo> {

    private List<BannerVo> dataList;
    private Activity mContext;

    public HomeBannerAdapter(List<BannerVo> datas, Activity context) {
        this.dataList = datas;
        this.mContext = context;
    }

    /**
     * Swaps the list without any refresh call. Instances built with the single-argument
     * constructor keep a null list until this is called.
     */
    public void setData(List<BannerVo> list) {
        dataList = list;
    }

    public HomeBannerAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public List<BannerVo> getList() {
        return dataList;
    }

    @Override
    public Object instantiateItemImp(ViewGroup container, int position) {
        // A null entry returns null without adding anything to the container.
        final BannerVo item = dataList.get(position);
        if (item == null) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated without a parent and is attached to the container only at the end
        // of this method.
        View view = inflater.inflate(R.layout.home_top_viewpager, null);
        SimpleImageView bannerImage = (SimpleImageView) view.findViewById(R.id.banner_image);


        final int[] colors = new int[]{
                Color.parseColor("#ac98ac"),
                Color.parseColor("#c7bcb2"),
                Color.parseColor("#93b29a"),
                Color.parseColor("#cce1c0"),
                Color.parseColor("#97a8c8"),
                Color.parseColor("#dccbd0"),
                Color.parseColor("#e7e0dc"),
        };
        // A new color is picked each time a page is instantiated, so the same banner can get a
        // different background when it is recreated.
        int i = ToolUtils.getRandomNumber(0, 7);
        bannerImage.setBackgroundDrawable(new ColorDrawable(colors[i]));

        // With an empty url, only the colored background is shown.
        if (!TextUtils.isEmpty(item.getUrl()))
            bannerImage.setImageColorUrl(bannerImage, item.getUrl(), 0);
        bannerImage.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {

                // Types: 1 opens a web page, 3 a user's home, 4 looks up a banner video by userid,
                // 5 plays fuid directly with videotype "0", 6 loads a short video by fuid, 7 opens
                // the rankings, 8 opens a replay detail, and 9 enters a preset live room. Any
                // other type, such as 2, does nothing on click.
                switch (item.getType()) {
                    //首页活动banner点击统计
                    case 1:
                        MobclickAgent.onEvent(mContext, "C_home_bnnr1");
                        PublicUtils.goWebViewPage(mContext, item, 1);
                        break;
                    case 3:
                        MobclickAgent.onEvent(mContext, "C_home_bnnr3");
                        PublicUtils.goUserHome(mContext, String.valueOf(item.getUserid()), true, 3);
                        break;
                    case 4:
                        //查询视频信息，播放视频
                        PublicUtils.getBannerVideoData(mContext, String.valueOf(item.getUserid()));
                        break;
                    case 5:
                        //直接播放视频-点播
                        VideoVo videoVo = new VideoVo();
                        videoVo.setId(String.valueOf(item.getFuid()));
                        videoVo.setUserid(String.valueOf(item.getUserid()));
                        videoVo.setUrl(item.getPlayBackUrl());
                        videoVo.setVideotype("0");
                        if (!StringUtil.isEmpty(item.getReplayurl())) {
                            videoVo.setDisway(item.getDisway());
                            videoVo.setReplayurl(item.getReplayurl());
                        }
                        IntentUtils.toWatchVideo(mContext, videoVo);
                        break;
                    case 6:
                        //根据fuid查询视频信息
                        //根据fuid获取短视频
                        PublicUtils.loadVideoData(mContext, String.valueOf(item.getFuid()));
                        break;
                    case 7:
                        //排行榜
                        Intent intent = new Intent(mContext, RankActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 8:
                        //个人直播回放
                        PublicUtils.loadDetaiData(mContext, Integer.parseInt(String.valueOf(item.getFuid())));
                        break;
                    case 9:
                        LogApp.e("Robin", "----");
                        enterPresetLiveRoom(item);
                        break;

                }
            }
        });
        // The inflated view itself is returned as the page object for the pager.
        container.addView(view);
        return view;
    }

    /**
     * Sends briefShowAudience with the banner's fuid as showid. The returned videotype chooses the
     * action: "0" opens the watch screen with the extra flag true, "1" opens it without, and "-2",
     * "-1" or "2" show a delisted toast. An empty or unlisted type does nothing.
     */
    private void enterPresetLiveRoom(BannerVo vo) {

        WatchLiveRequestModel watchLiveRequestModel = new WatchLiveRequestModel();
        watchLiveRequestModel.showid = vo.getFuid();
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .briefShowAudience(RequestJsonBody.getInstance().getRequestBody(watchLiveRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoVo> response) {
                        VideoVo videoVo = response.data;
                        String videotype = response.data.getVideotype();
                        if (StringUtil.isEmpty(videotype)) {
                            return;
                        }
                        if ("0".equals(videotype)) {//直播
                            IntentUtils.toWatchVideo(mContext, videoVo, true);
                        } else if ("1".equals(videotype)) {//暂态
                            IntentUtils.toWatchVideo(mContext, videoVo);
                        } else if ("-2".equals(videotype) || "-1".equals(videotype) || "2".equals(videotype)) {
                            ToastTools.showToast(mContext, "直播间被下架");
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // On failure nothing is opened here; only RESULT_NORMAL is returned to the
                        // observer.
                        return RESULT_NORMAL;
                    }
                });
    }
}
