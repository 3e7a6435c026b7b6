/*
 * Checks the release guide popup on the main screen. A user is saved locally with only an id and a
 * token rather than signed in through the server. MainScreenTest's static openMain and idle then
 * start the screen, and closeMain in @After shuts it down. Posting an ApplyEvent on the default
 * EventBus must show the popup. Tapping its close view must hide it and store 1 as the
 * release-guide flag, and a second event must show no new popup.
 */
package lx.travel.live.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.event.ApplyEvent;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainScreenTest;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The release guide shows over the main screen once a live application is sent, and only until it is tapped away. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @After
    public void close() {
        // Runs after each test so the main screen from one test does not stay open into the next.
        MainScreenTest.closeMain();
    }

    @Test
    public void releaseGuideShowsOnceAndClosesOnTap() throws Exception {
        UserVo me = new UserVo();
        me.setUserid("1");
        me.setToken("t");
        UserInfoUtil.saveUserInfo(me, ThisApplication.getInstance());
        MainActivity main = MainScreenTest.openMain(null);
        MainScreenTest.idle(300);

        EventBus.getDefault().post(new ApplyEvent(0));
        // The popup is read straight after posting, with no idle in between, so it must be showing
        // by the time post returns.
        PopupWindow guide = shadowOf(ThisApplication.getInstance()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.live_guide_close).performClick();
        assertFalse(guide.isShowing());
        // The stored 1 is the flag that should stop the guide from appearing again.
        assertEquals(1, UserInfoPreUtil.getInstance().getReleaseGuide());

        EventBus.getDefault().post(new ApplyEvent(0));
        // assertSame passes only if no newer popup was shown after the flag was stored.
        assertSame(guide, shadowOf(ThisApplication.getInstance()).getLatestPopupWindow());
    }
}
