package lx.travel.live.view;

public class NoAlphaItemAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {
}
