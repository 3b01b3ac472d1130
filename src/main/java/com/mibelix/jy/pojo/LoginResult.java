/*
 * Login data that Gson fills from JSON and that can pass between Android components as a
 * Parcelable of three strings.
 */
package com.mibelix.jy.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginResult implements Parcelable {
    /**
     * Gson reads and writes this field under the JSON key slug, not uid.
     */
    @SerializedName("slug")
    private String uid;
    private String token;
    private String account_id;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }



    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order uid, token, account_id must match both readFromParcel and the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeString(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.account_id);
    }

    /**
     * Overwrites this existing instance in place, reading the same three strings in the order
     * writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.uid = source.readString();
        this.token = source.readString();
        this.account_id = source.readString();
    }

    public LoginResult() {
    }

    protected LoginResult(Parcel in) {
        this.uid = in.readString();
        this.token = in.readString();
        this.account_id = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<LoginResult> CREATOR = new Parcelable.Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel source) {
            return new LoginResult(source);
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    };
}
