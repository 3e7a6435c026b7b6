/*
 * Bridge object exposed to page JavaScript (QaWebViewActivity registers it under the name
 * "JsInterface"). Each @JavascriptInterface method takes string ids from the page and opens the
 * matching native screen through PublicUtils, IntentUtils or a direct intent, using the Activity
 * passed in at construction.
 */
package lx.travel.live.pubUse;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.utils.IntentUtils;

public class JsInterface {
	
	/**
	 * Activity used as the context for every navigation this bridge starts.
	 */
	private Activity context;
	
	public JsInterface(Activity context) {
		this.context = context;
	}

	@JavascriptInterface
	public void showUserCenter(String userId){
		//跳到个人信息界面
		PublicUtils.goUserHome(context, userId);
	}


	@JavascriptInterface
	public void showLiveRoom(String liveID){
		//跳到直播房间
		PublicUtils.getBannerVideoData(context, liveID);

	}


	@JavascriptInterface
	public void showBackRoomVideoIDUserIDPlayBackUrl(String videoId,String userId,
	                                                 String playBackUrl){
		//跳转播放回房了
		VideoVo vo = new VideoVo();
		// Only id, user id, URL and videotype "0" are filled; other VideoVo fields keep their
		// defaults.
		vo.setId(videoId);
		vo.setUserid(userId);
		vo.setUrl(playBackUrl);
		vo.setVideotype("0");
		IntentUtils.toWatchVideo(context, vo);
	}

	@JavascriptInterface
	public void showVideoRoom(String videoID){
		//跳到短视频房间
		PublicUtils.loadVideoData(context, videoID);

	}

	@JavascriptInterface
	public void showPopularityList(){
		//跳到人气榜
		Intent intent = new Intent(context, RankActivity.class);
		// Opens the ranking screen directly; needs no argument from the page.
		context.startActivity(intent);

	}

	/**
	 * Integer.parseInt throws NumberFormatException if the page passes a non-numeric or null topic
	 * id.
	 */
	@JavascriptInterface
	public void showDiscoverDetails(String topID){
		//话题详情
		PublicUtils.loadDetaiData(context,Integer.parseInt(topID));
	}


}
