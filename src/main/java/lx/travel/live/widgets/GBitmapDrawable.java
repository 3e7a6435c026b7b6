package lx.travel.live.widgets;

public class GBitmapDrawable extends android.graphics.drawable.BitmapDrawable {
}
