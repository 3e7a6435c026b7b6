/*
 * Page of activities: detail holds the ActivityVo items, returned typed by getDetail and untyped
 * by getDataList for the CommonResultList contract.
 */
package lx.travel.live.model.activity_vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class ActivityListVo extends CommonResultList implements Serializable {

    private ArrayList<ActivityVo> detail;

    @Override
    public List getDataList() {
        return detail;
    }

    public ArrayList<ActivityVo> getDetail() {
        return detail;
    }
}
