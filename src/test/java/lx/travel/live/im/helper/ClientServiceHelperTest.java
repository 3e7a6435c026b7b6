/*
 * Runs the IM client against the IMServer stub on a loopback port. The helper asks for IMService
 * to start, the test performs those starts itself, and the client's state reaches the test as
 * IMMsgEvents posted on EventBus. A second raw socket plays another client, speaking the same
 * frame format through write and read. awaitEvent both waits for events and carries out each
 * requested service start, so every wait is also what lets the connect and the reconnect happen.
 */
package lx.travel.live.im.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lx.travel.live.im.event.IMMsgEvent;
import lx.travel.live.im.model.Params;
import lx.travel.live.im.service.IMService;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.im.IMServer;

@RunWith(RobolectricTestRunner.class)
public class ClientServiceHelperTest {
    /**
     * Filled from whatever thread EventBus posts on, and drained with a timeout by awaitEvent,
     * hence a thread-safe blocking queue.
     */
    private final BlockingQueue<IMMsgEvent> events = new LinkedBlockingQueue<>();
    private final IMServer server = new IMServer();
    private Application app;
    /**
     * Built at the first recorded start and reused for each later one; it stays null if no start
     * came, which tearDown checks.
     */
    private ServiceController<IMService> service;
    private int startId;

    @Subscribe
    public void onEvent(IMMsgEvent event) {
        events.add(event);
    }

    /**
     * The client started through ClientServiceHelper authenticates, heartbeats, sends to
     * and receives from another client, and after the server drops it connects and authenticates again.
     */
    @Test
    public void connectsExchangesMessagesAndReconnects() throws Exception {
        int port = server.start(0);
        BuildConfig.DEBUG = true;
        // Points the domain setting at the stub's port, the one start returned.
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
        EventBus.getDefault().register(this);
        app = RuntimeEnvironment.getApplication();
        ClientServiceHelper helper = ClientServiceHelper.getInstance();
        helper.init(app);
        helper.startConnection(new Params("1001", "live"));
        // auth (7 -> 8) starts the heartbeat; its first reply (3) is reported once
        awaitEvent("im_heartbeat_receive");

        Socket peer = new Socket("127.0.0.1", port);
        peer.setSoTimeout(10000);
        DataOutputStream peerOut = new DataOutputStream(peer.getOutputStream());
        DataInputStream peerIn = new DataInputStream(peer.getInputStream());
        // The peer authenticates with operation 7 and a body of its id and room. It must get
        // operation 8 back before any messages are exchanged.
        write(peerOut, 7, "1002,live");
        assertEquals(8, read(peerIn)[0]);

        // Sent through the helper, the text reaches the peer as operation 5 with its body
        // unchanged.
        helper.sendMsg("hi all");
        Object[] delivered = read(peerIn);
        assertEquals(5, delivered[0]);
        assertEquals("hi all", delivered[1]);

        // Operation 4 from the peer comes back to the helper's side as a received-message event
        // with the same text.
        write(peerOut, 4, "hello");
        assertEquals("hello", awaitEvent("im_message_receive_type").getMsg());
        peer.close();

        server.dropClients();
        awaitEvent("im_dis_connection_type");
        // the reconnect loop starts IMService again; a heartbeat reply on the new connection is reported anew
        awaitEvent("im_heartbeat_receive");
    }

    @After
    public void tearDown() {
        // Unregistering first means events raised during shutdown do not land in this finished
        // test's queue.
        EventBus.getDefault().unregister(this);
        ClientServiceHelper.getInstance().disConnection();
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    /** Waits up to 15 s for an event of the type, running each IMService start as Android would. */
    private IMMsgEvent awaitEvent(String type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Takes the next intent recorded by startService, if there is one. The service is
            // created once, and each start gets a startCommand with a startId counting up from 1.
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                if (service == null) {
                    service = Robolectric.buildService(IMService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
            IMMsgEvent event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null && type.equals(event.getType())) {
                return event;
            }
            // A heartbeat reply may arrive at any point and is skipped. Any other event type fails
            // at once rather than after the 15 s timeout.
            assertTrue("unexpected " + (event == null ? "" : event.getType()), event == null || "im_heartbeat_receive".equals(event.getType()));
        }
        throw new AssertionError("no " + type);
    }

    private static void write(DataOutputStream out, int operation, String body) throws Exception {
        byte[] data = body.getBytes();
        // The layout that read expects: the total length including the 16-byte header, then the
        // header length, a short of 1, the operation and an int of 1, then the body in the
        // platform's default charset.
        out.writeInt(16 + data.length);
        out.writeShort(16);
        out.writeShort(1);
        out.writeInt(operation);
        out.writeInt(1);
        out.write(data);
        out.flush();
    }

    /** Reads one frame: {operation, body}. */
    private static Object[] read(DataInputStream in) throws Exception {
        int length = in.readInt();
        in.readShort();
        in.readShort();
        int operation = in.readInt();
        in.readInt();
        // Both shorts and the last header int are skipped. The body is the length minus 16 bytes,
        // so a frame with no body gives an empty string.
        byte[] data = new byte[length - 16];
        in.readFully(data);
        return new Object[]{operation, new String(data)};
    }
}
