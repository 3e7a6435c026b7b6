package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.MineLikeActivity;
import lx.travel.live.mine.ui.activity.PlayBackVideoActivity;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.mine.ui.fragment.MineLiveFragment;
import lx.travel.live.mine.ui.fragment.MineSmallVideoFragment;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The videos I liked; my videos in the Me tab (review state, delete); my replays and the show on air. */
@RunWith(RobolectricTestRunner.class)
public class MineVideosTest extends MineTestBase {

    private FragmentActivity host;

    /** The Me tab's 视频 list once it holds this many rows, after the tab has my profile (which loads the list again). */
    private RecyclerView myVideos(final int rows) throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        final TextView nick = host.findViewById(R.id.fg_mine_tv_nickname);
        waitFor(() -> "小明".equals(nick.getText().toString()));
        MineSmallVideoFragment videos = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            videos = f instanceof MineSmallVideoFragment ? (MineSmallVideoFragment) f : videos;
        }
        final RecyclerView rv = videos.getView().findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getAdapter().getItemCount() >= rows);
        Thread.sleep(300);
        waitFor(() -> rv.getAdapter().getItemCount() >= rows);
        return rv;
    }

    @Test
    public void likedVideosOpenInThePlayer() throws Exception {
        UserVo her = register("13900139000", "小红");
        int video = publishVideo(her, "海边日落");
        call("videoLove/videoLove.do", me.getToken(), "{\"videoId\":" + video + ",\"loveType\":1}");

        // the Me tab's like row
        MineLikeActivity like = Robolectric.buildActivity(MineLikeActivity.class).setup().get();
        final RecyclerView rv = like.findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).itemView.findViewById(R.id.video_top_layout).performClick();
        Intent toPlayer = shadowOf(like).getNextStartedActivity();
        assertEquals(PlaySmallVideoActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(3, toPlayer.getIntExtra("smallflag", -1));
    }

    @Test
    public void myVideosAndReplaysInTheMeTab() throws Exception {
        publishVideo(me, "旅行日记");
        call("video/uploadVideo.do", me.getToken(), "{\"title\":\"新拍的\",\"videoUrl\":\"files/v2.mp4\"}");
        String show = startLive(me, "第一场");
        call("live/stopLive", me.getToken(), "{\"showid\":" + show + "}");

        // the replay card, the new video (in review), the approved one, the footer
        final RecyclerView rv = myVideos(4);
        assertEquals("待审核", ((TextView) rowWith(rv, "新拍的").findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, rowWith(rv, "旅行日记").findViewById(R.id.tv_desc).getVisibility());

        // the approved one: long press, delete, confirm
        rowWith(rv, "旅行日记").findViewById(R.id.item_mine_small_video_one).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> rowWith(rv, "旅行日记") == null);
        assertEquals(1, call("video/listPersonTopList.do", me.getToken(), "{}").getAsJsonArray("data").size());

        // the replay card opens my replays, and a replay opens the show
        rowWith(rv, "1个回放").findViewById(R.id.item_mine_play_back_video_photo).performClick();
        Intent toReplays = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayBackVideoActivity.class.getName(), toReplays.getComponent().getClassName());
        final PlayBackVideoActivity replays = Robolectric.buildActivity(PlayBackVideoActivity.class, toReplays).setup().get();
        final RecyclerView list = replays.findViewById(R.id.reacyle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("我的回放  1", ((TextView) replays.findViewById(R.id.center_title)).getText().toString());
        // the title shares the top bar with back; a replay's 分享 is a word a finger can hit
        assertTrue(replays.findViewById(R.id.center_title).getTop() < replays.findViewById(R.id.btn_left).getBottom());
        waitFor(() -> list.getChildCount() >= 1);
        TextView share = list.getChildAt(0).findViewById(R.id.item_play_call_back_item_view_more);
        assertEquals("分享", share.getText().toString());
        assertTrue(share.getHeight() >= 40 * replays.getResources().getDisplayMetrics().density);
        row(list, 0).itemView.findViewById(R.id.item_play_call_back_item_view_root_view).performClick();
        waitFor(() -> shadowOf(replays).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(replays).getNextStartedActivity().getComponent());
    }

    @Test
    public void videoInReviewAndTheShowOnAir() throws Exception {
        publishVideo(me, "旅行日记");
        call("video/uploadVideo.do", me.getToken(), "{\"title\":\"新拍的\",\"videoUrl\":\"files/v2.mp4\"}");
        int refused = call("video/uploadVideo.do", me.getToken(), "{\"title\":\"没通过的\",\"videoUrl\":\"files/v3.mp4\"}").get("id").getAsInt();
        call("manager/manualCheck", me.getToken(), "{\"videoId\":" + refused + ",\"checkType\":2}");
        String first = startLive(me, "第一场");
        call("live/stopLive", me.getToken(), "{\"showid\":" + first + "}");
        startLive(me, "正在播");

        // the show on air, the replay card, three videos, the footer
        final RecyclerView rv = myVideos(6);
        // the show on air comes first, and the replay card counts the ended show only
        assertNotNull(row(rv, 0).itemView.findViewById(R.id.item_mine_live_play_back_img));
        assertNotNull(rowWith(rv, "1个回放"));

        // a video in review or refused: marked, no sharing, and the reason is given
        String[][] states = {{"新拍的", "待审核", "视频尚在审核,暂不支持分享"}, {"没通过的", "未通过", "视频审核未通过,暂不支持分享"}};
        for (String[] state : states) {
            View video = rowWith(rv, state[0]);
            assertEquals(state[1], ((TextView) video.findViewById(R.id.tv_desc)).getText().toString());
            video.findViewById(R.id.item_mine_small_video_one).performLongClick();
            Dialog share = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, share.findViewById(R.id.ll_share_layout).getVisibility());
            assertEquals(state[2], ((TextView) share.findViewById(R.id.tv_share_status)).getText().toString());
            share.dismiss();
        }
        // others do not see the refused one
        assertEquals(2, call("video/listPersonTopList.do", null, "{\"friendUserId\":\"" + me.getUserid() + "\"}").getAsJsonArray("data").size());

        // my replays leave out the show on air
        PlayBackVideoActivity replays = Robolectric.buildActivity(PlayBackVideoActivity.class,
                new Intent().putExtra("fuid", me.getUserid()).putExtra("flag", MineSmallVideoFragment.FLAG_MINE)).setup().get();
        final RecyclerView list = replays.findViewById(R.id.reacyle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(rowWith(list, "第一场"));
    }

    /** My first show on air, with no replay yet: the list shows the show and my video. */
    @Test
    public void theShowOnAirBeforeAnyReplay() throws Exception {
        publishVideo(me, "旅行日记");
        startLive(me, "正在播");
        final RecyclerView rv = myVideos(4);
        assertNotNull(row(rv, 0).itemView.findViewById(R.id.item_mine_live_play_back_img));
        assertNotNull(rowWith(rv, "旅行日记"));
    }

    /** Once the screen with my live list is closed, the Me tab's pull-down and a later profile leave the list alone. */
    @Test
    public void closedLiveListMissesLaterUpdates() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineLiveFragment lives = new MineLiveFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, lives).commitNow();
        lives.setUserVisibleHint(true);
        TextView empty = lives.getView().findViewById(R.id.view_live_empty_tv);
        MineDataManager.getInstance().notifyMineData(me);
        assertEquals("您还没有直播呢，快开始您的直播之旅吧", empty.getText().toString());
        // my (empty) list has come
        final ViewGroup list = lives.getView().findViewById(R.id.container_view);
        waitFor(() -> list.getChildCount() == 1);
        screen.pause().stop().destroy();

        // what the Me tab's pull-down sends, then her profile
        MineDataManager.getInstance().notifyMineRefresh();
        MineDataManager.getInstance().notifyMineData(register("13900139000", "小红"));
        assertEquals("您还没有直播呢，快开始您的直播之旅吧", empty.getText().toString());
    }
}
