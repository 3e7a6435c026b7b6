/*
 * Flat holder of public string fields for a payment order's parameters, plus a separate ali
 * string; no field is checked or given a default.
 */
package lx.travel.live.mine.model.request;

/**
 * 获取订单 的信息(微信 支付宝)
 */

public class PayInfoRequest {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packagevalue;
    public String timestamp;
    public String noncestr;
    public String sign;
    public String outTradNo;

    public String ali;
}
