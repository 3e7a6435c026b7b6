/*
 * List payload of UserVo entries plus a String nums count. getDataList returns the same detail
 * list that getDetail returns, so generic paging code reads those user entries. detail has no
 * setter here.
 */
package lx.travel.live.liveRoom.model.request;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class MsgListVo extends CommonResultList {

    String nums;

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    private ArrayList<UserVo> detail;


    public ArrayList<UserVo> getDetail() {
        return detail;
    }

    @Override
    public List getDataList() {
        return detail;
    }
}
