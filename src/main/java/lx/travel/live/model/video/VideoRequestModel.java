/*
 * Parameters for a user request, filled through public string fields.
 */
package lx.travel.live.model.video;

public class VideoRequestModel {
	/**
	 * 哪个用户的showid
	 */
	public String showid;
	/**
	 * 关注用户
	 */
	public String fuid;
	/**
	 * 关注的来源
	 */
	public String pre;
}
