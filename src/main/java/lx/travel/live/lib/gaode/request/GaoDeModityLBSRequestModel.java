/*
 * Request body carrying a location as one "lat,lng" string.
 */
package lx.travel.live.lib.gaode.request;

public class GaoDeModityLBSRequestModel {
    public String lbs;
}
