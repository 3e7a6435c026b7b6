package lx.travel.live.publicwebviewActivity;

/**
 * The agreement pages (extras "url" and "title"), shown like WebActivity with the plain title bar.
 */
public class WebActivity2 extends WebActivity {
}
