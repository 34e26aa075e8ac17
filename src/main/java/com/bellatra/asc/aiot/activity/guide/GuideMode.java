/*
 * Serializable holder for one guide: the title, content and check texts that
 * EquipmentGuideActivity shows in its headings, a name, and a list of GuideSecondMode steps whose
 * size decides how many pages and tabs are built. Being Serializable lets it travel as an Intent
 * extra and inside fragment argument Bundles.
 */
package com.bellatra.asc.aiot.activity.guide;

import java.io.Serializable;
import java.util.List;

public class GuideMode  implements Serializable{
    private String titleTv;
    private String contentTv;
    /**
     * The getter returns this same list reference. EquipmentGuideActivity calls size() on it
     * without a null check, so it must be set before the guide is launched.
     */
    private List<GuideSecondMode> guideSecondModeList;
    private String checkTv;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleTv() {
        return titleTv;
    }

    public void setTitleTv(String titleTv) {
        this.titleTv = titleTv;
    }

    public String getContentTv() {
        return contentTv;
    }

    public void setContentTv(String contentTv) {
        this.contentTv = contentTv;
    }

    public List<GuideSecondMode> getGuideSecondModeList() {
        return guideSecondModeList;
    }

    public void setGuideSecondModeList(List<GuideSecondMode> guideSecondModeList) {
        this.guideSecondModeList = guideSecondModeList;
    }

    public String getCheckTv() {
        return checkTv;
    }

    public void setCheckTv(String checkTv) {
        this.checkTv = checkTv;
    }

}
