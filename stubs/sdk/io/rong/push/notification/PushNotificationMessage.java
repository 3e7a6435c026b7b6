// Stands in for RongCloud Push's PushNotificationMessage: a pushed notification.
package io.rong.push.notification;

public class PushNotificationMessage {
}
