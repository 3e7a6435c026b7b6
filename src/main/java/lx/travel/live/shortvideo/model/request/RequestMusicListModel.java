/*
 * Request body for music list queries: the presenter sets classId for category lists and musicName
 * for searches, and leaves the other null.
 */
package lx.travel.live.shortvideo.model.request;

public class RequestMusicListModel {

    private String classId;
    private String musicName;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}
