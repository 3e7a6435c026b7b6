/*
 * Request selecting videos by list type and video id, both strings.
 */
package lx.travel.live.model.request;

public class MainVideoRequestModel {

    public String listType;

    public String videoId;

}
