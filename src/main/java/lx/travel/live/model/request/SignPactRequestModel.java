/*
 * Request of two int fields, status and type, both defaulting to 0.
 */
package lx.travel.live.model.request;

public class SignPactRequestModel {
    public int status;
    public int type;
}
