package lx.travel.live.widgets.damkultem;

public class DanmakuItem implements IDanmakuItem {
}
