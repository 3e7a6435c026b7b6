package lx.travel.live.liveRoom.ui;

/**
 * A page of quick comments in the room's comment pager (LiveBaseActivity.viewPagerItem).
 */
public class ShowItem {
}
