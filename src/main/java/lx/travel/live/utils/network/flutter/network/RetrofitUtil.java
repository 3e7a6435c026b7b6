/*
 * Builds Retrofit services over two OkHttp clients, wraps their Observables so work runs on the io
 * scheduler and results arrive on the main thread, and streams file downloads with progress. The
 * second client keeps the first one's timeouts and also copies a stored authorization string into
 * each request it sends. Each createService call builds a new Retrofit that tries plain String
 * replies first and Gson for every other type. downFile enqueues one OkHttp call and, on OkHttp's
 * callback thread, hands the listener a body wrapped so each read reports progress, closing it
 * once the listener returns.
 */
package lx.travel.live.utils.network.flutter.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.network.flutter.converter.StringResponseBodyConverter;
import lx.travel.live.utils.network.flutter.util.ProgressListener;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the app's backend and of the second ("Flutter") backend, and file
 * downloads with progress.
 */
public class RetrofitUtil {

    /**
     * Allows 15 s to connect and 30 s per read or write. newBuilder below keeps these settings and
     * shares this client's connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /** The second backend knows the user by the token its own login returned. */
    private static final OkHttpClient flutterClient = client.newBuilder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Read on every request, so a token the Flutter side saves or clears applies
                    // to the next call without rebuilding the client.
                    String authorization = PreferencesUtils.getFlutterString("flutter.authorization");
                    Request request = chain.request();
                    // With no token stored, the request goes out unchanged rather than with an
                    // empty Authorization header.
                    if (!TextUtils.isEmpty(authorization)) {
                        request = request.newBuilder().header("Authorization", authorization).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /** Plain-text replies; everything else is JSON. */
    private static final Converter.Factory stringConverterFactory = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null passes the type on to the next factory. This factory is added before
            // Gson, which would otherwise take String replies too.
            return type == String.class ? new StringResponseBodyConverter() : null;
        }
    };

    /** A service of the app's backend, at RequestClient.getBaseUrl(). */
    public static <S> S createService(Class<S> serviceClass) {
        return create(RequestClient.getBaseUrl(), client, serviceClass);
    }

    /** A service of the second backend at baseUrl; debug builds use the domain setting instead. */
    public static <S> S createService(String baseUrl, Class<S> serviceClass) {
        // In debug builds the given baseUrl is ignored and the app's base URL is used instead,
        // still through flutterClient and its Authorization header.
        if (BuildConfig.DEBUG) {
            baseUrl = RequestClient.getBaseUrl();
        }
        return create(baseUrl, flutterClient, serviceClass);
    }

    private static <S> S create(String baseUrl, OkHttpClient httpClient, Class<S> serviceClass) {
        // Retrofit asks converter factories in the order they were added, so String replies stay
        // plain text and all other types go to Gson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(stringConverterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /** Delivers on the main thread. */
    private static final Scheduler mainThread = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // Every command goes to the main looper's queue, so emissions run in order after any
            // work already queued there.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    /** Runs the call on the io scheduler and delivers on the main thread. */
    public static <T> Observable<T> hull(Observable<T> observable) {
        // subscribeOn puts the subscription, and with it the network call, on an io thread;
        // observeOn moves each emission, error and completion to the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(mainThread);
    }

    /**
     * Downloads url in the background; debug builds fetch its path from the domain setting
     * instead, as createService does. The listener gets the body in onDownFinish and progress
     * while it reads it; onDownFail when no reply or an HTTP error comes.
     */
    public static void downFile(String url, final ProgressListener listener) {
        Request request;
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed url, and so does a
            // malformed base URL in debug builds. Either case ends in onDownFail without sending a
            // request.
            HttpUrl fileUrl = HttpUrl.get(url);
            if (BuildConfig.DEBUG) {
                HttpUrl base = HttpUrl.get(RequestClient.getBaseUrl());
                // Only scheme, host and port are replaced; path and query stay as they are. For
                // example, a file at /files/a.zip on any host becomes /files/a.zip on the base
                // URL's host and port.
                fileUrl = fileUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            }
            request = new Request.Builder().url(fileUrl).build();
        } catch (IllegalArgumentException e) {
            listener.onDownFail();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is closed here, since its body is never handed to the listener.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownFail();
                    return;
                }
                // The wrapper counts bytes only as the listener reads them, so progress tracks the
                // listener's own reads of the body.
                ProgressResponseBody body = new ProgressResponseBody(response.body(), listener);
                try {
                    listener.onDownFinish(body);
                } finally {
                    // Closing the wrapper closes the buffered source, and through it the network
                    // body, which releases the connection even if onDownFinish throws. The
                    // listener must therefore finish reading before it returns.
                    body.close();
                }
            }
        });
    }

    /** Reports the bytes read to the listener. */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressResponseBody(final ResponseBody body, final ProgressListener listener) {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // At end of stream read returns -1, which adds nothing, and that last report
                    // carries done as true. contentLength is -1 when the server sends no length.
                    read += n == -1 ? 0 : n;
                    listener.onProgress(read, body.contentLength(), n == -1);
                    return n;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
