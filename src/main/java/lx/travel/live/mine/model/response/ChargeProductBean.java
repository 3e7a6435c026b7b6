package lx.travel.live.mine.model.response;

/**
 * 充值商品: money the price in yuan, balance the diamonds it buys
 */
public class ChargeProductBean {
    public String id;
    public double money;
    public int balance;
}
