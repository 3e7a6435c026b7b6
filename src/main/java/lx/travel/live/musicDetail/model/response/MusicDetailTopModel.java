/*
 * Response model for a music-detail header: cover, audio URL, name, singer, duration, type, user
 * count, uploader id plus nested uploader profile, and share URL. It is serializable so it can
 * travel in intents or bundles, and its toString dumps every field for logging.
 */
package lx.travel.live.musicDetail.model.response;

import java.io.Serializable;

import lx.travel.live.model.BaseModel;

public class MusicDetailTopModel extends BaseModel implements Serializable {
    public String id;
    public String mainPicUrl;
    public String musicUrl;
    public String musicName;
    public String musicSinger;
    public long musicTime;
    public int musicType;
    public String userCount;
    public String uploadUserId;
    public UploadUserModel uploadUser;
    public String shareUrl;

    @Override
    public String toString() {
        // Unlike the other string fields, id is printed without quotes, and the nested uploader is
        // printed via its own toString.
        return "MusicDetailTopModel{" +
                "id=" + id +
                ", mainPicUrl='" + mainPicUrl + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", musicName='" + musicName + '\'' +
                ", musicSinger='" + musicSinger + '\'' +
                ", musicTime=" + musicTime +
                ", musicType=" + musicType +
                ", userCount='" + userCount + '\'' +
                ", uploadUserId='" + uploadUserId + '\'' +
                ", uploadUser=" + uploadUser +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
