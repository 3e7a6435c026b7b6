/*
 * Carries a message string and a comment id. The two-argument constructor sets both, while the
 * one-argument constructor leaves commentId at 0; setters can change either value later.
 */
package lx.travel.live.event;

public class MessageEvent {
    private String mesg;
    private long commentId;

    public String getMesg() {
        return mesg;
    }

    public MessageEvent(String mesg, long commentId) {
        this.mesg = mesg;
        this.commentId = commentId;
    }

    public void setMesg(String mesg) {
        this.mesg = mesg;
    }

    public MessageEvent(String mesg) {
        this.mesg = mesg;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
