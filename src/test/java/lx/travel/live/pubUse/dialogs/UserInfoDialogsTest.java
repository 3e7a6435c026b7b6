/*
 * Opens the profile edit screen for a freshly signed-in user and drives its pickers: the sex
 * wheel, the birthday wheels and the area wheels. Each picker test turns wheels with turn, presses
 * the dialog's OK, and checks either the server's owner info or the text the screen then shows.
 * The avatar test answers the album pick with a picture file, writes the cut file at the path the
 * crop intent names, and checks that the photo stored at the server has changed. picture writes a
 * small PNG to any path the tests give it.
 */
package lx.travel.live.pubUse.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.mine.ui.activity.EditUserInfoActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.clipimage.CutActivity;
import lx.travel.live.widgets.timeSelect.DayWheelPickerView;
import lx.travel.live.widgets.timeSelect.MonthWheelPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile's picture pick and wheel picker: what is picked is saved at the server. */
public class UserInfoDialogsTest extends MainTestBase {

    @Test
    public void sexTurnedOnTheWheelIsSaved() throws Exception {
        UserVo me = signIn("13900000121", "小李");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        idle(500);
        edit.findViewById(R.id.user_sex).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the wheel starts at 男; one row on is 女
        turn(picker.findViewById(R.id.sex), 1);
        // OK both closes the picker and saves, so the toast and the server value below depend only
        // on this click.
        picker.findViewById(R.id.tv_ok).performClick();
        idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The server stores the wheel's 女 as "1".
        assertEquals("1", post("getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("sex").getAsString());
    }

    @Test
    public void okWithoutTurningTakesTheItemTheWheelStartsOn() throws Exception {
        signIn("13900000123", "不转");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        idle(500);
        edit.findViewById(R.id.user_sex).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Without a turn, OK takes the wheel's first row, and the field shows 男 once surrounding
        // spaces are trimmed.
        assertEquals("男", ((TextView) edit.findViewById(R.id.user_sex)).getText().toString().trim());
    }

    /** Day 31 of January, then February: the birthday saved is the day the wheel then shows. */
    @Test
    public void dayPastTheEndOfTheNewMonthIsSavedAsTheDayShown() throws Exception {
        UserVo me = signIn("13900000124", "月末");
        me.setBirthday("1990-1-31");
        // Saving the profile locally before the screen is built makes the birthday wheels open on
        // 31 January 1990.
        UserInfoUtil.saveUserInfo(me, ThisApplication.getInstance());
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        idle(500);
        edit.findViewById(R.id.tv_birthday).performClick();
        idle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        // One row on the month wheel moves it from January to February.
        turn(picker.findViewById(R.id.month), 1);
        // February 1990 has 28 days
        DayWheelPickerView day = picker.findViewById(R.id.day);
        // The day wheel cannot stay on 31, so it must now show 28: 1990 is not a leap year.
        assertEquals("28日", day.getData().get(day.getItemIndex()));
        picker.findViewById(R.id.tv_ok).performClick();
        idle(1000);
        // The saved birthday is the day the wheel shows, written without zero padding as
        // "1990-2-28".
        assertEquals("1990-2-28", post("getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("birthday").getAsString());
    }

    /** A city turned to, then another province: the area saved is the one the wheels then show. */
    @Test
    public void cityShownAfterAProvinceChangeIsTheCitySaved() throws Exception {
        signIn("13900000125", "换省");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        idle(500);
        edit.findViewById(R.id.tv_area).performClick();
        idle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        MonthWheelPickerView city = picker.findViewById(R.id.city);
        // 北京, then its fourth district; then 天津, which has four
        for (int i = 0; i < 3; i++) {
            turn(city, 1);
        }
        // Changing province refills the city wheel; 天津 has four entries, so index 3 still exists
        // there.
        turn(picker.findViewById(R.id.provice), 1);
        // The city is read after the province change, so the check uses whatever the refilled
        // wheel shows and no fixed name.
        String shown = city.getData().get(city.getItemIndex());
        picker.findViewById(R.id.tv_ok).performClick();
        idle(1000);
        // The area field shows the province, a space, then the city.
        assertEquals("天津 " + shown, ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());
    }

    /**
     * Creates the parent folders first so the write cannot fail for a missing folder; the 64 by 64
     * PNG ignores the quality of 100, since PNG is lossless.
     */
    private static File picture(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        UserVo me = signIn("13900000122", "换头像");
        // The photo is kept as JSON text so it can be compared as a string after the upload.
        String before = post("getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("photo").toString();
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        idle(500);
        edit.findViewById(R.id.rl_img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        // The album pick must be a plain ACTION_PICK for a result, which lets the test answer it
        // directly.
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        // the album hands back a picture; the crop screen saves its cut where it was told
        File picked = picture(edit.getCacheDir() + "/album/trip.png");
        // Feeding the picked file back as the album's result makes the screen start the crop
        // screen next.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CutActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen does not run here, so the test writes the cut file itself at the path
        // the crop intent carries in "save_image_path".
        picture(crop.intent.getStringExtra("save_image_path"));
        // The result carries no data, so the screen has to find the cut by the path it gave out.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload and profile update are asynchronous, so two seconds pass before the server is
        // read again.
        idle(2000);
        String after = post("getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("photo").toString();
        assertNotEquals(before, after);
    }
}
