/*
 * Request pairing an integer mix value with an integer room showid.
 */
package lx.travel.live.liveRoom.model.request;

public class LiveOnAndOffMixRequestModel {
    public int mix;
    public int showid;
}
