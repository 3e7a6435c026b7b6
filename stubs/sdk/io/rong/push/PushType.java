// Stands in for RongCloud Push's PushType: the channel a notification came through.
package io.rong.push;

public enum PushType {
    RONG
}
