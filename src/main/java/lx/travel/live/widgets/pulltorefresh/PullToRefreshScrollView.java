package lx.travel.live.widgets.pulltorefresh;

public class PullToRefreshScrollView  {
}
