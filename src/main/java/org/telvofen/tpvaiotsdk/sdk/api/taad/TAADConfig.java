/*
 * Holds a unique id, a key and a TV name, and passes them between Android components as a
 * Parcelable.
 */
package org.telvofen.tpvaiotsdk.sdk.api.taad;

import android.os.Parcel;
import android.os.Parcelable;

public class TAADConfig implements Parcelable {
    /**
     * Android looks up this field by the name CREATOR to rebuild instances, which it does through
     * the Parcel constructor.
     */
    public static final Creator<TAADConfig> CREATOR = new Creator<TAADConfig>() {
        @Override
        public TAADConfig createFromParcel(Parcel in) {
            return new TAADConfig(in);
        }

        @Override
        public TAADConfig[] newArray(int size) {
            return new TAADConfig[size];
        }
    };
    private String uniqueId;
    private String key;
    private String tvName;

    public TAADConfig(){
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them. Changing one order
     * without the other swaps the fields.
     */
    protected TAADConfig(Parcel in){
        this.uniqueId = in.readString();
        this.key = in.readString();
        this.tvName = in.readString();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeString(key);
        dest.writeString(tvName);
    }
}
