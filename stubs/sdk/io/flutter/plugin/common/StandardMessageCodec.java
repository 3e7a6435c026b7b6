// Stand-in for Flutter's StandardMessageCodec. Without a Dart side nothing is encoded: messages pass
// between the app and the host as Java objects, so the codec only marks the channel's kind.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
