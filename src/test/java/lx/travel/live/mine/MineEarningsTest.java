package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.ExtractMoneyActivity;
import lx.travel.live.mine.ui.activity.MineLevelActivity;
import lx.travel.live.mine.ui.activity.MineProfitActivity;
import lx.travel.live.mine.ui.fragment.MineDiamondsFragment;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 12, 18 and 19: my level, my earnings, and withdrawing behind the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class MineEarningsTest extends MineTestBase {

    @Test
    public void levelFromServer() throws Exception {
        MineLevelActivity level = Robolectric.buildActivity(MineLevelActivity.class).setup().get();
        final TextView now = level.findViewById(R.id.act_level_tv_now);
        waitFor(() -> now.getText().toString().startsWith("Lv."));
        assertEquals("Lv." + (Integer.parseInt(now.getText().toString().substring(3)) + 1),
                ((TextView) level.findViewById(R.id.act_level_tv_next)).getText().toString());
    }

    @Test
    public void withdrawNeedsRealName() throws Exception {
        Intent toEarnings = new Intent().putExtra("xcurrency", "0").putExtra("gemstone", "0");
        MineProfitActivity earnings = Robolectric.buildActivity(MineProfitActivity.class, toEarnings).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment gems = null;
        for (Fragment f : earnings.getSupportFragmentManager().getFragments()) {
            gems = f instanceof MineDiamondsFragment ? f : gems;
        }
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        gems.getView().findViewById(R.id.fg_mine_diamonds_tv_extract).performClick();
        waitFor(() -> shadowOf(earnings).peekNextStartedActivity() != null);
        assertEquals(OpenShortVideoActivity.class.getName(), shadowOf(earnings).getNextStartedActivity().getComponent().getClassName());

        call("user/checkIdCard", me.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        Thread.sleep(600);
        gems.getView().findViewById(R.id.fg_mine_diamonds_tv_extract).performClick();
        waitFor(() -> shadowOf(earnings).peekNextStartedActivity() != null);
        assertEquals(ExtractMoneyActivity.class.getName(), shadowOf(earnings).getNextStartedActivity().getComponent().getClassName());
    }
}
