/*
 * Paging request that adds a room showid, kept as a private String, to the inherited list fields.
 */
package lx.travel.live.liveRoom.model.request;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 分页数据请求对象
 */
public class AudienceListRequestModel extends BaseListModel {

    private String showid;

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }
}
