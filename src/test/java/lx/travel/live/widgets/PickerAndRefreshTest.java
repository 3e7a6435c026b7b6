/*
 * Exercises two custom widgets with synthetic touch sequences after an exact measure and layout.
 * The day wheel picker is checked for its data when the day range changes and for the selection it
 * reports after a slow drag. The pull-to-refresh list is checked for which listener method a
 * downward or upward pull calls, and for pulls that call none. The drag helper moves in five
 * steps, pauses, releases, then advances the main looper by a second before any assertion.
 */
package lx.travel.live.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.widgets.pulltorefresh.PullToRefreshBase;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshListView;
import lx.travel.live.widgets.timeSelect.AbstractWheelPicker;
import lx.travel.live.widgets.timeSelect.DayWheelPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PickerAndRefreshTest {

    private static void layout(View view, int width, int height) {
        // EXACTLY specs fix the size, so the widget lays out without being attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void drag(View view, float fromY, float toY) {
        // All events share the down time t; event times step forward 100 ms per move.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Step i of 5 covers i fifths of the distance, so the fifth step lands exactly on toY.
            float y = fromY + (toY - fromY) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // held still before release, so there is no fling
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, toY, 0));
        // Advancing the looper one second lets settling scrolls and posted callbacks run before
        // the caller asserts.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The day wheel holds one entry per day of the month and reports the day turned to. */
    @Test
    public void dayWheelFollowsTheMonthLengthAndReportsTheSelectedDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayWheelPickerView day = new DayWheelPickerView(activity);
        // Five items are shown at a time; the drag below uses this to work out one item's height.
        day.setItemCount(5);
        day.setDayRang(1, 31);
        // setCurrentItem takes the day number here: day 30 sits at zero-based index 29.
        day.setCurrentItem(30);
        assertEquals(29, day.getItemIndex());
        // Shrinking to 29 days drops days 30 and 31, and the selection moves from index 29 to the
        // last index, 28.
        day.setDayRang(1, 29);
        assertEquals(29, day.getData().size());
        // Each entry is the day number followed by 日, so index 28 holds day 29.
        assertEquals("29日", day.getData().get(28));
        assertEquals(28, day.getItemIndex());

        final String[] selected = new String[1];
        day.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int index, String data) {
                selected[0] = index + ":" + data;
            }
        });
        // Day 12 sits at index 11 before the drag.
        day.setCurrentItem(12);
        activity.setContentView(day);
        // The height is left UNSPECIFIED so the wheel picks its own height for five items; layout
        // then fixes that height.
        day.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        layout(day, 300, day.getMeasuredHeight());
        // a slow drag upwards by a bit more than one item (5 are shown) turns to the next day
        float itemHeight = day.getHeight() / 5f;
        // Moving up by 1.2 item heights settles the wheel one item on, from index 11 to 12, which
        // holds day 13.
        drag(day, 300, 300 - itemHeight * 1.2f);
        assertEquals("12:13日", selected[0]);
    }

    /** Pulling the list down at its top refreshes; pulling it up at its end loads more. */
    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView refreshView = new PullToRefreshListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add("row " + i);
        }
        ListView list = refreshView.getRefreshableView();
        // Three short rows let the same list be pulled from its top and from its end without
        // scrolling.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(refreshView);
        layout(refreshView, 480, 800);

        final List<String> calls = new ArrayList<>();
        // BOTH enables pulls in both directions; the listener's two methods tell them apart.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                calls.add("up");
            }
        });
        // A 400-pixel downward drag starting near the top.
        drag(refreshView, 200, 600);
        assertEquals("[down]", calls.toString());
        assertTrue(refreshView.isRefreshing());
        // no second request while one runs
        drag(refreshView, 200, 600);
        assertEquals(1, calls.size());
        // Completing the refresh and idling lets the header settle back before the next pull.
        refreshView.onRefreshComplete();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Dragging from 600 up to 200 pulls at the list's end.
        drag(refreshView, 600, 200);
        assertEquals("[down, up]", calls.toString());

        refreshView.onRefreshComplete();
        // DISABLED turns off both directions, so the same downward drag calls nothing.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(refreshView, 200, 600);
        assertEquals(2, calls.size());
    }
}
