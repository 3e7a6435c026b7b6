package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.EditUserInfoActivity;
import lx.travel.live.mine.ui.activity.EditUserItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 2: a new nickname, checked by the server's word filter, saved to my profile. */
@RunWith(RobolectricTestRunner.class)
public class MineEditProfileTest extends MineTestBase {

    @Test
    public void changeNickname() throws Exception {
        final EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        edit.findViewById(R.id.rl_nick_name).performClick();
        ShadowActivity.IntentForResult toItem = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(EditUserItemActivity.class.getName(), toItem.intent.getComponent().getClassName());

        final EditUserItemActivity item = Robolectric.buildActivity(EditUserItemActivity.class, toItem.intent).setup().get();
        ((EditText) item.findViewById(R.id.et_user_nick_name)).setText("小明同学");
        item.findViewById(R.id.tv_right).performClick();
        waitFor(item::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());

        Intent result = shadowOf(item).getResultIntent();
        shadowOf(edit).receiveResult(toItem.intent, Activity.RESULT_OK, result);
        waitFor(() -> "小明同学".equals(call("getOwnerInfo", me.getToken(), "{}").get("nickname").getAsString()));
    }
}
