/*
 * Callback with one method for a successful send and one for a failure.
 */
package lx.travel.live.liveRoom.utils;

public interface SendMessageCallback {
	void onSuccess();
	void onError();
}
