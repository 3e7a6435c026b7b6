/*
 * Request pairing a nickname with a type string.
 */
package lx.travel.live.model.request;

public class NickNameRequestModel {
    public String nickName;
    public String type;
}
