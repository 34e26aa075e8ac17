/*
 * Pairs a group title, an uppercase initial in SelectCityActivity, with the LocationCity entries
 * under it; the list is kept by reference, so later additions show through.
 */
package com.bellatra.asc.aiot.city;

import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.LocationCity;

/**
 * 联系人分组实体类（所有联系人中分组）
 */
public class ContactGroupInfo {

    private String mTitle;
    private List<LocationCity> mList;

    public String getTitle() {
        return mTitle;
    }

    public List<LocationCity> getContactGroupList() {
        return mList;
    }

    public ContactGroupInfo(String title, List<LocationCity> contactInfos) {
        mTitle = title;
        mList = contactInfos;
    }
}
