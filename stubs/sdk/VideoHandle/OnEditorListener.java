// Stand-in for the EpMedia video editor library: OnEditorListener, how an edit reports back.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress runs from 0 to 1. */
    void onProgress(float progress);
}
