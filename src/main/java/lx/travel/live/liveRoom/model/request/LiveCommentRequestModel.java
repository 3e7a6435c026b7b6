/*
 * Comment request carrying commentId, content, showid, showuid and test as public fields.
 */
package lx.travel.live.liveRoom.model.request;

public class LiveCommentRequestModel {
    public long commentId;
    public String content;
    public String showid;
    public String showuid;
    public String test;
}
