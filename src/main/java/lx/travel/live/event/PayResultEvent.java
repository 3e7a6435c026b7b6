/*
 * Has only the public int type, which is 0 unless assigned directly.
 */
package lx.travel.live.event;

/**
 *支付结果
 */
public class PayResultEvent {
    public int type;

}
