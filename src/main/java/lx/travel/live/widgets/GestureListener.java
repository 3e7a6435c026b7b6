package lx.travel.live.widgets;

public abstract class GestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
}
