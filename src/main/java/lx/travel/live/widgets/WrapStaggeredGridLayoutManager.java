package lx.travel.live.widgets;

public class WrapStaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {
}
