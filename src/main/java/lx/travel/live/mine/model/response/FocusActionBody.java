/*
 * Result body whose getBody override returns the FocusActionVo kept in its own private field.
 */
package lx.travel.live.mine.model.response;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class FocusActionBody extends CommonResultBody {
	private FocusActionVo body;
	@Override
	public FocusActionVo getBody() {
		return body;
	}
}
