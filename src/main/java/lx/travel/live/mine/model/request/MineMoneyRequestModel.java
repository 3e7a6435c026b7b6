/*
 * Request body wrapping one serverParameter string, reachable both as a public field and through
 * its getter and setter.
 */
package lx.travel.live.mine.model.request;

public class MineMoneyRequestModel {
    public String serverParameter;

    public String getServerParameter() {
        return serverParameter;
    }

    public void setServerParameter(String serverParameter) {
        this.serverParameter = serverParameter;
    }
}
