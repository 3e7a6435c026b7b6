package lx.travel.live.utils.itemstateutil.scroll;

public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {
}
