/*
 * Holds the six strings of a WeChat pay order and moves them between components as a Parcelable.
 * The Parcel constructor and writeToParcel handle the fields in one fixed order, from appId to
 * sign. That order must stay identical on both sides, or values end up in the wrong fields.
 */
package lx.travel.live.ui.newMedia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WeChat pay order handed over by the Flutter side; passed on to the pay request as is.
 */
public class WxPayBean implements Parcelable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public WxPayBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected WxPayBean(Parcel in) {
        appId = in.readString();
        partnerId = in.readString();
        prepayId = in.readString();
        nonceStr = in.readString();
        timeStamp = in.readString();
        sign = in.readString();
    }

    /**
     * Android finds this field by its name, CREATOR, to rebuild instances from a Parcel, so it
     * must stay public static final.
     */
    public static final Creator<WxPayBean> CREATOR = new Creator<WxPayBean>() {
        @Override
        public WxPayBean createFromParcel(Parcel in) {
            return new WxPayBean(in);
        }

        @Override
        public WxPayBean[] newArray(int size) {
            return new WxPayBean[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(partnerId);
        dest.writeString(prepayId);
        dest.writeString(nonceStr);
        dest.writeString(timeStamp);
        dest.writeString(sign);
    }
}
