// Stand-in for Flutter's BasicMessageChannel: messages the app sends are kept by the messenger, and the
// app's handler for incoming messages is registered there under the channel's name.
package io.flutter.plugin.common;

import android.os.Handler;
import android.os.Looper;

public class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, StandardMessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler);
    }

    /** Sends message to the Dart side; no Dart handler answers it here, so the reply gets null. */
    public void send(T message, final Reply<T> callback) {
        messenger.send(name, message);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.reply(null);
                }
            });
        }
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
