/*
 * Public-field holder for an account application result: a code, a hostid and a message.
 */
package lx.travel.live.model.login_vo;

public class AccountApplyModel {

    public String code;

    public String hostid;

    public String message;
}
