package lx.travel.live.utils.itemstateutil.items;

public class ListItemData  {
}
