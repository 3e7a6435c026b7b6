package lx.travel.live.shortvideo.model.response;

/**
 * Answer to a music favourite change; the picker reads no field of it.
 */
public class MusicLoveResultModel {
}
