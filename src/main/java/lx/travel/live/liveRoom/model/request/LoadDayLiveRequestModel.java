/*
 * Request holding the room showid as a private String behind a getter and a setter.
 */
package lx.travel.live.liveRoom.model.request;

public class LoadDayLiveRequestModel {
    private String showid;

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }
}
