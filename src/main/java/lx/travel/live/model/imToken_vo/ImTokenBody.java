/*
 * Common result wrapper for an ImTokenVo body which, unlike the other Body wrappers here, also has
 * a setter.
 */
package lx.travel.live.model.imToken_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class ImTokenBody extends CommonResultBody {

    private ImTokenVo body;

    public ImTokenVo getBody(){
        return body;
    }

    public void setBody(ImTokenVo e){
        body = e;
    }

}
