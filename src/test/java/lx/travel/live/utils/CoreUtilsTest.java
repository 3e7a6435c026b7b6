/*
 * Checks static helpers from the utils package under Robolectric. It covers ID card validation,
 * where an empty return means valid, and date formatting, zodiac lookup and comparisons. It also
 * covers length limits attached to EditText fields with a live counter, toasts raised from a
 * background thread, and a typed list kept in user preferences. Each case is independent and
 * builds any views it needs on a plain Activity.
 */
package lx.travel.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    /** The real-name screens accept only an empty answer: a valid 18- or 15-digit number. */
    @Test
    public void idCardCheckAcceptsValidAndRejectsWrongNumbers() {
        // Any non-empty return is an error message, so the rejections below only check for
        // non-empty text.
        assertEquals("", IDCardUtils.IDCardValidate("11010519491231002X"));
        // A lowercase x is accepted as the check character too.
        assertEquals("", IDCardUtils.IDCardValidate("11010519491231002x"));
        // The 15-digit form has a two-digit birth year and no check character.
        assertEquals("", IDCardUtils.IDCardValidate("110105491231002"));
        // wrong check digit, impossible birthday, unknown area, wrong length, letters
        assertFalse(IDCardUtils.IDCardValidate("110105194912310021").isEmpty());
        // The birth date part reads 1949-02-30, which doesn't exist, so the date check rejects it
        // although the length and characters are fine.
        assertFalse(IDCardUtils.IDCardValidate("110105194902301234").isEmpty());
        assertFalse(IDCardUtils.IDCardValidate("99010519491231002X").isEmpty());
        assertFalse(IDCardUtils.IDCardValidate("1101051949123100").isEmpty());
        assertFalse(IDCardUtils.IDCardValidate("1101051949A231002X").isEmpty());
    }

    /** Durations, birthdays and the trailer time check as the screens show and use them. */
    @Test
    public void dateFormatsAndComparisons() {
        // 65000 milliseconds is 65 seconds, shown as 1 minute 5 seconds.
        assertEquals("01:05", DateUtil.getFormat_MMss(65000));
        // formatTime takes seconds: 600 seconds is 10 minutes.
        assertEquals("10:00", DateUtil.formatTime(600));
        // The single-digit month and day in the input come out zero-padded by the output pattern.
        assertEquals("1990年05月12日", DateUtil.getTimeFromFromat("1990-5-12", "yyyy年MM月dd日"));
        assertEquals("金牛座", DateUtil.getConstellation("1990-5-12"));
        // 19 and 20 January fall on either side of a sign boundary, as do 21 and 22 December
        // below, so both edges of the lookup are checked.
        assertEquals("摩羯座", DateUtil.getConstellation("1990-1-19"));
        assertEquals("水瓶座", DateUtil.getConstellation("1990-1-20"));
        assertEquals("射手座", DateUtil.getConstellation("1990-12-21"));
        assertEquals("摩羯座", DateUtil.getConstellation("1990-12-22"));
        // The result is the first time minus the second, in seconds: 10:00 minus 10:02 is -120.
        assertEquals(-120, DateUtil.compareSecond("2020-01-01 10:00", "2020-01-01 10:02", "yyyy-MM-dd HH:mm"));
        // compareDate is true only when the first date is strictly later; equal dates give false.
        assertTrue(DateUtil.compareDate("2020-01-02", "2020-01-01"));
        assertFalse(DateUtil.compareDate("2020-01-01", "2020-01-01"));
        assertTrue(DateUtil.isSamedDay(System.currentTimeMillis()));
        // Two days back is never the same calendar day, whatever the time of day the check runs.
        assertFalse(DateUtil.isSamedDay(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
    }

    /** Nicknames are limited to 30 GBK bytes (a Chinese character counts 2), signatures to 300 characters. */
    @Test
    public void editLimitsCutTheTextAndCountIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText nick = new EditText(activity);
        TextView nickCount = new TextView(activity);
        // The listener rewrites the counter view on each change as (count/limit).
        EditTextUtils.addEtChangeListenerByChar(activity, nick, nickCount, 30);
        nick.setText("ab中文");
        // In GBK, a and b take 1 byte each and each of the two Chinese characters takes 2: 1+1+2+2
        // = 6.
        assertEquals("(6/30)", nickCount.getText().toString());
        // Sixteen characters are 32 bytes, over 30, so the last one is cut and fifteen remain at
        // exactly 30 bytes.
        nick.setText("一二三四五六七八九十一二三四五六");
        assertEquals("一二三四五六七八九十一二三四五", nick.getText().toString());
        assertEquals("(30/30)", nickCount.getText().toString());

        EditText sign = new EditText(activity);
        TextView signCount = new TextView(activity);
        // This variant counts characters, not bytes, so seven characters are cut to five.
        EditTextUtils.addEtChangeListenerByLimit(activity, sign, signCount, 5);
        sign.setText("一二三四五六七");
        assertEquals("一二三四五", sign.getText().toString());
        assertEquals("(5/5)", signCount.getText().toString());
    }

    /** A message shown from a worker thread appears, posted to the main thread. */
    @Test
    public void toastFromAWorkerThreadIsShown() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The call runs off the main thread, and the helper posts the toast to the main
                // looper.
                ToastTools.showToast(RuntimeEnvironment.getApplication(), "上传完成");
            }
        });
        worker.start();
        // join makes sure the post has happened before idle runs the queued message.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
    }

    /** A list of users kept in the preferences reads back as users. */
    @Test
    public void storedListReadsBackAsItsType() {
        UserVo user = new UserVo();
        user.setUserid("42");
        UserInfoPreUtil.getInstance().setDataList("users", Collections.singletonList(user));
        // Passing UserVo.class makes the stored entries read back as UserVo objects, so getUserid
        // can be called on them.
        List<UserVo> users = UserInfoPreUtil.getInstance().getDataList("users", UserVo.class);
        assertEquals("42", users.get(0).getUserid());
    }
}
