/*
 * Two shared file-name constants that implementing types can use unqualified.
 */
package lx.travel.live.liveRoom.utils;

public interface UserConstants {
	// 用户model文件名
	String USERMODELFILENAME = "userFile.txt";
	String USERGIFTFILENAME = "usergiftfilename.txt";
}
