/*
 * Request body carrying the music id for a music-detail list query.
 */
package lx.travel.live.musicDetail.model.request;

public class MusicDetailListRequestModel{

    public int musicId;

}
