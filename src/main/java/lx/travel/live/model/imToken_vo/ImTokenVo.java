/*
 * Serializable holder for the apptoken string. The fixed serialVersionUID lets serialized copies
 * still deserialize after compatible changes to the class.
 */
package lx.travel.live.model.imToken_vo;

import java.io.Serializable;

public class ImTokenVo implements Serializable {

    private static final long serialVersionUID = -1401535401465072433L;
    private String apptoken;

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getApptoken() {
        return apptoken;
    }

}
