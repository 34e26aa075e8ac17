/*
 * Holds one update record as three strings: title, version and date. Each can be replaced through
 * its setter. UpdateInfoDBHelper stores the title in its model column and rebuilds these objects
 * from its rows.
 */
package com.ixdario.TPVfinetune.Device;

public class UpdateInfo {
    private String mTitle;
    private String mVersion;
    private String mDate;

    public UpdateInfo(String title, String version, String date){
        mTitle = title;
        mVersion = version;
        mDate = date;
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setVersion(String version){
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setDate(String date){
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }
}
