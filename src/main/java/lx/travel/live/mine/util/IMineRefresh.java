package lx.travel.live.mine.util;

/**
 * Listener of MineDataManager for a profile page itself: reloads the page's own header.
 */
public interface IMineRefresh {

    void mineRefresh();
}
