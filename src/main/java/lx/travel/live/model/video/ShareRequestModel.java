/*
 * Carries the parameters of a share HTTP request as public string fields that callers fill in
 * directly.
 */
package lx.travel.live.model.video;

/**
 * 分享http请求参数类
 */
public class ShareRequestModel {
	public String type;
	/**
	 * 被分享方的showid
	 */
	public String showid;
	/**
	 * 分享渠道
	 */
	public String network;
	/**
	 * 分享方showid
	 */
	public String fuid;
	public String nums;
	public String shareType;
	public String shareSrc;
}
