/*
 * Result body whose getBody override returns the PayVo kept in its private field.
 */
package lx.travel.live.mine.model.response;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class PayBody extends CommonResultBody {
	private PayVo body;

	@Override
	public PayVo getBody() {
		return body;
	}
}
