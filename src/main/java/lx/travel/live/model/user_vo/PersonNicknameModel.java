/*
 * Pair of public fields, a nickname text and a user id, both null until assigned.
 */
package lx.travel.live.model.user_vo;

public class PersonNicknameModel {

    /**
     * 昵称
     */
    public String content;

    /**
     * 用户 ID
     */
    public String showid;
}
