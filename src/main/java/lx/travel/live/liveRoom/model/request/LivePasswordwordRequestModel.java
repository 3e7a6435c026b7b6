/*
 * Request pairing an integer room showid with a password string.
 */
package lx.travel.live.liveRoom.model.request;

public class LivePasswordwordRequestModel {
    public int showid;
    public String passwd;
}
