package lx.travel.live.widgets;

public class WrapContentLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
}
