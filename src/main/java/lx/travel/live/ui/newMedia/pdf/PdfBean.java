/*
 * Carries a PDF's url and title to PdfViewActivity as a Parcelable. Both strings are written and
 * read in the same order, url then title.
 */
package lx.travel.live.ui.newMedia.pdf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A PDF document opened from the Flutter side: its address and title.
 */
public class PdfBean implements Parcelable {
    private String url;
    private String title;

    public PdfBean() {
    }

    /**
     * The order must match writeToParcel; reading them swapped would put the title into url.
     */
    protected PdfBean(Parcel in) {
        url = in.readString();
        title = in.readString();
    }

    public static final Creator<PdfBean> CREATOR = new Creator<PdfBean>() {
        @Override
        public PdfBean createFromParcel(Parcel in) {
            return new PdfBean(in);
        }

        @Override
        public PdfBean[] newArray(int size) {
            return new PdfBean[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
    }
}
