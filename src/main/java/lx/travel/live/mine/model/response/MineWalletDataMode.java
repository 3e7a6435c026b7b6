/*
 * Read-only wallet record, Serializable so it can be passed in a Bundle. Its private fields have
 * no setters, so only reflection-based deserialization fills them. incomeType and consumeType are
 * int codes that are not interpreted here.
 */
package lx.travel.live.mine.model.response;

import java.io.Serializable;

/**
 * One wallet record (income, spending or recharge).
 */
public class MineWalletDataMode implements Serializable {
    private int incomeType;
    private String giftName;
    private String count;
    private long timeMillis;
    private String balance;
    private int consumeType;
    private String showUserNickname;
    /**
     * rmb is the only money value held as a number; amount and balance stay strings and must be
     * parsed before use.
     */
    private double rmb;
    private String amount;
    private String order;
    private String channel;

    public int getIncomeType() {
        return incomeType;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getCount() {
        return count;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getBalance() {
        return balance;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public String getShowUserNickname() {
        return showUserNickname;
    }

    public double getRmb() {
        return rmb;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrder() {
        return order;
    }

    public String getChannel() {
        return channel;
    }
}
