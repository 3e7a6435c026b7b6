// Stand-in for Flutter's StandardMethodCodec. Without a Dart side nothing is encoded: calls and events
// pass between the app and the host as Java objects, so the codec only marks the channel's kind.
package io.flutter.plugin.common;

public class StandardMethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
