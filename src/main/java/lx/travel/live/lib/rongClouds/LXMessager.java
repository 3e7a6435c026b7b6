package lx.travel.live.lib.rongClouds;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The app's own private-message body, sent under the object name "LX:Messager": a JSON text
 * (ImDeviceVo) that tells another device of this account about a login.
 */
@MessageTag("LX:Messager")
public class LXMessager extends MessageContent {
    private String content;

    public static LXMessager obtain(String content) {
        LXMessager messager = new LXMessager();
        messager.content = content;
        return messager;
    }

    public String getContent() {
        return content;
    }
}
