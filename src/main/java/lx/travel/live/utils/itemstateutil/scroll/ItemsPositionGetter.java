package lx.travel.live.utils.itemstateutil.scroll;

public interface ItemsPositionGetter  {
}
