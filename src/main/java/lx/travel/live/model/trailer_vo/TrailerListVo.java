/*
 * Serializable trailer list page payload whose only data is the detail list of TrailerVo.
 */
package lx.travel.live.model.trailer_vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class TrailerListVo extends CommonResultList implements Serializable{

    private ArrayList<TrailerVo> detail;

    public ArrayList<TrailerVo> getDetail() {
        return detail;
    }

    /**
     * Raw List return type; it hands back the detail list itself, so callers lose the TrailerVo
     * element type.
     */
    @Override
    public List getDataList() {
        return detail;
    }
}
