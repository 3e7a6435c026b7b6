/*
 * Holds a single string, reqtyp, read and written through its getter and setter.
 */
package lx.travel.live.ui.smallvideo.checkvideomodel;

public class GetErrorTextModel {

    private String reqtyp;

    public String getReqtyp() {
        return reqtyp;
    }

    public void setReqtyp(String reqtyp) {
        this.reqtyp = reqtyp;
    }
}
