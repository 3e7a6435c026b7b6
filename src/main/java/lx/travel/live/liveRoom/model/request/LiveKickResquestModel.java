/*
 * Kick request naming the removed user's id and the room number.
 */
package lx.travel.live.liveRoom.model.request;

public class LiveKickResquestModel {
    public int forbiddenUserid;//被踢用户
    public int showid;//房间号码
}
