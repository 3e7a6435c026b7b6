package lx.travel.live.shortvideo.model.response;

public class VideoLoveModel {
}
