/*
 * Holds the logged-in user in a static field backed by the file userFile.txt through FileTools.
 * Saving updates both copies, reading loads from the file only when memory is empty, and cleaning
 * clears both.
 */
package lx.travel.live.utils.prefUser;

import android.content.Context;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.FileTools;

public class UserInfoUtil {
    private static UserVo mUserVo;
    /**
     * 存储用户信息对象到本地文件
     * @param userVo 用户对象
     * @param context  上下文对象
     */
    public static void saveUserInfo(UserVo  userVo,Context  context){
        mUserVo=userVo;
        //判断本地是否存在该文件,不存在就主动创建,并保存对象到本地
        FileTools.saveOjbToFile(context,"userFile.txt",userVo);
    }
    /**
     * Once loaded, later calls return the cached object without reading the file, so the file is
     * only consulted after cleanUserInfo or at first use.
     */
    public static UserVo  getUserInfo(Context context){
        //判断内存中mUserVo 对象是否为null
       if (mUserVo==null){
           mUserVo = (UserVo) FileTools.getOjbFromFile(context,"userFile.txt");
       }
       return mUserVo;
    }
    public static void cleanUserInfo(Context context){
            mUserVo=null;
           //删除本地保存的用户信息文件
            FileTools.deleteOjbToFile(context,"userFile.txt");
    }
}
