// Stand-in for Flutter's NavigationChannel: route requests go to the Dart side as method calls on
// "flutter/navigation", kept by the engine's messenger.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

public class NavigationChannel {
    private final BinaryMessenger messenger;

    public NavigationChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void setInitialRoute(String initialRoute) {
        messenger.send("flutter/navigation", new MethodCall("setInitialRoute", initialRoute));
    }
}
