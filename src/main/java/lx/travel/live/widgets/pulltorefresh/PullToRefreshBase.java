package lx.travel.live.widgets.pulltorefresh;

public abstract class PullToRefreshBase extends android.widget.LinearLayout {
}
