/*
 * Carries the user's cloud region code and moves it across Android parcels as a single string.
 * CREATOR reads back exactly what writeToParcel writes.
 */
package org.telvofen.tpvaiotsdk.sdk.api.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cloud region that serves a user. It is written into the user's parcel inline.
 */
public class Domain implements Parcelable {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Always returns a Domain and never null; a null source gives one whose region code is null.
     */
    public static Domain buildFrom(com.calverex.smart.android.user.bean.Domain from) {
        Domain domain = new Domain();
        if (from != null) {
            domain.regionCode = from.getRegionCode();
        }
        return domain;
    }

    public static final Creator<Domain> CREATOR = new Creator<Domain>() {
        @Override
        public Domain createFromParcel(Parcel in) {
            Domain domain = new Domain();
            // Must read the same single string that writeToParcel writes. Adding a field means
            // changing both methods in the same order.
            domain.regionCode = in.readString();
            return domain;
        }

        @Override
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds only a string and no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionCode);
    }

    @Override
    public String toString() {
        return "Domain{regionCode=" + regionCode + "}";
    }
}
