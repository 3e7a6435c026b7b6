/*
 * Request with a single int type; an unset type sends 0.
 */
package lx.travel.live.model.request;

public class AddTopicRequestModel {
    public int type;
}
