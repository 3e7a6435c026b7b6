package lx.travel.live.model;

import java.io.Serializable;

import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

/**
 * A legacy reply parsed whole: the header every reply carries. Subclasses add body and pager.
 */
public class BaseModel implements Serializable {
    private ResultHeaderVo header;

    public ResultHeaderVo getHeader() {
        return header;
    }

    public void setHeader(ResultHeaderVo header) {
        this.header = header;
    }
}
