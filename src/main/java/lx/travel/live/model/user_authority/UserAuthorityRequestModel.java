/*
 * Request model with one boxed Integer, which stays null until a caller sets it.
 */
package lx.travel.live.model.user_authority;

public class UserAuthorityRequestModel {

    /**
     *  用户权限类型
     */
    public Integer preShowid;

}
