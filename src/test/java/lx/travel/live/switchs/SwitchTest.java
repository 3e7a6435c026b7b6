package lx.travel.live.switchs;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.net.ServerSocket;

import lx.travel.live.ui.main.MainScreenTest;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The feature switches the splash fetches (A60) are kept for the screens that read them. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    @Before
    public void startBackend() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer.start(port);
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
    }

    @After
    public void stopBackend() {
        MainScreenTest.closeMain();
        BackendServer.stop();
    }

    @Test
    public void switchesFromTheServerReplaceTheCachedOnes() throws Exception {
        JsonObject switches;
        try (Reader in = new FileReader("stubs/server/stubs/backend/catalogue.json")) {
            switches = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("switches");
        }
        boolean live = switches.get("live").getAsBoolean();
        boolean media = switches.get("livepeixun").getAsBoolean();
        // cached values opposite to the server's
        LiveSwitchWrap wrap = new LiveSwitchWrap();
        wrap.saveLiveStats(!live);
        PreferencesUtils.putBoolean("enableMedia", !media);

        wrap.getLiveEnableStatus();
        wrap.getMediaEnable();
        MainScreenTest.idle(1500);

        assertEquals(live, wrap.getLiveStats());
        assertEquals(media, PreferencesUtils.getBoolean("enableMedia", !media));
    }
}
