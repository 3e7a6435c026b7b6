package lx.travel.live.widgets;

public class WrapGridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
}
