/*
 * Holds a single token string, readable through getToken with no setter.
 */
package lx.travel.live.model.update_psw_vo;

public class UpdatePasswordVo {
    private String token;

    public String getToken() {
        return token;
    }

}
