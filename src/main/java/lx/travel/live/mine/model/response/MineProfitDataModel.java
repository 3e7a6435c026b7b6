/*
 * Read-only income record: with no setters or constructor, its private fields can only be filled
 * by reflection-based deserialization, and Serializable lets it travel in a Bundle.
 */
package lx.travel.live.mine.model.response;

import java.io.Serializable;

/**
 * One gemstone income record.
 */
public class MineProfitDataModel implements Serializable {
    private long timeMillis;
    /**
     * The balance and amount values are kept as strings, so they must be parsed before any
     * arithmetic.
     */
    private String totalBalance;
    private String nickname;
    private String giftName;
    private String count;
    private String balance;
    private String totalAmount;
    private String amount;

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getCount() {
        return count;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getAmount() {
        return amount;
    }
}
