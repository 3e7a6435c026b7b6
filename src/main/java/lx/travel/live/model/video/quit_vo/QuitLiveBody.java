/*
 * Result wrapper whose getBody override narrows the inherited body to a QuitLiveVo.
 */
package lx.travel.live.model.video.quit_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class QuitLiveBody extends CommonResultBody {

	private QuitLiveVo body;

	@Override
	public QuitLiveVo getBody() {
		return body;
	}



}
