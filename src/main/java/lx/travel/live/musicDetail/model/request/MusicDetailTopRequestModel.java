/*
 * Request body carrying the long id for a music-detail top query.
 */
package lx.travel.live.musicDetail.model.request;

public class MusicDetailTopRequestModel{

    public long id;

}
