/*
 * Order-status response with a boolean status and an int uniosAmount, both public and also behind
 * accessors; unset values read as false and 0.
 */
package lx.travel.live.mine.model.response;

public class QueryOrderStatusModel {
    public boolean status;
    public int uniosAmount;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getUniosAmount() {
        return uniosAmount;
    }

    public void setUniosAmount(int uniosAmount) {
        this.uniosAmount = uniosAmount;
    }
}
