package lx.travel.live.widgets;

public abstract class OnRcvScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
}
