/*
 * Drives the settings screen, the about page, the feedback form and the blacklist screen under
 * Robolectric, against the backend and logged-in user that MineTestBase sets up. Each test clicks
 * real views, takes the intent the click started and builds the next screen from it. It then
 * checks toasts, whether the screen is finishing, and the server's own state read back through
 * call. Answers from the app's calls are handled only while waitFor pumps the main looper, so
 * every check on such an answer goes through waitFor.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lx.travel.live.R;
import lx.travel.live.contans.Global;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.mine.ui.activity.EditFeedBackActivity;
import lx.travel.live.mine.ui.activity.config.AboutActivity;
import lx.travel.live.mine.ui.activity.config.BlackListActivity;
import lx.travel.live.mine.ui.activity.config.ConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (the push switch), about us, and feedback sent from settings (3 to 100 characters). */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest extends MineTestBase {

    @Test
    public void settingsOpenAboutAndSendFeedback() throws Exception {
        // the Me tab's settings row: IntentUtils.toConfigActivity
        Intent toConfig = new Intent().putExtra("tip", "0");
        // setup() runs create, start, resume and the first layout, so the views below exist and
        // can be clicked at once.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, toConfig).setup().get();

        config.findViewById(R.id.config_aboutus).performClick();
        // getNextStartedActivity hands back and removes the oldest intent not yet taken, so each
        // click is checked against the intent it fired, in order.
        Intent toAbout = shadowOf(config).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());
        // about us: 常见问题 opens the server's FAQ page
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, toAbout).setup().get();
        about.findViewById(R.id.question_layout).performClick();
        // The FAQ click carries a BannerVo in its extra, and only its forward URL is used here.
        BannerVo faq = (BannerVo) shadowOf(about).getNextStartedActivity().getSerializableExtra(Global.WEB_BANNER_VO);
        // The page is read whole and decoded as UTF-8 so the Chinese heading can be matched.
        // Try-with-resources closes the stream even when the assertion fails.
        try (InputStream page = new URL(faq.getForwordurl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("常见问题"));
        }
        Thread.sleep(600);
        config.findViewById(R.id.config_user_call_back).performClick();
        Intent toFeedback = shadowOf(config).getNextStartedActivity();
        assertEquals(EditFeedBackActivity.class.getName(), toFeedback.getComponent().getClassName());

        final Activity feedback = Robolectric.buildActivity(EditFeedBackActivity.class, toFeedback).setup().get();
        EditText text = feedback.findViewById(R.id.user_feed_back);
        // blanks are stripped as they are typed: two characters are refused
        text.setText("好 用");
        // The field's text changes remove the blank, so the three typed characters become two.
        assertEquals("好用", text.getText().toString());
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Two characters are under the three-character floor, so a toast refuses them and the
        // screen stays open.
        assertEquals("反馈不能少于3个字", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // three characters go to the server, and the screen closes when it has them
        text.setText("很好用");
        Thread.sleep(600);
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Finishing is the sign that the server took the text, and the toast is read only after
        // it.
        waitFor(feedback::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
    }

    /** The push switch turns every push off once confirmed, and then shows 推送关. */
    @Test
    public void pushSwitchTurnsPushesOffAndShowsIt() throws Exception {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, new Intent().putExtra("tip", "0")).setup().get();
        ImageView push = config.findViewById(R.id.iv_notice);
        // The switch's first state depends on the loaded settings, so the test waits until the
        // current drawable was made from the on image before clicking.
        waitFor(() -> shadowOf(push.getDrawable().getCurrent()).getCreatedFromResId() == R.drawable.push_switch_on);
        push.performClick();
        // The click opens a confirmation dialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The server is asked directly, so the test shows that the change was stored and not only
        // drawn.
        waitFor(() -> "0".equals(call("notice/getNoticeInfo", me.getToken(), "{}").get("push").getAsString()));
        waitFor(() -> shadowOf(push.getDrawable().getCurrent()).getCreatedFromResId() == R.drawable.push_switch_off);
    }

    /** The blacklist: a removal, once confirmed, reaches the server, leaves the list and frees the screen. */
    @Test
    public void blacklistRemovesAUserOnceConfirmed() throws Exception {
        // A second user is blacklisted at the server with type 1, so the screen starts with
        // exactly one entry.
        UserVo her = register("13900139000", "小红");
        call("blackOpt", me.getToken(), "{\"fuid\":\"" + her.getUserid() + "\",\"type\":1}");
        BlackListActivity blacks = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        waitFor(() -> blacks.getList().size() == 1);
        ListView rows = listIn(blacks.getWindow().getDecorView());
        // The ListView's adapter counts header rows, so the position after the headers is the
        // first data row, her row.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // Both must hold: the row has left the list and the confirmation dialog is gone.
        waitFor(() -> blacks.getList().isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, call("getBlackList", me.getToken(), "{}").getAsJsonArray("list").size());
    }

    /**
     * Searches depth first for the first ListView. It returns the view itself when it is one,
     * without searching inside it, and returns null when none is found, for example a decor view
     * holding a frame that holds a ListView yields that ListView.
     */
    private static ListView listIn(View view) {
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }
}
