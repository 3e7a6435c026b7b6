/*
 * Passes RongCloud messages on to registered listeners. One lazily created instance holds an
 * ArrayList of IRongListener, and notifyRongReceive or notifyRongSend calls each listener in
 * registration order.
 */
package lx.travel.live.lib.rongClouds;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RongManager {
    private List<IRongListener> list = new ArrayList<>();

    private RongManager() {

    }

    public static final RongManager getInstance(){
        return LazyHolder.INSTANCE;
    }

    public void addRongListener(IRongListener iRongListener){
        // Listeners equal to one already held are skipped, so each is called once per
        // notification.
        if(!list.contains(iRongListener)) {
            list.add(iRongListener);
        }
    }

    public void removeRongListener(IRongListener iRongListener){
        list.remove(iRongListener);
    }

    /**
     * The list is iterated directly, so a listener must not add or remove listeners from inside
     * onReceive or onSend.
     */
    public void notifyRongReceive(Message message){
        for (IRongListener iRongListener : list) {
            iRongListener.onReceive(message);
        }
    }

    public void notifyRongSend(Message message){
        for (IRongListener iRongListener : list) {
            iRongListener.onSend(message);
        }
    }

    private static class LazyHolder{
        private static final RongManager INSTANCE = new RongManager();
    }
}
