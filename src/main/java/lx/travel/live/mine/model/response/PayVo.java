/*
 * Serializable order and membership details, mostly strings with read-only getters; limit is the
 * only field with a setter. nums starts as "0", so it is non-null even when unset, while the other
 * strings stay null.
 */
package lx.travel.live.mine.model.response;

import java.io.Serializable;

public class PayVo implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -1045180530565328823L;

    private String orderid;//订单编号
    private String ordertime;//订单时间
    private String nums = "0";//购买数量
    private String sign;//验证
    /**
     * paytype and ordertime have no getters; they show up only in toString.
     */
    private String paytype;//支付方式
    private String openservice;//vip开通服务
    private String expression;//vip开通服务
    private String account;//vip开通金额
    private String level;//vip开通等级
    private String mix;//米星币
    private String expiration;//到期时间
    private String vip;//是否vip
    /**
     * A primitive, so an unset limit reads as 0.
     */
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getVip() {
        return vip;
    }

    public String getMix() {
        return mix;
    }

    public String getLevel() {
        return level;
    }

    public String getNums() {
        return nums;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getExpression() {
        return expression;
    }

    public String getAccount() {
        return account;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getSign() {
        return sign;
    }

    public String getOpenservice() {
        return openservice;
    }

    @Override
    public String toString() {
        // Covers only orderid, ordertime, sign, paytype, openservice and account; nums, vip,
        // level, mix, expiration, expression and limit are left out.
        return "PayVo [orderid=" + orderid + ", ordertime=" + ordertime + ", sign=" + sign + ", paytype=" + paytype + ", openservice=" + openservice + ", account=" + account + "]";
    }
}
