/*
 * Drives the video review screen through the app's real network layer against the stub backend.
 * One case uploads a video as a signed-in user, then checks that the review list shows it and that
 * tapping it starts the player with the check extra set. Another signs in through the SMS-code
 * endpoints and follows the Me tab row into the review screen. The last saves and restores the
 * screen's state and counts its list fragments. Every backend call finishes with blockingFirst
 * before any screen is built, so each screen finds the data already in place.
 */
package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.api.VideoApi;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.main.adapter.MainVideoRvAdapter;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** The moderator's list of short videos awaiting review opens the player in review mode. */
public class VideoCheckTest extends UserGuideTestBase {

    @Test
    public void videoAwaitingReviewIsListedAndOpensThePlayerForReview() throws Exception {
        // The upload below goes out through the same network layer as this signed-in user.
        loggedIn("13800000022");
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("待审核的视频");
        upload.setVideoUrl("http://127.0.0.1/review.mp4");
        // blockingFirst waits for the upload reply, so the video exists on the backend before the
        // review screen asks for its list.
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();

        VideoCheckActivity review = launch(VideoCheckActivity.class, new Intent());
        final RecyclerView list = review.findViewById(R.id.reacyle_view);
        // The list loads asynchronously, so this polls until the first row is bound to a view
        // holder; its child views can't be clicked before that.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // The title is read from the adapter's backing list rather than from the text on screen.
        assertEquals("待审核的视频", ((MainVideoRvAdapter) list.getAdapter()).getList().get(0).getTitle());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_top_layout).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded, so the player itself
        // never runs.
        Intent player = shadowOf(review).getNextStartedActivity();
        assertEquals(PlaySmallVideoActivity.class.getName(), player.getComponent().getClassName());
        // The extra defaults to false when absent, so this passes only if the review screen sets
        // it to true.
        assertTrue(player.getBooleanExtra("check", false));
    }

    /** The catalogue's reviewer, signed in by SMS code, reaches the review list from the Me tab's 查看审核 row. */
    @Test
    public void reviewerOpensTheReviewListFromTheMeTab() throws Exception {
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = "13100000000";
        send.type = "7";
        // The stub backend records the code it issues for this number, so the login below can read
        // it back.
        RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = "13100000000";
        // lastSmsCode returns the code the stub backend issued, so the login passes through the
        // real code check.
        login.smscode = BackendServer.lastSmsCode("13100000000");
        UserVo reviewer = RetrofitUtil.createService(LoginApi.class)
                .mobileLogin(RequestJsonBody.getInstance().getRequestBody(login)).blockingFirst().data;
        // Saving the returned user makes it the current session for the Me tab built below.
        UserInfoUtil.saveUserInfo(reviewer, ThisApplication.getInstance());

        // as the Me tab tests do, the host stays: the Me tab keeps its listeners in the app's data manager
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // The row may be missing or hidden until the fragment has the reviewer's data, so the wait
        // checks visibility as well as presence.
        waitFor(() -> host.findViewById(R.id.ll_check_video) != null && host.findViewById(R.id.ll_check_video).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.ll_check_video).performClick();
        assertEquals(VideoCheckActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    /** Recreated (as on rotation), the screen still holds one review list. */
    @Test
    public void recreatedScreenHoldsOneReviewList() throws Exception {
        loggedIn("13800000122");
        Bundle state = new Bundle();
        // The first instance runs a full lifecycle, so saveInstanceState fills the bundle as a
        // real configuration change would.
        Robolectric.buildActivity(VideoCheckActivity.class, new Intent()).setup().pause().saveInstanceState(state).stop().destroy();
        // setup(state) hands the saved bundle to onCreate, so fragments saved in it come back next
        // to whatever the activity adds itself.
        ActivityController<VideoCheckActivity> screen = Robolectric.buildActivity(VideoCheckActivity.class, new Intent()).setup(state);
        int lists = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in the root container count; a restored copy plus a newly added one
            // would make the count 2.
            if (fragment.getId() == R.id.rl_rootview) {
                lists++;
            }
        }
        // The screen is torn down before the assertion, so a wrong count still leaves no activity
        // running.
        screen.pause().stop().destroy();
        assertEquals(1, lists);
    }
}
