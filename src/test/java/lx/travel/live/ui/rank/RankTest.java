package lx.travel.live.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.net.ServerSocket;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainScreenTest;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The ranks (A36), opened from the follow tab's rank button. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Before
    public void startBackend() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer.start(port);
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
    }

    @After
    public void stopBackend() {
        MainScreenTest.closeMain();
        BackendServer.stop();
    }

    @Test
    public void followTabOpensTheRanks() throws Exception {
        UserInfoUtil.saveUserInfo(MainScreenTest.register("13900000051", "榜单人"), ThisApplication.getInstance());
        MainActivity main = MainScreenTest.openMain(null);
        MainScreenTest.idle(500);
        main.findViewById(R.id.ll_focus_main).performClick();
        MainScreenTest.idle(800);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        main.findViewById(R.id.rank_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), next.getComponent().getClassName());
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, next).setup().get();
        MainScreenTest.idle(1500);
        ViewPager boards = rank.findViewById(R.id.fg_rank_viewpager);
        assertEquals(3, boards.getAdapter().getCount());
        // nobody has been given a gift yet: the first board answers an empty ranking, not an error
        EmptyLayout state = rank.findViewById(R.id.empty_layout);
        assertEquals(View.VISIBLE, state.getEmptyRoot().getVisibility());
        assertEquals(View.GONE, state.getErrorRoot().getVisibility());
    }
}
