/*
 * Account figures kept as strings; getters exist only for star and nums.
 */
package lx.travel.live.model.user_account;

public class UserAccountVo {
    private String todaynums;//今日收益
    private String nums;//总收益
    private String star;//累积时长

    public String getStar() {
        return star;
    }

    public String getNums() {
        return nums;
    }
}
