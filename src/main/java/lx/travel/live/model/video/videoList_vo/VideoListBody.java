/*
 * List result wrapper that gives callers its VideoListVo in two ways: as the typed body and as the
 * generic paging list.
 */
package lx.travel.live.model.video.videoList_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public  class VideoListBody extends CommonResultListBody {

	private VideoListVo body;

	@Override
	public VideoListVo getBody() {
		return body;
	}



	/**
	 * Returns the same object as getBody, which works because VideoListVo extends
	 * CommonResultList, so generic paging code sees the same data.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
