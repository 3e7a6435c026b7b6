/*
 * One deposit record with createtime, nums, type, money and audit. All are kept as strings with
 * getters only and no conversion to numbers or dates.
 */
package lx.travel.live.model.deposit;

public class DepositVo {
    private String createtime;
    private String nums;
    private String type;
    private String money;
    private String audit;

    public String getCreatetime() {
        return createtime;
    }

    public String getNums() {
        return nums;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getAudit() {
        return audit;
    }
}
