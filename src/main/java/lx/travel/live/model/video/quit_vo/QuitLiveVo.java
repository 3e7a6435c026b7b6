/*
 * Summary returned on leaving a live session, with every value held as a string. Only getters
 * exist and nothing in the class assigns the fields, so each stays null unless it is set from
 * outside the class, for example by a deserializer.
 */
package lx.travel.live.model.video.quit_vo;

public class QuitLiveVo  {
	/**
	 * 主播时间
	 */
	private String livetime;
	private String opt4;
	/**
	 * 直播时间
	 */
	private String mix;
	/**
	 * 用户虚拟币总数
	 */
	private String showcoin;
	/**
	 * 主播等级
	 */
	private String level;
	/**
	 * 新粉丝
	 */
	private String fans;


	public String getLivetime() {
		return livetime;
	}

	public String getOpt4() {
		return opt4;
	}

	public String getMix() {
		return mix;
	}

	public String getShowcoin() {
		return showcoin;
	}

	public String getLevel() {
		return level;
	}

	public String getFans() {
		return fans;
	}

}
