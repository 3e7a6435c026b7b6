/*
 * Callback with five no-argument video actions: barrage, report, delete, download, copy URL.
 */
package lx.travel.live.utils.um;

public interface SmallVideoUtilCallBack {

	void barrageVideo();

	void reportVideo();

	void delVideo();

	void downVideo();

	void copyURL();
	
}
