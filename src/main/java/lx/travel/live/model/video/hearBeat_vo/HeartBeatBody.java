/*
 * Result wrapper whose getBody override narrows the inherited body to a HeartBeatVo.
 */
package lx.travel.live.model.video.hearBeat_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public  class HeartBeatBody extends CommonResultBody {
	
	private HeartBeatVo body;

	@Override
	public HeartBeatVo getBody() {
		return body;
	}


}
