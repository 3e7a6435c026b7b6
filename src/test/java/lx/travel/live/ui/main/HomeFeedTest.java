package lx.travel.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.VideoApi;
import lx.travel.live.view.LoopViewPager;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.main.adapter.FocusVideoRvAdapter;
import lx.travel.live.ui.main.adapter.MainVideoRvAdapter;
import lx.travel.live.ui.main.fragment.FocusFragment;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.ui.main.fragment.home.MainHotFragment;
import lx.travel.live.ui.main.fragment.home.MainVideoFragment;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The home tab's feeds: hot lives with the banner (A25), the short videos (A26), an author's quick profile card (A29); the follow tab (A30). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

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

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.reacyle_view);
    }

    @Test
    public void homeShowsTheBannerAndThePublishedVideo() throws Exception {
        UserInfoUtil.saveUserInfo(MainScreenTest.register("13900000061", "作者"), ThisApplication.getInstance());
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("山顶日出");
        upload.setVideoUrl("http://127.0.0.1/sun.mp4");
        upload.setMainPicUrl("http://127.0.0.1/sun.jpg");
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();

        MainActivity main = MainScreenTest.openMain(null);
        MainScreenTest.idle(2000);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        MainHotFragment hot = null;
        MainVideoFragment videos = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MainHotFragment) hot = (MainHotFragment) f;
            if (f instanceof MainVideoFragment) videos = (MainVideoFragment) f;
        }
        LoopViewPager banner = hot.getView().findViewById(R.id.banner_view_pager);
        assertTrue(banner.getAdapter().getCount() > 0);

        MainVideoRvAdapter adapter = (MainVideoRvAdapter) list(videos).getAdapter();
        assertEquals("山顶日出", adapter.getList().get(0).getTitle());

        // the author line opens the quick profile card (A29)
        list(videos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_parent_layout).performClick();
        MainScreenTest.idle(1000);
        TextView nickname = ShadowDialog.getLatestDialog().findViewById(R.id.user_nickname);
        assertEquals("作者", nickname.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the follow tab lists the video below the followed lives (A30)
        main.findViewById(R.id.ll_focus_main).performClick();
        MainScreenTest.idle(1500);
        FocusFragment focus = (FocusFragment) main.getSupportFragmentManager().findFragmentByTag(FocusFragment.class.getName());
        FocusVideoRvAdapter below = (FocusVideoRvAdapter) list(focus).getAdapter();
        assertEquals("山顶日出", below.getList().get(0).getTitle());
    }
}
