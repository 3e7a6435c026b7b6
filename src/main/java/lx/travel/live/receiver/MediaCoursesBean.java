package lx.travel.live.receiver;

/**
 * A course notice kept for the Flutter side in the "flutter.coursesList" preference.
 */
public class MediaCoursesBean {
    private String title;
    private String sendDate;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
}
