package lx.travel.live.mine.util;

import lx.travel.live.model.user_vo.UserVo;

/**
 * Listener of MineDataManager for the parts of a profile page: hears a fresh copy of a profile
 * and the page's pull-down refresh.
 */
public interface IMineDataUpdate {

    void mineDataUpdateListener(UserVo userVo);

    void mineRefreshListener();
}
