package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.discover.ui.activity.DiscoverDetailsLiveActivity;
import lx.travel.live.discover.ui.activity.DiscoverDetailsSmallVideoActivity;
import lx.travel.live.discover.ui.fragment.DiscoverFragment;
import lx.travel.live.liveRoom.ui.LivePublishApplyActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.shortvideo.EditShortVideoTest;
import lx.travel.live.shortvideo.ui.activity.EditShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.ui.search.SearchNewActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The discover tab's topics from the server; a live topic and going live on it; a video topic and shooting for it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends MineTestBase {

    @Test
    public void discoverTopicsOpenTopicPageWithItsGates() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
        final RecyclerView list = host.findViewById(R.id.reacyle_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // the topic cards are laid out under the list's header, within the list
        waitFor(() -> {
            int cards = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.ll_discover_fragment) != null && list.getChildAt(i).getBottom() <= list.getHeight()) {
                    cards++;
                }
            }
            return cards >= 2;
        });
        // the top bar's search entry shows and opens the user search
        View search = host.findViewById(R.id.btn_left);
        assertTrue(search.isShown() && search.getWidth() > 0);
        search.performClick();
        assertEquals(SearchNewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the first topic card, as the list binds it
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(card, 1);
        card.itemView.findViewById(R.id.ll_discover_fragment).performClick();
        Intent topic = shadowOf(host).getNextStartedActivity();
        String screen = topic.getComponent().getClassName();
        assertEquals(true, screen.equals(DiscoverDetailsLiveActivity.class.getName())
                || screen.equals(DiscoverDetailsSmallVideoActivity.class.getName()));

        // a live topic: its page, and its go-live button behind parent mode and the live right
        Intent live = new Intent().putExtra("topicId", topic.getIntExtra("topicId", 0)).putExtra("isShow", true);
        final DiscoverDetailsLiveActivity page = Robolectric.buildActivity(DiscoverDetailsLiveActivity.class, live).setup().get();
        final TextView title = page.findViewById(R.id.tv_discover_title);
        waitFor(() -> title.getText().length() > 0);
        PreferencesUtils.putString(me.getUserid() + "Determine", "1234");
        page.findViewById(R.id.iv_discover_player).performClick();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        PreferencesUtils.removeKey(me.getUserid() + "Determine");
        Thread.sleep(600);
        page.findViewById(R.id.iv_discover_player).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(LivePublishApplyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a video topic: a bound phone gives the video right, and "shoot" opens the recorder with the
        // topic's detail; after 6 s recorded, the editor leaves the topic free under 旅行日记 (跟拍 flag 1)
        // and locks it under 美食探店 (flag 0), which has a video of its own
        call("video/uploadVideo.do", me.getToken(), "{\"title\":\"老街小吃\",\"videoUrl\":\"files/v.mp4\",\"mainPicUrl\":\"files/v.jpg\",\"topicId\":2}");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int topicId = 1; topicId <= 2; topicId++) {
            Intent video = new Intent().putExtra("topicId", topicId).putExtra("isShow", true);
            final DiscoverDetailsSmallVideoActivity videos = Robolectric.buildActivity(DiscoverDetailsSmallVideoActivity.class, video).setup().get();
            final TextView videoTitle = videos.findViewById(R.id.tv_discover_title);
            waitFor(() -> videoTitle.getText().length() > 0);
            videos.findViewById(R.id.iv_discover_player).performClick();
            waitFor(() -> shadowOf(videos).peekNextStartedActivity() != null);
            Intent toRecorder = shadowOf(videos).getNextStartedActivity();
            assertEquals(ShortVideoRecordActivity.class.getName(), toRecorder.getComponent().getClassName());
            ActivityController<EditShortVideoActivity> editor = EditShortVideoTest.recordAndEdit(toRecorder);
            EditShortVideoActivity edit = editor.get();
            assertEquals(topicId == 1 ? View.VISIBLE : View.INVISIBLE, edit.findViewById(R.id.iv_delete_topic).getVisibility());
            assertEquals(topicId == 1, edit.findViewById(R.id.ll_topic_btn).isEnabled());
            // the user leaves the editor, which stops its playback
            editor.pause().stop().destroy();
        }
    }

    @Test
    public void topicGridShowsAVideoShotForTheTopic() throws Exception {
        call("video/uploadVideo.do", me.getToken(), "{\"title\":\"山顶日记\",\"videoUrl\":\"files/v.mp4\",\"mainPicUrl\":\"files/v.jpg\",\"topicId\":1}");
        Intent video = new Intent().putExtra("topicId", 1).putExtra("isShow", true);
        final DiscoverDetailsSmallVideoActivity page = Robolectric.buildActivity(DiscoverDetailsSmallVideoActivity.class, video).setup().get();
        final RecyclerView grid = page.findViewById(R.id.reacyle_view);
        // the card after the topic's header is laid out on screen with its title
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        TextView title = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_live_title);
        assertEquals("山顶日记", title.getText().toString());
        assertTrue(title.getGlobalVisibleRect(new Rect()));
    }

    /** A topic's second page of videos is announced as cards added after the first ten, before the footer. */
    @Test
    public void topicGridAddsItsSecondPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            call("video/uploadVideo.do", me.getToken(), "{\"title\":\"第" + i + "\",\"videoUrl\":\"files/v.mp4\",\"mainPicUrl\":\"files/v.jpg\",\"topicId\":1}");
        }
        Intent video = new Intent().putExtra("topicId", 1).putExtra("isShow", true);
        DiscoverDetailsSmallVideoActivity page = Robolectric.buildActivity(DiscoverDetailsSmallVideoActivity.class, video).setup().get();
        final RecyclerView grid = page.findViewById(R.id.reacyle_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        final int[] inserted = {-1, -1};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // the list's load-more at its end
        page.loadMoreData();
        waitFor(() -> grid.getAdapter().getItemCount() == 14);
        assertEquals(11, inserted[0]);
        assertEquals(2, inserted[1]);
    }

    /** The live topic opens the live page listing the host live with it; a video topic opens the video page. */
    @Test
    public void liveTopicListsItsShowsAndVideoTopicOpensTheVideos() throws Exception {
        UserVo host = register("13900139001", "才艺主播");
        call("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        call("live/startLive", host.getToken(), "{\"title\":\"唱一首歌\",\"themeid\":3}");
        final FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
        final RecyclerView list = tab.findViewById(R.id.reacyle_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // the cards in the catalogue's order: 旅行日记 and 美食探店 (videos), 才艺直播 (live)
        row(list, 3).itemView.findViewById(R.id.ll_discover_fragment).performClick();
        Intent live = shadowOf(tab).getNextStartedActivity();
        assertEquals(DiscoverDetailsLiveActivity.class.getName(), live.getComponent().getClassName());
        DiscoverDetailsLiveActivity page = Robolectric.buildActivity(DiscoverDetailsLiveActivity.class, live).setup().get();
        final RecyclerView shows = page.findViewById(R.id.reacyle_view);
        waitFor(() -> shows.getAdapter().getItemCount() == 3);
        assertEquals("才艺主播", ((TextView) row(shows, 1).itemView.findViewById(R.id.tv_nick_name)).getText().toString());

        row(list, 1).itemView.findViewById(R.id.ll_discover_fragment).performClick();
        assertEquals(DiscoverDetailsSmallVideoActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    /** The discover tab's view is destroyed and made again while the fragment stays, as a pager does with a tab. */
    @Test
    public void discoverTabViewIsMadeAgain() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DiscoverFragment tab = new DiscoverFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertNotNull(tab.getView());
        host.pause().stop().destroy();
    }
}
