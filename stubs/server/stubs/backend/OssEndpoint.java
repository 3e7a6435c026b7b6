package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stands in for the Aliyun OSS endpoint that the STS token route hands out. The OSS client
 * (2.9.5) puts an object of an IP endpoint at "//key", a request target that the JDK HttpServer
 * takes for an authority and answers with 404, so PUTs come here, on their own port: the object
 * is stored in BackendServer.files under its key, and the main port serves it back.
 */
class OssEndpoint {
    /** The public address the OSS SDK gives a key put here: the endpoint's host, without its port, then the key. */
    static final String PUBLIC = "http://127.0.0.1/";
    private static ServerSocket socket;
    static int port;

    static synchronized void start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        port = socket.getLocalPort();
        final ServerSocket mine = socket;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mine.isClosed()) {
                    try (Socket client = mine.accept()) {
                        put(client);
                    } catch (IOException | RuntimeException ignored) {
                        // closed, the client went away, or a request this endpoint cannot read
                    }
                }
            }
        }, "oss-endpoint");
        t.setDaemon(true);
        t.start();
    }

    static synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }

    /** One request: "PUT /+key", signed "OSS accessKeyId:signature" with a key the STS route gave. */
    private static void put(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        String[] line = readLine(in).split(" ");
        String auth = "";
        int length = 0;
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            String name = h.substring(0, colon).trim().toLowerCase();
            String value = h.substring(colon + 1).trim();
            if (name.equals("authorization")) {
                auth = value;
            } else if (name.equals("content-length")) {
                length = Integer.parseInt(value);
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        String key = line[1].replaceAll("^/+", "").replaceAll("\\?.*", "");
        int status;
        if (!line[0].equals("PUT")) {
            status = 405;
        } else if (!auth.startsWith("OSS ") || !BackendServer.store.uploadTokens.contains(auth.substring(4).split(":")[0])) {
            status = 403;
        } else {
            BackendServer.files.put(key, body);
            status = 200;
        }
        String reply = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "ETag: \"" + Integer.toHexString(Arrays.hashCode(body)) + "\"\r\n"
                + "x-oss-request-id: " + Long.toHexString(System.nanoTime()) + "\r\n"
                + "Content-Length: 0\r\nConnection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
