package lx.travel.live.publicwebviewActivity;

public class WebActivity extends android.app.Activity {
}
