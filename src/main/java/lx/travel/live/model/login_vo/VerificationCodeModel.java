/*
 * Code check result holding an int isAvailable flag, an error message and the mobile number.
 */
package lx.travel.live.model.login_vo;

public class VerificationCodeModel {

    public String errMes;

    public int isAvailable;

    public String mobile;
}
