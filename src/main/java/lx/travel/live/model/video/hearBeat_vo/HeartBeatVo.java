/*
 * Heartbeat payload exposing a single detail string, with no setter.
 */
package lx.travel.live.model.video.hearBeat_vo;

public  class HeartBeatVo {

	private String detail;

	public String getDetail() {
		return detail;
	}


}
