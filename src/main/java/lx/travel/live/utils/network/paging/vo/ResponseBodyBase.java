/*
 * Common contract for response bodies: header access, list, pager and body payload.
 */
package lx.travel.live.utils.network.paging.vo;

import java.util.List;

/**
 * 报文body通用部份
 */
public interface ResponseBodyBase {
    List getList();
    Object getBody();

    ResultHeaderVo getHeader();

    void setHeader(ResultHeaderVo header);

    public PagerVo getPager();
}
