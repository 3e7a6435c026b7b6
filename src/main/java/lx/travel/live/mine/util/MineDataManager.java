package lx.travel.live.mine.util;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.model.user_vo.UserVo;

/**
 * Hands profile changes between the "me" pages: the page that loads a profile posts it here and
 * every registered part of the page updates itself.
 */
public class MineDataManager {

    private static MineDataManager instance;

    private final List<IMineDataUpdate> listeners = new ArrayList<>();
    private final List<IMineRefresh> mineListeners = new ArrayList<>();

    public static synchronized MineDataManager getInstance() {
        if (instance == null) {
            instance = new MineDataManager();
        }
        return instance;
    }

    public void addListener(IMineDataUpdate listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IMineDataUpdate listener) {
        listeners.remove(listener);
    }

    public void addMineListener(IMineRefresh listener) {
        if (listener != null && !mineListeners.contains(listener)) {
            mineListeners.add(listener);
        }
    }

    public void removeMineListener(IMineRefresh listener) {
        mineListeners.remove(listener);
    }

    /** A profile was loaded or edited: every part shows the new copy. */
    public void notifyMineData(UserVo userVo) {
        for (IMineDataUpdate listener : new ArrayList<>(listeners)) {
            listener.mineDataUpdateListener(userVo);
        }
    }

    /** The page was pulled down: every part reloads its own list. */
    public void notifyMineRefresh() {
        for (IMineDataUpdate listener : new ArrayList<>(listeners)) {
            listener.mineRefreshListener();
        }
    }

    /** Something the page header counts changed (e.g. a video was deleted): the pages reload. */
    public void notifyMine() {
        for (IMineRefresh listener : new ArrayList<>(mineListeners)) {
            listener.mineRefresh();
        }
    }
}
