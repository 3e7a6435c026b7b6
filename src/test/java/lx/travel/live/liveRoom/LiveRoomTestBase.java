package lx.travel.live.liveRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-room tests' common frame: a fresh LiveRoomFixture (backend, signed-in user) around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveRoomTestBase {
    protected LiveRoomFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new LiveRoomFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }
}
