package lx.travel.live.publicwebviewActivity;

public class WebActivity2 extends android.app.Activity {
}
