/*
 * Request model with one public field, discovery, and no accessors.
 */
package lx.travel.live.model.banner;

public class BannerRequestModel {
    public String discovery;
}
