/*
 * Holds a single url string, the body of AppStartPicBody.
 */
package lx.travel.live.model.app_start_pic;

public class AppStartAppVo {

    private String url;

    public String getUrl() {
        return url;
    }
}
