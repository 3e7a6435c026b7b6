package lx.travel.live.lib.growingio;

import android.content.Context;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.LogApp;

/**
 * Hands the logged-in user to the analytics agent. The agent here is a stand-in without a user
 * API, so the user id is only logged.
 */
public class GrowingIOUtil {
    private static GrowingIOUtil instance;

    public static synchronized GrowingIOUtil getInstance() {
        if (instance == null) {
            instance = new GrowingIOUtil();
        }
        return instance;
    }

    public void loginUpload(UserVo userVo, Context context) {
        if (userVo == null) {
            return;
        }
        LogApp.i("GrowingIOUtil", "login user " + userVo.getUserid());
    }
}
