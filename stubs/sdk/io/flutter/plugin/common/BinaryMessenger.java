// Stand-in for Flutter's BinaryMessenger, the pipe between the app's channels and the Dart side. With
// no Dart side here, nothing is encoded: each channel registers its handler under its name, so the
// host can call it, and what the app sends is kept for the host to read (see DartExecutor).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers the handler of the channel named channel; null removes it. */
    void setMessageHandler(String channel, Object handler);

    /** Passes a message from the app towards the Dart side. */
    void send(String channel, Object message);
}
