/*
 * Request carrying index and showid as strings rather than numbers.
 */
package lx.travel.live.model.request;

public class DiamondRequestModel {
    public String index;
    public String showid;
}
