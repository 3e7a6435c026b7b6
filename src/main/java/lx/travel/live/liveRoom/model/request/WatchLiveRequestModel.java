/*
 * Watch request carrying the room showid as a public String.
 */
package lx.travel.live.liveRoom.model.request;

public class WatchLiveRequestModel {
    public String showid;
}
