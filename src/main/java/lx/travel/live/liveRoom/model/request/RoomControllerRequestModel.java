/*
 * Request carrying controlid and controltype as public String fields.
 */
package lx.travel.live.liveRoom.model.request;

public class RoomControllerRequestModel {

    public String controlid;
    public String controltype;

}
