/*
 * Serializable record of one upload target, holding a url, a token and a key, all read-only
 * through getters.
 */
package lx.travel.live.model.uploadpic_vo;

import java.io.Serializable;

public class UpLoadPicVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored forms readable across rebuilds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5887226819282014994L;
    private String url;
    private String token;
    private String key;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
