/*
 * Checks that the live and media switches fetched from the stub backend overwrite the cached ones.
 * It reads the expected values from the backend's catalogue file and seeds the cache with their
 * opposites. It then starts both fetches through LiveSwitchWrap and lets the main thread run
 * before comparing.
 */
package lx.travel.live.switchs;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

import lx.travel.live.ui.main.MainScreenTest;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import lx.travel.live.ui.main.MainTestBase;


/** The feature switches the splash fetches are kept for the screens that read them. */
public class SwitchTest extends MainTestBase {
    @Test
    public void switchesFromTheServerReplaceTheCachedOnes() throws Exception {
        JsonObject switches;
        // The path is relative to the working directory of the test run.
        try (Reader in = new FileReader("stubs/server/stubs/backend/catalogue.json")) {
            switches = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("switches");
        }
        boolean live = switches.get("live").getAsBoolean();
        boolean media = switches.get("livepeixun").getAsBoolean();
        // cached values opposite to the server's
        LiveSwitchWrap wrap = new LiveSwitchWrap();
        // Caching the opposite values means a passing test proves the fetch overwrote them.
        wrap.saveLiveStats(!live);
        PreferencesUtils.putBoolean("enableMedia", !media);

        wrap.getLiveEnableStatus();
        wrap.getMediaEnable();
        // Gives the server's answers 1500 ms to arrive and be stored.
        MainScreenTest.idle(1500);

        assertEquals(live, wrap.getLiveStats());
        // The default is the wrong value, so a missing key also fails the test.
        assertEquals(media, PreferencesUtils.getBoolean("enableMedia", !media));
    }
}
