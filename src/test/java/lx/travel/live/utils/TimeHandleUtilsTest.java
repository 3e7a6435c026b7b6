/*
 * Runs the countdown helper for two seconds on a plain Activity and records each callback. It then
 * checks their order: one tick per remaining second, followed by a single end call.
 */
package lx.travel.live.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeHandleUtilsTest {

    /** The splash's skip countdown: ticks down from the maximum on the UI thread, then calls TimeIsUp once. */
    @Test
    public void countdownTicksThenEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This confirms the app's resources are loaded for the activity the helper uses.
        assertEquals("旅行直播", activity.getString(R.string.app_name));
        final List<String> events = new ArrayList<>();
        new TimeHandleUtils(activity, 2, new TimeHandleUtils.TimeHandleUtilsCallBack() {
            @Override
            public void UpdateTime(int time) {
                events.add("tick");
            }

            @Override
            public void TimeIsUp() {
                events.add("up");
            }

            @Override
            public void UpdateStrTime(String time) {
            }
        });
        // Up to six seconds of real time is allowed, three times the two-second countdown.
        long end = System.currentTimeMillis() + 6000;
        while (!events.contains("up") && System.currentTimeMillis() < end) {
            // Sleeping lets real time pass for the helper's timer, and idling the main looper runs
            // whatever it has posted.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A count of 2 gives two ticks and one end, and the full string also shows no tick after
        // the end.
        assertEquals("[tick, tick, up]", events.toString());
    }
}
