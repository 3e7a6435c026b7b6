/*
 * Deposit page whose DepositVo items in detail are reachable only through getDataList, as a raw
 * List.
 */
package lx.travel.live.model.deposit;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class DepositListVo extends CommonResultList {

    private ArrayList<DepositVo> detail;


    @Override
    public List getDataList() {
        return detail;
    }
}
