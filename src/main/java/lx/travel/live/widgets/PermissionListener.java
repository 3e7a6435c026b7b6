/*
 * Callback for the combined result of one permission request.
 */
package lx.travel.live.widgets;

public interface PermissionListener {
    /**
     * 权限已授予。
     */
    void onGranted();

    /**
     * 权限被拒绝。
     */
    void onDenied();
}
