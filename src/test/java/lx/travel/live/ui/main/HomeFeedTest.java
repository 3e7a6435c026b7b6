/*
 * Exercises the main screen's feeds against server data that each test sets up first, through
 * uploads and the posts inherited from MainTestBase. The home tab's HomeFragment holds its pages
 * as child fragments, so the tests find MainHotFragment and MainVideoFragment by type in its child
 * fragment manager. FocusFragment is found by its class-name tag once ll_focus_main is clicked.
 * list reads a page's reacyle_view and shown checks that a view is really on screen. Other tests
 * host MainActiveFragment or FocusFragment in a bare FragmentActivity, or detach and attach pages
 * to check that their views come back.
 */
package lx.travel.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.contans.Global;
import lx.travel.live.pubUse.QaWebViewActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.view.LoopViewPager;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.active.ActiveDetailActivity;
import lx.travel.live.ui.active.ActiveDetailPreviewActivity;
import lx.travel.live.ui.main.adapter.FocusVideoRvAdapter;
import lx.travel.live.ui.main.adapter.MainActiveRvAdapter;
import lx.travel.live.ui.main.adapter.MainVideoRvAdapter;
import lx.travel.live.ui.main.fragment.FocusFragment;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.ui.main.fragment.home.MainActiveFragment;
import lx.travel.live.ui.main.fragment.home.MainHotFragment;
import lx.travel.live.ui.main.fragment.home.MainVideoFragment;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab's feeds: hot lives with the banner, the short videos, an author's quick profile card; the follow tab; the activities list. */
public class HomeFeedTest extends MainTestBase {

    private static RecyclerView list(Fragment f) {
        // getView is null before the fragment builds its view and after it drops it, so this works
        // only on a page whose view exists.
        return f.getView().findViewById(R.id.reacyle_view);
    }

