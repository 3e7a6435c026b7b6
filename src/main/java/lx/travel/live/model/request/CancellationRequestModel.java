/*
 * Request holding a code and a type, both strings left null until assigned.
 */
package lx.travel.live.model.request;

public class CancellationRequestModel {

    public String code;

    public String type;
}
