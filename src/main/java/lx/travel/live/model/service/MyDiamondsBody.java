/*
 * Envelope whose getBody returns a MyDiamondsBean. No setter exists, so body stays null unless the
 * private field is written directly.
 */
package lx.travel.live.model.service;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class MyDiamondsBody extends CommonResultBody {

    private MyDiamondsBean body;

    @Override
    public MyDiamondsBean getBody() {
        return body;
    }
}
