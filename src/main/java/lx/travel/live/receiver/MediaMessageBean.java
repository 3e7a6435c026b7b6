/*
 * Holds the messageType, sendDate and count strings that CloudMessageReceiver fills from push
 * extras through Gson, and makes them Parcelable. Field names must match the extras keys for Gson
 * to fill them.
 */
package lx.travel.live.receiver;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaMessageBean  implements  Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator<MediaMessageBean> CREATOR = new Parcelable.Creator<MediaMessageBean>() {
        @Override
        public MediaMessageBean createFromParcel(Parcel in) {
            return new MediaMessageBean(in);
        }

        @Override
        public MediaMessageBean[] newArray(int size) {
            return new MediaMessageBean[size];
        }
    };

    private String messageType;
    private String sendDate;
    private String count;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order messageType, sendDate, count. The Parcel constructor
        // reads them back in this same order, so the two must change together.
        dest.writeString(this.messageType);
        dest.writeString(this.sendDate);
        dest.writeString(this.count);
    }

    public MediaMessageBean() {
    }

    protected MediaMessageBean(Parcel in) {
        this.messageType = in.readString();
        this.sendDate = in.readString();
        this.count = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
