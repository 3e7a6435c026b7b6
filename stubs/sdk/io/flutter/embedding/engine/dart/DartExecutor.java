// Stand-in for Flutter's DartExecutor. No Dart VM runs here: it is the engine's messenger, holding the
// handlers the app's channels register and the messages the app sends, and the host (a test, the start)
// plays the Dart side through deliverMethodCall, listen and getSentMessages.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, List<Object>> sent = new HashMap<>();
    private DartEntrypoint entrypoint;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** Records the entrypoint; there is no Dart code to run. */
    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        this.entrypoint = entrypoint;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object message) {
        List<Object> messages = sent.get(channel);
        if (messages == null) {
            messages = new ArrayList<>();
            sent.put(channel, messages);
        }
        messages.add(message);
    }

    /**
     * Calls the handler the app set on the method channel named channel, as a call from Dart would;
     * the app answers through result. False when the app has set no handler there.
     */
    public boolean deliverMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) {
            return false;
        }
        ((MethodChannel.MethodCallHandler) handler).onMethodCall(call, result);
        return true;
    }

    /**
     * Subscribes to the event channel named channel, as a Dart listener would; the events the app emits
     * are kept with the channel's sent messages. False when the app has set no stream handler there.
     */
    public boolean listen(final String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                send(channel, event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                send(channel, "error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
            }
        });
        return true;
    }

    /** What the app has sent on channel so far, oldest first. */
    public List<Object> getSentMessages(String channel) {
        List<Object> messages = sent.get(channel);
        return messages == null ? new ArrayList<Object>() : new ArrayList<>(messages);
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
