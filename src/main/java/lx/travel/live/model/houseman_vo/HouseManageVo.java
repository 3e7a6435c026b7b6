/*
 * Mutable holder for a long controlid and the int values type and remaind. These primitives
 * default to zero when unset, so a zero value can't be told apart from a missing one.
 */
package lx.travel.live.model.houseman_vo;

public class HouseManageVo {

    private long controlid;
    private int type;
    private int remaind;

    public long getControlid() {
        return controlid;
    }

    public void setControlid(long controlid) {
        this.controlid = controlid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRemaind() {
        return remaind;
    }

    public void setRemaind(int remaind) {
        this.remaind = remaind;
    }


}
