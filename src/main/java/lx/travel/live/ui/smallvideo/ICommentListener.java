/*
 * Callback for a comment being uploaded or deleted, identified by repostId.
 */
package lx.travel.live.ui.smallvideo;

public interface ICommentListener {
    void onCommentUpload(int repostId);

    void onCommentDelete(int repostId);
}
