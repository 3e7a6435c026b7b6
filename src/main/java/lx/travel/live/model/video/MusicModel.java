/*
 * Describes one music track as public fields that callers read and write directly, with the
 * uploader given both as an id and as a UserVo. Implements Serializable so a track can be passed
 * as a whole object, and toString prints every field for logging.
 */
package lx.travel.live.model.video;

import java.io.Serializable;

import lx.travel.live.model.user_vo.UserVo;

public class MusicModel implements Serializable {
	/**
	 * Fixed so that serialized tracks stay readable after fields are added or reordered.
	 */
	private static final long serialVersionUID = -4510981977900681791L;

	public String musicSinger;//歌手
	public String id;// 歌曲id
	/**
	 * Kept as a number beside musicLongTime, which holds the length as text, so the two can be
	 * filled independently.
	 */
	public long musicTime;// 歌曲时间
	public String musicLongTime;// 歌曲时间长度
	public long musicStartTime;//开始时间
	public long musicEndTime;//结束时间
	public String musicUrl;
	public String mainPicUrl;
	public String musicName;
	public String loveType;
	public boolean isLocal;// 是否是本地
	public int musicType;// 歌曲的类型

	public int userCount;
	public String shareUrl;

	public int uploadUserId;
	public UserVo uploadUser;
	/**
	 * Prints uploadUser through its own toString, so its output is nested inside this one.
	 */
	@Override
	public String toString() {
		return "MusicModel{" +
				"musicSinger='" + musicSinger + '\'' +
				", id='" + id + '\'' +
				", musicTime=" + musicTime +
				", musicLongTime='" + musicLongTime + '\'' +
				", musicStartTime=" + musicStartTime +
				", musicEndTime=" + musicEndTime +
				", musicUrl='" + musicUrl + '\'' +
				", mainPicUrl='" + mainPicUrl + '\'' +
				", musicName='" + musicName + '\'' +
				", loveType='" + loveType + '\'' +
				", isLocal=" + isLocal +
				", musicType=" + musicType +
				", userCount=" + userCount +
				", shareUrl='" + shareUrl + '\'' +
				", uploadUserId=" + uploadUserId +
				", uploadUser=" + uploadUser +
				'}';
	}

}
