package lx.travel.live.widgets.damkultem;

public interface IDanmakuItem  {
}
