package lx.travel.live.utils.itemstateutil.items;

public interface ListItem  {
}
