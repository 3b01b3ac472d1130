/*
 * Holds the user and privacy protocol URLs and lets them travel in a Bundle or Intent as a
 * Parcelable.
 */
package com.mibelix.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolUrl implements Parcelable {
    /**
     * The platform calls this to rebuild instances and arrays when the object is read back from a
     * Parcel.
     */
    public static final Creator<ProtocolUrl> CREATOR = new Creator<ProtocolUrl>() {
        @Override
        public ProtocolUrl createFromParcel(Parcel in) {
            return new ProtocolUrl(in);
        }

        @Override
        public ProtocolUrl[] newArray(int size) {
            return new ProtocolUrl[size];
        }
    };

    private String ptl;
    private String pvy;

    public ProtocolUrl(String ptl, String pvy) {
        this.ptl = ptl;
        this.pvy = pvy;
    }

    public String getPtl() {
        return ptl;
    }

    public void setPtl(String ptl) {
        this.ptl = ptl;
    }

    public String getPvy() {
        return pvy;
    }

    public void setPvy(String pvy) {
        this.pvy = pvy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written ptl first, then pvy. The Parcel constructor and readFromParcel
        // read them in that same order, so all three must change together.
        dest.writeString(this.ptl);
        dest.writeString(this.pvy);
    }

    public void readFromParcel(Parcel source) {
        this.ptl = source.readString();
        this.pvy = source.readString();
    }

    public ProtocolUrl() {
    }

    protected ProtocolUrl(Parcel in) {
        this.ptl = in.readString();
        this.pvy = in.readString();
    }
}
