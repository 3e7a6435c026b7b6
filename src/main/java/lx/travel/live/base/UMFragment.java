/*
 * Base fragment that mirrors UMActivity's Umeng tracking: while isOpenUm is true, onResume and
 * onPause report page start and end under the subclass's simple name plus a session resume and
 * pause for the host activity. It also loads the stored user in onCreate and offers helpers to
 * read and save it.
 */
package lx.travel.live.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import lx.travel.live.Foreground;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class UMFragment extends Fragment {
    /**
     * Snapshot taken in onCreate; later calls to getUserInfo read the stored user again.
     */
    public UserVo userInfo;


    /**
     * 是否开启友盟统计
     */
    boolean isOpenUm = true;
    public void setOpenUm(boolean openUm) {
        isOpenUm = openUm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOpenUm){
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(getActivity());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (isOpenUm){
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(getActivity());
        }
    }
    public boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
    public void saveUserInfo(UserVo userInfo) {
        UserInfoUtil.saveUserInfo(userInfo, getActivity());
    }

    public UserVo getUserInfo() {
        // Reads through Foreground.currentActivity rather than getActivity(), while saveUserInfo
        // writes through getActivity().
        return UserInfoUtil.getUserInfo(Foreground.currentActivity);
    }
}
