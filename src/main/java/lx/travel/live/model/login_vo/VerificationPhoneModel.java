/*
 * Phone check result holding an int isOccupy flag, an error message and the mobile number.
 */
package lx.travel.live.model.login_vo;

public class VerificationPhoneModel {

    public String errMes;

    public int isOccupy;

    public String mobile;
}
