/*
 * Page of UpLoadPicVo items for the paging layer, with an extra vip string.
 */
package lx.travel.live.model.uploadpic_vo;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class UpLoadPicListVo extends CommonResultList {
    private ArrayList<UpLoadPicVo> detail;
    private String vip;

    public ArrayList<UpLoadPicVo> getDetail() {
        return detail;
    }

    /**
     * Returns the detail list itself under the raw List type.
     */
    @Override
    public List getDataList() {
        return detail;
    }
}
