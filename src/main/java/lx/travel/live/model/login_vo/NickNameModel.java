/*
 * Nickname check result: an int isAvailable flag, an error message and the nickname.
 */
package lx.travel.live.model.login_vo;

public class NickNameModel {

    public String errMes;

    public int isAvailable;

    public String nickName;
}
