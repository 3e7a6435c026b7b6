/*
 * Drives the room-manager flow through the real screens. A signed-in user opens another registered
 * user's profile page, makes her a manager through the menu and a confirmation dialog, then
 * removes her again from the managers list screen. After each step the server's own manager list
 * is counted with the signed-in user's token, so what the screen reports is checked against the
 * backend as well.
 */
package lx.travel.live.pubUse.housemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.activity.UserHouseManagerActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting a user as one's room manager from her page, and removing her in the managers list. */
public class HouseManagerTest extends MainTestBase {

    /**
     * Posts an empty JSON body to the audience-control list endpoint with the given token and
     * returns the length of data.detail. Zero here means no manager is set and one means exactly
     * one.
     */
    private static int managers(UserVo me) throws Exception {
        return post("busi/showAudienceControlList", me.getToken(), "{}").getAsJsonObject("data").getAsJsonArray("detail").size();
    }

    @Test
    public void setFromHerPageThenRemoveInTheList() throws Exception {
        UserVo her = register("13900000101", "小管");
        UserVo me = signIn("13900000102", "主播乙");
        OtherUserHomePageActivity home = Robolectric.buildActivity(OtherUserHomePageActivity.class,
                new Intent().putExtra("userID", her.getUserid())).setup().get();
        // "…" once her profile is in
        PopupWindow menu = null;
        // The settings button yields a popup only once the profile has loaded, so it is tapped
        // again after each short idle for up to 100 tries. If no popup ever appears, menu stays
        // null and the next line fails.
        for (int i = 0; i < 100 && menu == null; i++) {
            idle(50);
            home.findViewById(R.id.fg_mine_img_setting).performClick();
            menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        menu.getContentView().findViewById(R.id.pop_other_tv_set).performClick();
        // The right-hand dialog button confirms the change. The idle lets the request finish
        // before the toast and the server count are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        idle(800);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, managers(me));

        // A fresh list screen loads the managers from the server, which is why it idles longer
        // before its rows are read.
        UserHouseManagerActivity list = Robolectric.buildActivity(UserHouseManagerActivity.class).setup().get();
        idle(1000);
        RecyclerView rows = list.findViewById(R.id.reacyle_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 holds the remove button. Once the dialog is confirmed, both the server count and
        // the adapter's item count must fall below what they were with one manager set.
        row(rows, 1).findViewById(R.id.add_fouces).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        idle(800);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, managers(me));
        assertTrue(rows.getAdapter().getItemCount() < 3);
    }
}
