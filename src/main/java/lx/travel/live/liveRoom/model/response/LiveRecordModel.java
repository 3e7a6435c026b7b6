/*
 * Record result that carries a single public url string.
 */
package lx.travel.live.liveRoom.model.response;

public class LiveRecordModel {
    public String url;
}
