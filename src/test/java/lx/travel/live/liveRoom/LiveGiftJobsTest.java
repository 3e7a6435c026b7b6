package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.liveRoom.utils.GiftDateUtil;
import lx.travel.live.mine.ui.activity.ChargeActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import stubs.backend.BackendServer;

/** Gifts in a live room: the gift panel, paying for a gift, and topping up from the panel. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftJobsTest {
    private LiveRoomFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new LiveRoomFixture();
        // the gift pages are kept for the whole process: this test's server loads them afresh
        Field instance = GiftDateUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Buys diamonds (a test's own payment) and keeps the user as the me tab refreshes it. */
    private void topUp(UserVo me, String productId) throws Exception {
        JsonObject order = fixture.post("/trans/getPayOrderString", me.getToken(),
                "{\"productId\":\"" + productId + "\"}").getAsJsonObject("data");
        String no = order.get("outTradNo").getAsString();
        BackendServer.markPaid(no);
        fixture.post("/trans/orderquery", me.getToken(), "{\"outTradNo\":\"" + no + "\"}");
        saveOwnerInfo(me.getToken());
    }

    private JsonObject saveOwnerInfo(String token) throws Exception {
        JsonObject owner = fixture.post("/getOwnerInfo", token, "{}").getAsJsonObject("data");
        UserInfoUtil.saveUserInfo(new Gson().fromJson(owner, UserVo.class), LiveRoomFixture.context());
        return owner;
    }

    /** Opens the gift panel from the room's gift icon and switches to the paid gifts. */
    private static Dialog openPaidGifts(LiveWatchActivity watch) throws Exception {
        watch.findViewById(R.id.iv_gift_redpackage_v).performClick();
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_star_diamond_box) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        // the panel opens once the free gifts are in; the paid ones may still be on their way
        LiveRoomFixture.until(() -> !GiftDateUtil.getInstace().getmPagePayGiftVo().isEmpty());
        panel.findViewById(R.id.tv_star_diamond_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the panel takes one tap each half second
        Thread.sleep(600);
        return panel;
    }

    /** Taps the gift of this name on the panel's first page, once the page holds it. */
    private static void pick(Dialog panel, String name) throws Exception {
        ViewPager pages = (ViewPager) panel.findViewById(R.id.vPagerGift);
        LiveRoomFixture.until(() -> {
            GridView grid = (GridView) pages.getChildAt(0);
            for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (name.equals(((GiftListModel) grid.getAdapter().getItem(i)).getName())) {
                    grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_live_item_gift).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /** Connects to the IM server as the signed-in app does from the screen in front; the room then joins its chat room. */
    private static void connectIm() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        RongIMHelper.getInstance().LoginToIMServer(null);
        LiveRoomFixture.until(() -> RongIMHelper.getInstance().isImConnected());
    }

    @Test
    public void sendAGift() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        topUp(me, "3");
        connectIm();
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        Dialog panel = openPaidGifts(watch);
        assertEquals("980", ((TextView) panel.findViewById(R.id.account)).getText().toString());
        // the dark panel is the whole sheet: no empty block above it
        assertEquals(0, panel.findViewById(R.id.rl_gifts).getTop());
        // the gifts show their pictures
        final GridView grid = (GridView) ((ViewPager) panel.findViewById(R.id.vPagerGift)).getChildAt(0);
        LiveRoomFixture.until(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_pop_star)).getDrawable() != null);
        pick(panel, "跑车");
        panel.findViewById(R.id.pay_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the gift comes back from the room's chat room: its line in the chat, as every viewer sees it
        final RecyclerView chat = (RecyclerView) watch.findViewById(R.id.ls_chat_list);
        LiveRoomFixture.until(() -> {
            for (int i = 0; i < chat.getChildCount(); i++) {
                String line = ((TextView) chat.getChildAt(i).findViewById(R.id.comment_content)).getText().toString();
                if (line.contains("观众") && line.contains("送了1个跑车")) {
                    return true;
                }
            }
            return false;
        });

        // the host is paid on the server, and the viewer's balance there and in the app drops by its price
        String host = room.get("hostToken").getAsString();
        LiveRoomFixture.until(() -> "520".equals(fixture.post("/getOwnerInfo", host, "{}")
                .getAsJsonObject("data").get("receiveAbleAmount").getAsString()));
        assertEquals(460, fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("uniosAmount").getAsLong());
        assertEquals(460, UserInfoUtil.getUserInfo(watch).getUniosAmount());
        assertTrue(!panel.isShowing());
    }

    @Test
    public void aRecycledGiftRowShowsAndPicksItsOwnGift() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        Dialog panel = openPaidGifts(watch);
        final GridView grid = (GridView) ((ViewPager) panel.findViewById(R.id.vPagerGift)).getChildAt(0);
        LiveRoomFixture.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // the row of one unpicked gift is handed back for the next unpicked gift
        View row = grid.getAdapter().getView(0, null, grid);
        row = grid.getAdapter().getView(1, row, grid);
        GiftListModel gift = (GiftListModel) grid.getAdapter().getItem(1);
        assertEquals(gift.getName(), ((TextView) row.findViewById(R.id.tv_pop_star_des)).getText().toString());
        row.findViewById(R.id.ll_live_item_gift).performClick();
        assertTrue(gift.isSelect());
    }

    @Test
    public void aGiftTheBalanceCannotPayIsRefused() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        topUp(me, "1");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        Dialog panel = openPaidGifts(watch);
        pick(panel, "跑车");
        panel.findViewById(R.id.pay_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the app asks to buy diamonds instead, and nothing is bought
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != panel && ask.isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, UserInfoUtil.getUserInfo(watch).getUniosAmount());
        assertEquals("0", fixture.post("/getOwnerInfo", room.get("hostToken").getAsString(), "{}")
                .getAsJsonObject("data").get("receiveAbleAmount").getAsString());
        assertEquals(60, fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("uniosAmount").getAsLong());
    }

    @Test
    public void topUpFromTheGiftPanel() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        // signed in with a bound phone, as the login screen keeps it
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        // no real name yet: the app sends the viewer to the real-name check
        Dialog panel = openPaidGifts(watch);
        panel.findViewById(R.id.tv_dialog_gift_recharge).performClick();
        LiveRoomFixture.until(() -> shadowOf(watch).peekNextStartedActivity() != null);
        Intent check = shadowOf(watch).getNextStartedActivity();
        assertEquals(OpenShortVideoActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(2, check.getIntExtra("extract_to_check_cart", 0));

        // with the real name checked, the same button opens the recharge screen
        fixture.post("/user/checkIdCard", me.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"李四\"}");
        panel = openPaidGifts(watch);
        panel.findViewById(R.id.tv_dialog_gift_recharge).performClick();
        LiveRoomFixture.until(() -> shadowOf(watch).peekNextStartedActivity() != null);
        assertEquals(ChargeActivity.class.getName(), shadowOf(watch).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(watch).getNextStartedActivity());
    }

    @Test
    public void comboTapsAreChargedAtOnceAndSentInBatches() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        topUp(me, "1");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        Dialog panel = openPaidGifts(watch);
        pick(panel, "鲜花");
        panel.findViewById(R.id.pay_send).performClick();
        panel.findViewById(R.id.live_send_gift).performClick();
        panel.findViewById(R.id.live_send_gift).performClick();
        // each tap is taken off the balance the panel shows at once
        assertEquals("57", ((TextView) panel.findViewById(R.id.account)).getText().toString());
        String host = room.get("hostToken").getAsString();
        LiveRoomFixture.until(() -> "3".equals(fixture.post("/getOwnerInfo", host, "{}")
                .getAsJsonObject("data").get("receiveAbleAmount").getAsString()));

        // taps after a flush go out as the next batch
        panel.findViewById(R.id.live_send_gift).performClick();
        panel.findViewById(R.id.live_send_gift).performClick();
        LiveRoomFixture.until(() -> "5".equals(fixture.post("/getOwnerInfo", host, "{}")
                .getAsJsonObject("data").get("receiveAbleAmount").getAsString()));
        assertEquals(55, fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("uniosAmount").getAsLong());
    }

    /** A paid barrage, once charged, comes back from the room's chat room: it flies over the room and stands in the chat. */
    @Test
    public void aPaidBarrageReachesTheRoom() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        // the room's first three free grabs bring 1 + 2 + 3 蓝豆; a barrage costs 5
        for (int i = 1; i <= 3; i++) {
            BackendServer.passGrabWait(me.getUserid(), 600);
            fixture.post("/gift/getDiamond", me.getToken(), "{\"showid\":" + room.get("id").getAsString() + ",\"index\":" + i + "}");
        }
        saveOwnerInfo(me.getToken());
        connectIm();
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        final RecyclerView chat = (RecyclerView) watch.findViewById(R.id.ls_chat_list);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        final int before = chat.getAdapter().getItemCount();

        // what flies over the room: the barrage view takes each barrage as a child while it crosses
        final List<View> flown = new ArrayList<>();
        ((ViewGroup) watch.findViewById(R.id.containerView)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        watch.findViewById(R.id.tv_comment_v).performClick();
        ((ToggleButton) watch.findViewById(R.id.slide_switch)).setChecked(true);
        ((EditText) watch.findViewById(R.id.msg_content_edit)).setText("主播唱得真好");
        watch.findViewById(R.id.fl_send).performClick();
        // charged, it comes back from the chat room: over the room, and in the chat
        LiveRoomFixture.until(() -> !flown.isEmpty() && chat.getAdapter().getItemCount() > before);
        assertEquals("主播唱得真好", ((TextView) flown.get(0).findViewById(R.id.barrage_content)).getText().toString());
        assertEquals(1, fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("account").getAsLong());
    }

    @Test
    public void parentsModeKeepsTheGiftPanelShut() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("孩子");
        PreferencesUtils.putString(me.getUserid() + "Determine", "1");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        watch.findViewById(R.id.iv_gift_redpackage_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shown.findViewById(R.id.dialog_mine_tv_sure) != null);
        assertNull(shown.findViewById(R.id.tv_star_diamond_box));
    }
}
