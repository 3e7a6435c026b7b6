/*
 * Room entry request that carries only an integer room showid.
 */
package lx.travel.live.liveRoom.model.request;

public class LiveEnterRequestModel {
    public int showid;
}
