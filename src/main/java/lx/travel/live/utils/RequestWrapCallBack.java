/*
 * Callback that receives an event id and its payload object.
 */
package lx.travel.live.utils;

public interface RequestWrapCallBack {
    void resolveCallBackEvent(int msgId, Object object);
}
