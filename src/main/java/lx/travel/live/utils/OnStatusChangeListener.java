/*
 * Callback that reports whether some operation succeeded.
 */
package lx.travel.live.utils;

public interface OnStatusChangeListener {

    void onStatusChange(boolean isSuccess);
}
