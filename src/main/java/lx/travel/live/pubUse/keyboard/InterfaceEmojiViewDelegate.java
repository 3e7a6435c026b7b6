/*
 * Callbacks taking a chosen emoji's drawable entry name: insert into input, or send.
 */
package lx.travel.live.pubUse.keyboard;

public interface InterfaceEmojiViewDelegate {
    public void inputEmojiToBox(String emojiDes);

    public void sendFashionEmoji(String fashionDes);
}
