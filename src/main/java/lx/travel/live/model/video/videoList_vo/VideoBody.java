/*
 * Result wrapper whose getBody override narrows the inherited body to a single VideoVo.
 */
package lx.travel.live.model.video.videoList_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public  class VideoBody extends CommonResultBody {

	private VideoVo body;

	@Override
	public VideoVo getBody() {
		return body;
	}

}
