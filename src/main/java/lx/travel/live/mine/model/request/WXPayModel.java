/*
 * Order request body made of public fields; amount is a double, the rest are strings.
 */
package lx.travel.live.mine.model.request;

/**
 * 充值下单请求 (微信、支付宝共用)
 */
public class WXPayModel {
    public String payuserid;
    public String productId;
    public double amount;
    public String diamond;
    public String productName;
    public String orderSubject;
}
