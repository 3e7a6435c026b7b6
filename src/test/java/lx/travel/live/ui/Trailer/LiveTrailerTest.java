package lx.travel.live.ui.Trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.Calendar;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.model.trailer_vo.TrailerVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.publicpref.ProjectSettingInfoPreUtl;
import lx.travel.live.widgets.timeSelect.DayWheelPickerView;
import lx.travel.live.widgets.timeSelect.MonthWheelPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Live trailers: only a certified artist with an invite code may post one; it shows in the list, where others subscribe. */
public class LiveTrailerTest extends MainTestBase {

    @Test
    public void artistPublishesATrailerThatAViewerSubscribesTo() throws Exception {
        signIn("13900000101", "路人");
        LiveTrailerListActivity list = Robolectric.buildActivity(LiveTrailerListActivity.class).setup().get();
        idle(800);
        list.findViewById(R.id.btn_right).performClick();
        assertEquals("本功能仅对认证艺人开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // a certified artist who bound an invite code
        UserVo inviter = register("13900000102", "引荐人");
        UserVo artist = register("13900000103", "预告艺人");
        post("user/checkIdCard", artist.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"李四\"}");
        artist = new Gson().fromJson(post("usr/bindIdentifyingCode", artist.getToken(),
                "{\"code\":\"" + inviter.getUserid() + "\"}").get("data"), UserVo.class);
        UserInfoUtil.saveUserInfo(artist, ThisApplication.getInstance());
        list = Robolectric.buildActivity(LiveTrailerListActivity.class).setup().get();
        idle(800);
        list.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PublishTrailerActivity.class.getName(), next.getComponent().getClassName());

        PublishTrailerActivity publish = Robolectric.buildActivity(PublishTrailerActivity.class, next).setup().get();
        // a hinted title field, and 发布 a finger can hit
        assertEquals("请填写预告标题", ((EditText) publish.findViewById(R.id.et_title)).getHint().toString());
        assertTrue(publish.findViewById(R.id.tv_confim).getHeight() >= 40 * publish.getResources().getDisplayMetrics().density);
        ((EditText) publish.findViewById(R.id.et_title)).setText("古城夜游");
        publish.findViewById(R.id.tv_confim).performClick();
        // the wheels start at now, which is not in the future
        assertEquals("所选时间必须大于当前时间", ShadowToast.getTextOfLatestToast());
        // turn the month wheel up to its last month
        MonthWheelPickerView month = publish.findViewById(R.id.view_month);
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 0, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, month.getItemIndex());
        idle(600); // the button takes one tap per half second
        publish.findViewById(R.id.tv_confim).performClick();
        idle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        idle(1000);
        assertEquals("古城夜游", ((TrailerVo) list.getList().get(0)).getTitle());

        // a viewer subscribes; the first time the app says when it will remind
        UserInfoUtil.saveUserInfo(register("13900000104", "观众"), ThisApplication.getInstance());
        ProjectSettingInfoPreUtl.getInstance(ThisApplication.getInstance()).setSpTrailerOpenNotice("1");
        list = Robolectric.buildActivity(LiveTrailerListActivity.class).setup().get();
        idle(800);
        TrailerVo trailer = (TrailerVo) list.getList().get(0);
        assertEquals("预告艺人", trailer.getNickname());
        View row = list.getView(0, null, null);
        list.bindView(row, 0);
        row.findViewById(R.id.iv_remind).performClick();
        idle(1000);
        assertEquals("预约成功，开播前将收到提醒通知", ShadowToast.getTextOfLatestToast());
        list = Robolectric.buildActivity(LiveTrailerListActivity.class).setup().get();
        idle(800);
        assertEquals("1", ((TrailerVo) list.getList().get(0)).getStatus());
    }

    /** Day 31 of a long month, then a shorter month: the trailer goes out for the day the wheel then shows. */
    @Test
    public void dayPastTheEndOfTheNewMonthIsSentAsTheDayShown() throws Exception {
        UserVo inviter = register("13900000105", "引荐人乙");
        UserVo artist = register("13900000106", "月末艺人");
        post("user/checkIdCard", artist.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"王五\"}");
        artist = new Gson().fromJson(post("usr/bindIdentifyingCode", artist.getToken(),
                "{\"code\":\"" + inviter.getUserid() + "\"}").get("data"), UserVo.class);
        UserInfoUtil.saveUserInfo(artist, ThisApplication.getInstance());
        // in a day's last two minutes no later minute may be left by the confirm: wait for the next day
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) >= 58) {
            Thread.sleep(1000);
        }
        PublishTrailerActivity publish = Robolectric.buildActivity(PublishTrailerActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("月末出发");
        // the wheel offers this month and the next two; the first or second has 31 days
        Calendar[] months = new Calendar[3];
        for (int i = 0; i < 3; i++) {
            months[i] = Calendar.getInstance();
            months[i].set(Calendar.DAY_OF_MONTH, 1);
            months[i].add(Calendar.MONTH, i);
        }
        int lng = months[0].getActualMaximum(Calendar.DAY_OF_MONTH) == 31 ? 0 : 1;
        int shrt = months[lng + 1].getActualMaximum(Calendar.DAY_OF_MONTH) < 31 ? lng + 1 : lng == 0 ? 2 : 0;
        MonthWheelPickerView month = publish.findViewById(R.id.view_month);
        DayWheelPickerView day = publish.findViewById(R.id.view_day);
        turn(month, lng);
        turn(day, 40);
        assertEquals("31日", day.getData().get(day.getItemIndex()));
        turn(month, shrt - lng);
        if (shrt == 0) {
            // the day's last minute, in case today is this month's last day
            turn(publish.findViewById(R.id.view_hour), 24);
            turn(publish.findViewById(R.id.view_minute), 60);
        }
        int last = months[shrt].getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(last + "日", day.getData().get(day.getItemIndex()));
        publish.findViewById(R.id.tv_confim).performClick();
        idle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        LiveTrailerListActivity list = Robolectric.buildActivity(LiveTrailerListActivity.class).setup().get();
        idle(800);
        TrailerVo trailer = (TrailerVo) list.getList().get(0);
        assertEquals("月末出发", trailer.getTitle());
        assertTrue(trailer.getDate(), trailer.getDate().startsWith(String.format("%d-%02d-%d ",
                months[shrt].get(Calendar.YEAR), months[shrt].get(Calendar.MONTH) + 1, last)));
    }
}
