/*
 * Posts an HTTP entity through one shared OkHttp client and reports each stage to a
 * ResponseHandlerInterface on the main thread. post first queues the start message, then builds
 * the request and enqueues it. Every outcome, including a request that cannot be built, goes
 * through deliver, which queues success or failure followed by finish in a single runnable.
 * Because all messages go to the same main-thread queue, start is handled before the result.
 * setTimeout swaps the client, which affects only calls made afterwards.
 */
package lx.travel.live.utils.network.requestwrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lx.travel.live.utils.network.http.ResponseHandlerInterface;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

/**
 * Shared asynchronous HTTP client of the legacy stack: posts an entity and reports to the
 * handler on the main thread.
 */
public class RequestClientFactory {

    private static RequestClientFactory instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();
    /**
     * Stays 0 until setTimeout is first called; until then the client keeps OkHttp's own default
     * timeouts.
     */
    private int timeout;

    public static synchronized RequestClientFactory getInstance() {
        if (instance == null) {
            instance = new RequestClientFactory();
        }
        return instance;
    }

    /** Connect, read and write timeout in milliseconds. */
    public void setTimeout(int timeout) {
        // Rebuilds the client only when the value changes, so setTimeout(0) on a fresh instance
        // leaves the defaults in place.
        if (this.timeout != timeout) {
            this.timeout = timeout;
            client = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    public void post(Context context, String url, HttpEntity entity, String contentType, final ResponseHandlerInterface responseHandler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseHandler.sendStartMessage();
            }
        });
        final Request request;
        try {
            // Reading the entity into a byte array can fail here, and so can a malformed url.
            // Either failure is reported with status 0 and no headers or body, after the start
            // message.
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse(contentType), EntityUtils.toByteArray(entity)))
                    .build();
        } catch (final Exception e) {
            deliver(responseHandler, 0, null, null, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(responseHandler, 0, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    byte[] body = response.body().bytes();
                    Header[] headers = new Header[response.headers().size()];
                    for (int i = 0; i < headers.length; i++) {
                        headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
                    }
                    // An HTTP error still carries its status, headers and body, together with an
                    // IOException naming the code, e.g. HTTP 500.
                    Throwable error = response.isSuccessful() ? null : new IOException("HTTP " + response.code());
                    deliver(responseHandler, response.code(), headers, body, error);
                } catch (IOException e) {
                    // If reading the body fails, the status is kept but the headers and body are
                    // dropped.
                    deliver(responseHandler, response.code(), null, null, e);
                } finally {
                    // Closing in finally frees the connection on every path; the body bytes were
                    // already copied.
                    response.close();
                }
            }
        });
    }

    /** Reports success when error is null, otherwise failure; then finish. */
    private void deliver(final ResponseHandlerInterface handler, final int status, final Header[] headers,
                         final byte[] body, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.sendSuccessMessage(status, headers, body);
                } else {
                    handler.sendFailureMessage(status, headers, body, error);
                }
                handler.sendFinishMessage();
            }
        });
    }
}
