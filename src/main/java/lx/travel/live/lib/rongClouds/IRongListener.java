package lx.travel.live.lib.rongClouds;

import io.rong.imlib.model.Message;

/**
 * Told by RongManager of every RongCloud message received or sent.
 */
public interface IRongListener {
    void onReceive(Message message);

    void onSend(Message message);
}
