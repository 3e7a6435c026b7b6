/*
 * Callbacks a host implements for keyboard changes, taps and outgoing messages.
 */
package lx.travel.live.pubUse.keyboard;

public interface CommonInputBarDelegate {
    void softInputOpen();
    void softInputClose();
    void onSingleTap();
    void sendMessage(String msg, String type);
    void sendFashionMessage(String fashionId);
}
