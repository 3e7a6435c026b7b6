/*
 * One page of video results plus details about the list as a whole, such as its name, status,
 * share title and URL, and audience count. The videos themselves are in detail and reach generic
 * paging code through getDataList. Only getters exist, so the fields are filled from outside the
 * class.
 */
package lx.travel.live.model.video.videoList_vo;

import java.util.ArrayList;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.paging.vo.CommonResultList;

public  class VideoListVo extends CommonResultList {

		private String content;
		private String endtime;
		private String url;
		/**
		 * Users attached to this list, returned as the stored list itself and not a copy.
		 */
		private ArrayList<UserVo> users;
		private String name;
		private String status;
		private String sharetitle;
		private String shareurl;
		// 直播人数
		private String peoplenums;
		private ArrayList<VideoVo> detail;

		
		public String getContent() {
			return content;
		}
		
		
		public String getEndtime() {
			return endtime;
		}
		
		
		public String getUrl() {
			return url;
		}
		
		
		public ArrayList<UserVo> getUsers() {
			return users;
		}
		
		
		public String getName() {
			return name;
		}
		
		
		public String getStatus() {
			return status;
		}
		
		
		public String getSharetitle() {
			return sharetitle;
		}
		
		
		public String getShareurl() {
			return shareurl;
		}


		public String getPeoplenums() {
			return peoplenums;
		}


		/**
		 * Supplies the paging base class with the video items. Returns null when no detail was
		 * received, so callers must check before iterating.
		 */
		@Override
		public ArrayList<VideoVo> getDataList() {

			return detail;
		}
}
