/*
 * Request carrying a long showid and an int type.
 */
package lx.travel.live.model.request;

public class RequestPreventModel {
    public long showid;//房间ID
    public int type;
}
