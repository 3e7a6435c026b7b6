/*
 * Holds the target id and control type for a manager request; HouseManagerWrap treats controltype
 * 0 as cancel and any other value as set.
 */
package lx.travel.live.pubUse.housemanager;

public class HouseWrapParam {
    private String controlid;
    private int controltype;

    public String getControlid() {
        return controlid;
    }

    public void setControlid(String controlid) {
        this.controlid = controlid;
    }

    public int getControltype() {
        return controltype;
    }

    public void setControltype(int controltype) {
        this.controltype = controltype;
    }

    public HouseWrapParam(String controlid, int controltype) {
        this.controlid = controlid;
        this.controltype = controltype;

    }

}
