/*
 * Holds a VIP value, an expiry string and a list of VipProviceVo entries, and exposes that list as
 * the paging data.
 */
package lx.travel.live.model.vip_privce_vo;

import java.util.ArrayList;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class VipProviceListVo extends CommonResultList {
    private String vip;
    private String expdate;
    private ArrayList<VipProviceVo> detail;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public ArrayList<VipProviceVo> getDetail() {
        return detail;
    }

    /**
     * getDetail and the paging data list return the same list, and no setter for detail is
     * declared here.
     */
    @Override
    public ArrayList<VipProviceVo> getDataList() {
        return detail;
    }
}
