/*
 * Checks the popup the home tab raises for a live show the server picks. A host registers on
 * BackendServer, passes the ID check and starts a live with an uploaded cover, and then a viewer
 * opens the main screen. bulletin() finds the popup among Robolectric's dialogs, and run() moves
 * the main looper's clock so the delayed popup and the network replies can arrive. Tapping the
 * picture must close the popup and start the watch screen for that host, and a later opening must
 * not show it again.
 */
package lx.travel.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import lx.travel.live.R;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

/** The server's operation bulletin pops up on the home tab once and opens the show it names. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperationBulletinTest extends MainTestBase {

    /**
     * Returns the newest dialog only while it is showing and holds the bulletin picture view. Any
     * other dialog, a dismissed one or no dialog gives null, so callers poll until it is not null.
     */
    private static Dialog bulletin() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.bulletin_img) != null ? d : null;
    }

    /** The host's cover, sent as a Qiniu form upload with a token from the server; returns its path there. */
    private static String uploadCover(String token) throws Exception {
        // The upload token is read from data.detail[0].token of the server's answer; an answer of
        // another shape throws here.
        String upToken = post("sys/getQiNiuToken", token, "{\"type\":\"1\"}").getAsJsonObject("data")
                .getAsJsonArray("detail").get(0).getAsJsonObject().get("token").getAsString();
        // A 120 by 80 red bitmap gives the JPEG real content. The native graphics mode set on the
        // class lets compress write actual image data.
        Bitmap cover = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.RED);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + UserInfoPreUtil.getInstance().getCurrentDoMain()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=cover");
        try (OutputStream out = c.getOutputStream()) {
            // The multipart body is built by hand: the token field comes first, then the file
            // field. Each is opened by the cover boundary and split from its content by a blank
            // line, and the body ends with the boundary followed by two dashes.
            out.write(("--cover\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + upToken
                    + "\r\n--cover\r\nContent-Disposition: form-data; name=\"file\"; filename=\"cover.jpg\"\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(jpg.toByteArray());
            out.write("\r\n--cover--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // The key the server answers becomes the relative path that startLive receives as
            // picUrl.
            return "files/qiniu/" + JsonParser.parseReader(in).getAsJsonObject().get("key").getAsString();
        }
    }

    /** Runs the main looper with its clock (the bulletin shows 200 ms after its picture came). */
    private static void run(long ms) throws InterruptedException {
        // Each step advances the looper clock by 50 ms and sleeps 10 ms of real time, so
        // background threads can post their results; run(1500) makes 30 steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void bulletinOpensTheHotShowOnce() throws Exception {
        UserVo host = register("13900000271", "公告主播");
        post("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"王五\"}");
        post("live/startLive", host.getToken(), "{\"title\":\"运营推荐\",\"picUrl\":\"" + uploadCover(host.getToken()) + "\"}");
        signIn("13900000272", "观众");

        MainActivity main = openMain(null);
        // Polls at most 200 times 50 ms, ten seconds of looper time, for the popup.
        for (int i = 0; i < 200 && bulletin() == null; i++) {
            run(50);
        }
        Dialog bulletin = bulletin();
        assertTrue(bulletin != null);
        bulletin.findViewById(R.id.bulletin_img).performClick();
        // Tapping the picture must dismiss the popup before the watch screen starts.
        assertFalse(bulletin.isShowing());
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            run(50);
            next = shadowOf(main).getNextStartedActivity();
        }
        // The watch screen is named by its class name as a string, and its fuid extra must be the
        // host's user id.
        assertEquals("lx.travel.live.liveRoom.ui.LiveWatchActivity", next.getComponent().getClassName());
        assertEquals(host.getUserid(), next.getStringExtra("fuid"));

        // shown once: the home tab opened again keeps it away
        closeMain();
        // closeMain has signed the first viewer out, and now a different viewer signs in. The
        // popup must stay away, so whatever records that it was shown outlives the sign-out.
        signIn("13900000273", "观众二");
        openMain(null);
        run(1500);
        assertTrue(bulletin() == null);
    }

    /** With nothing live the banner answer's operation has nothing to show: the home tab opens without a bulletin. */
    @Test
    public void homeOpensWithNothingLive() throws Exception {
        // The live switch is on but no host has started a live, so the banner answer has no show
        // to name.
        new LiveSwitchWrap().saveLiveStats(true);
        signIn("13900000274", "观众");
        MainActivity main = openMain(null);
        run(1500);
        // The screen must not close itself on that answer.
        assertFalse(main.isFinishing());
        assertTrue(bulletin() == null);
    }
}