    @Test
    public void homeShowsTheBannerAndThePublishedVideo() throws Exception {
        signIn("13900000061", "作者");
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("山顶日出");
        upload.setVideoUrl("http://127.0.0.1/sun.mp4");
        upload.setMainPicUrl("http://127.0.0.1/sun.jpg");
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();

        MainActivity main = openMain(null);
        idle(2000);
        // realtabcontent holds the current bottom tab's fragment, which here is the home tab as
        // the screen opens.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        MainHotFragment hot = null;
        MainVideoFragment videos = null;
        // The loop keeps the last fragment of each type, and each type is expected only once.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MainHotFragment) hot = (MainHotFragment) f;
            if (f instanceof MainVideoFragment) videos = (MainVideoFragment) f;
        }
        LoopViewPager banner = hot.getView().findViewById(R.id.banner_view_pager);
        assertTrue(banner.getAdapter().getCount() > 0);
        // a tap on the banner in view opens its page
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // A looping pager also keeps pages off screen. getGlobalVisibleRect is false for those, so
        // only the page in view is tapped, and break stops after one tap.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i).findViewById(R.id.banner_image);
            if (page.getGlobalVisibleRect(new Rect())) {
                // it shows its picture
                assertTrue(((ImageView) page).getDrawable() != null);
                page.performClick();
                break;
            }
        }
        // If no page was in view, nothing was tapped and web is null here.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(QaWebViewActivity.class.getName(), web.getComponent().getClassName());
        BannerVo opened = (BannerVo) web.getSerializableExtra(Global.WEB_BANNER_VO);
        assertTrue(opened.getForwordurl().contains("/files/pages/"));
        // the page is served: a heading and its line
        try (java.util.Scanner in = new java.util.Scanner(new URL(opened.getForwordurl()).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token.
            String page = in.useDelimiter("\\A").next();
            assertTrue(page.contains("<h3>") && page.contains("<p>"));
        }

        MainVideoRvAdapter adapter = (MainVideoRvAdapter) list(videos).getAdapter();
        assertEquals("山顶日出", adapter.getList().get(0).getTitle());

        // the author line opens the quick profile card
        list(videos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_parent_layout).performClick();
        idle(1000);
        TextView nickname = ShadowDialog.getLatestDialog().findViewById(R.id.user_nickname);
        assertEquals("作者", nickname.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the follow tab lists the video below the followed lives
        main.findViewById(R.id.ll_focus_main).performClick();
        idle(1500);
        // The focus page is looked up by its class-name tag rather than by container id.
        FocusFragment focus = (FocusFragment) main.getSupportFragmentManager().findFragmentByTag(FocusFragment.class.getName());
        FocusVideoRvAdapter below = (FocusVideoRvAdapter) list(focus).getAdapter();
        assertEquals("山顶日出", below.getList().get(0).getTitle());
    }

    /** On screen: laid out with a size and not clipped away. */
    private static boolean shown(View v) {
        // isShown requires this view and every parent to be visible, and getGlobalVisibleRect adds
        // that some part lies in the window. A GONE parent or an off-screen position each fail it.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void hotListShowsALiveRoomCardUnderTheTabTitles() throws Exception {
        UserVo host = register("13900000064", "山里主播");
        post("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        post("live/startLive", host.getToken(), "{\"title\":\"山里的直播\",\"disway\":0,\"type\":0}");
        // The host verifies and starts the room, then a different account signs in, so the room is
        // seen as a viewer would see it.
        signIn("13900000065", "看客");
        MainActivity main = openMain(null);
        idle(2000);

        // the top tabs show their titles
        TextView tab = ((ViewGroup) main.findViewById(R.id.vp_tabs)).getChildAt(0).findViewById(R.id.view_sub_title_tv_item);
        assertEquals("直播", tab.getText().toString());
        assertTrue(shown(tab));
        // below the banner, the room's card is laid out and shows its title
        MainHotFragment hot = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getChildFragmentManager().getFragments()) {
            if (f instanceof MainHotFragment) hot = (MainHotFragment) f;
        }
        // Position 0 is the banner header, so position 1 is the room's card.
        RecyclerView.ViewHolder card = list(hot).findViewHolderForAdapterPosition(1);
        TextView title = card.itemView.findViewById(R.id.tv_live_title);
        assertEquals("山里的直播", title.getText().toString());
        assertTrue(shown(title));
        // its live badge says so in a word
        TextView badge = (TextView) ((ViewGroup) card.itemView.findViewById(R.id.hot_live_layout)).getChildAt(1);
        assertEquals("直播中", badge.getText().toString());
        assertTrue(shown(badge));
    }

    @Test
    public void activitiesListTakesAReminderAndOpensTheCampaign() throws Exception {
        signIn("13900000062", "活动迷");
        // A bare FragmentActivity hosts the page alone, so the page's starts are recorded on host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainActiveFragment active = new MainActiveFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, active).commitNow();
        // a pager shows the page
        active.setUserVisibleHint(true);
        idle(1500);
        MainActiveRvAdapter adapter = (MainActiveRvAdapter) list(active).getAdapter();
        // Three campaigns come back. Rows 1 and 2 below are the first two, which the last steps
        // show to be running and upcoming.
        assertEquals(3, adapter.getList().size());
        assertEquals("旅行日记挑战", adapter.getList().get(0).getName());

        // the first row (after the header) takes a reminder at the server
        row(list(active), 1).findViewById(R.id.lable_notify_me).performClick();
        idle(1000);
        assertEquals("设置成功，我会提醒你！", ShadowToast.getTextOfLatestToast());
        active.loadData(); // the server kept it
        idle(1500);
        // After the reload the adapter holds fresh server data, so these values prove the reminder
        // was stored and not only drawn.
        assertEquals("1", adapter.getList().get(0).getIsAttention());
        assertEquals("1", adapter.getList().get(0).getSubscribeNum());
        // taking it back asks first
        row(list(active), 1).findViewById(R.id.lable_notify_me).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        idle(1000);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // There is no reload here: the adapter's own item must change once the cancel reply
        // arrives.
        assertEquals("0", adapter.getList().get(0).getIsAttention());

        // a running campaign opens its detail, an upcoming one its preview
        row(list(active), 1).performClick();
        // Each getNextStartedActivity pops one intent, so each click's intent is read before the
        // next click.
        assertEquals(ActiveDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row(list(active), 2).performClick();
        assertEquals(ActiveDetailPreviewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The follow tab lays out its header and, on screen below it, the video cards. */
    @Test
    public void followTabLaysOutTheCardsBelowItsHeader() throws Exception {
        // The author's user id is kept for the follow request made by the second account.
        String author = signIn("13900000066", "作者").getUserid();
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("山顶日出");
        upload.setVideoUrl("http://127.0.0.1/sun.mp4");
        upload.setMainPicUrl("http://127.0.0.1/sun.jpg");
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();
        String fan = signIn("13900000067", "粉丝").getToken();
        // type 1 on followOpt is the follow action here. The fan is the account signed in when the
        // main screen opens.
        post("follow/followOpt", fan, "{\"fuid\":\"" + author + "\",\"type\":\"1\"}");

        MainActivity main = openMain(null);
        idle(2000);
        main.findViewById(R.id.ll_focus_main).performClick();
        idle(1500);
        RecyclerView rows = list(main.getSupportFragmentManager().findFragmentByTag(FocusFragment.class.getName()));
        // A child counts as shown when it has height and its top starts above the list's bottom
        // edge. The header and at least one card give the two required.
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getHeight() > 0 && rows.getChildAt(i).getTop() < rows.getHeight()) {
                shown++;
            }
        }
        assertTrue("rows laid out: " + shown, shown >= 2);
    }

    /** Following no one, the follow tab recommends shows: a live one wears the live badge, an ended one 回放. */
    @Test
    public void followTabMarksRecommendedLivesAndReplays() throws Exception {
        UserVo ended = register("13900000068", "昨日主播");
        post("user/checkIdCard", ended.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        // The show's id comes back in data.id and is needed to stop that same show, which then
        // counts as ended.
        String show = post("live/startLive", ended.getToken(), "{\"title\":\"昨天\"}").getAsJsonObject("data").get("id").getAsString();
        post("live/stopLive", ended.getToken(), "{\"showid\":" + show + "}");
        UserVo host = register("13900000069", "今日主播");
        post("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"李四\"}");
        post("live/startLive", host.getToken(), "{\"title\":\"今天\"}");
        signIn("13900000070", "新人");

        MainActivity main = openMain(null);
        idle(1000);
        main.findViewById(R.id.ll_focus_main).performClick();
        Fragment focus = null;
        // until the tab shows its header, the two cards and the footer
        for (int i = 0; i < 200 && (focus == null || focus.getView() == null || list(focus).getAdapter().getItemCount() < 4); i++) {
            idle(50);
            focus = main.getSupportFragmentManager().findFragmentByTag(FocusFragment.class.getName());
        }
        RecyclerView rows = list(focus);
        // Row 1 is the live one and row 2 the replay, an order this test expects from the server.
        View live = row(rows, 1);
        View replay = row(rows, 2);
        assertEquals("今天", ((TextView) live.findViewById(R.id.recommend_live_title)).getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.recommend_live_layout).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.recommend_play_status).getVisibility());
        assertEquals(View.GONE, replay.findViewById(R.id.recommend_live_layout).getVisibility());
        assertEquals("回放", ((TextView) replay.findViewById(R.id.recommend_play_status)).getText().toString());
    }

    @Test
    public void shortVideoFeedStopsPagingAtAShortPage() throws Exception {
        signIn("13900000063", "连拍");
        // one video more than a page holds
        for (int i = 0; i <= RequestJsonBody.DEFAULT_PAGE_SIZE; i++) {
            UploadVideoRequestModel upload = new UploadVideoRequestModel();
            upload.setTitle("第" + i + "段");
            upload.setVideoUrl("http://127.0.0.1/" + i + ".mp4");
            upload.setMainPicUrl("http://127.0.0.1/" + i + ".jpg");
            RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();
        }
        MainActivity main = openMain(null);
        idle(2000);
        MainVideoFragment videos = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getChildFragmentManager().getFragments()) {
            if (f instanceof MainVideoFragment) videos = (MainVideoFragment) f;
        }
        MainVideoRvAdapter adapter = (MainVideoRvAdapter) list(videos).getAdapter();
        assertEquals(RequestJsonBody.DEFAULT_PAGE_SIZE, adapter.getList().size());
        // The first page came back full, so hasMore stays true.
        assertTrue(adapter.isHasMore());

        videos.loadMoreData();
        idle(1500);
        assertEquals(RequestJsonBody.DEFAULT_PAGE_SIZE + 1, adapter.getList().size());
        // The second page came back shorter than a page, which turns hasMore off.
        assertFalse(adapter.isHasMore());
    }

    /** A page's view is dropped and built again while the page is kept, as a pager or a detach does: the home pages take it. */
    @Test
    public void homePagesRebuildTheirViews() throws Exception {
        signIn("13900000071", "翻页");
        MainActivity main = openMain(null);
        idle(2000);
        androidx.fragment.app.FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentById(R.id.realtabcontent);
        main.findViewById(R.id.ll_focus_main).performClick();
        idle(1500);
        for (Fragment page : new Fragment[]{home, fm.findFragmentByTag(FocusFragment.class.getName())}) {
            // commitNow runs each detach and attach at once. The detach drops the page's view, and
            // the attach must build it again.
            fm.beginTransaction().detach(page).commitNow();
            fm.beginTransaction().attach(page).commitNow();
            idle(1000);
            assertTrue(page.getView() != null);
        }
        // MainActiveFragment is checked in its own host without idling, since only its rebuilt
        // view matters here.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainActiveFragment active = new MainActiveFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, active).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(active).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(active).commitNow();
        assertTrue(active.getView() != null);
    }

    /** The follow page is told it is shown before its view exists, as a pager may do: it still opens. */
    @Test
    public void followPageShownBeforeItsViewIsBuilt() throws Exception {
        signIn("13900000072", "早到");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FocusFragment focus = new FocusFragment();
        // The hint is set before the add, so the fragment is told it is visible while it still has
        // no view.
        focus.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, focus).commitNow();
        idle(1500);
        // At least three items must have loaded once the view was built after the early hint.
        assertTrue(list(focus).getAdapter().getItemCount() >= 3);
    }
}
