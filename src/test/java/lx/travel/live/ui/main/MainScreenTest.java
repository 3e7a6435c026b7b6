package lx.travel.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.contans.Global;
import lx.travel.live.event.ActiveDiamodEvent;
import lx.travel.live.model.request.RegistRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.fragment.FocusFragment;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.ui.search.SearchNewActivity;
import lx.travel.live.ui.search.SearchReusltAdapter;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The main screen after login (A23), its home buttons (A28) and the user search they open (A34)
 * with its follow button (A56) and the diamond reward a follow triggers (A61),
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
        closeMain();
        BackendServer.stop();
    }

    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** Opens the main screen as the start does after login; closeMain ends it. */
    public static MainActivity openMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(main);
        return main.get();
    }

    /** Ends the main screens opened and signs the user out: the app keeps both in static state. */
    public static void closeMain() {
        for (ActivityController<MainActivity> main : opened) {
            main.pause().stop().destroy();
        }
        opened.clear();
        UserInfoUtil.cleanUserInfo(ThisApplication.getInstance());
    }

    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Registers a user on the stand-in and returns it with its token. */
    public static UserVo register(String mobile, String nickName) {
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = mobile;
        send.type = "1";
        LoginApi api = RetrofitUtil.createService(LoginApi.class);
        api.sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        RegistRequestModel regist = new RegistRequestModel();
        regist.mobile = mobile;
        regist.code = BackendServer.lastSmsCode(mobile);
        regist.passwd = "pw";
        regist.nickName = nickName;
        return api.mobileRegist(RequestJsonBody.getInstance().getRequestBody(regist)).blockingFirst().data;
    }

    @Test
    public void tabsSwitchAndSearchFindsUsersButRefusesAnEmptyWord() throws Exception {
        register("13900000011", "星光小王");
        UserInfoUtil.saveUserInfo(register("13900000012", "观众"), ThisApplication.getInstance());
        MainActivity main = openMain(null);
        idle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.act_main_no_read).getVisibility());

        main.findViewById(R.id.ll_focus_main).performClick();
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(FocusFragment.class.getName()).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isHidden());

        main.findViewById(R.id.ll_root_home).performClick();
        idle(300);
        main.findViewById(R.id.icon_search_left).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchNewActivity.class.getName(), next.getComponent().getClassName());

        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class, next).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        RecyclerView list = search.findViewById(R.id.reacyle_view);
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!(list.getAdapter() instanceof SearchReusltAdapter));

        edit.setText("小王");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        assertTrue(list.getAdapter() instanceof SearchReusltAdapter);
        // the one user found, between the header and footer rows
        assertEquals(3, list.getAdapter().getItemCount());

        // follow the user found (A56); with diamonds pending a follow also asks for the reward (A61)
        Global.DIAMOND_NUMS = 1;
        Rewards rewards = new Rewards();
        EventBus.getDefault().register(rewards);
        TextView follow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_fouces);
        follow.performClick();
        idle(1000);
        follow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_fouces);
        assertEquals(search.getString(R.string.add_focuesed), follow.getText().toString());
        EventBus.getDefault().unregister(rewards);
        Global.DIAMOND_NUMS = 0;
        assertEquals(1, rewards.events.size());
        assertEquals("7", rewards.events.get(0).getMsgVo().getNums());
    }

    public static class Rewards {
        final List<ActiveDiamodEvent> events = new ArrayList<>();

        @Subscribe
        public void onReward(ActiveDiamodEvent event) {
            events.add(event);
        }
    }
}
