/*
 * Stop request that carries only an integer room showid.
 */
package lx.travel.live.liveRoom.model.request;

public class PublishLiveStopRequestModel {
    public int showid;
}
