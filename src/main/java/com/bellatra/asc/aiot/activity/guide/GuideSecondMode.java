/*
 * Serializable holder for one guide step: an int image value plus title, content and check texts.
 * It is stored in a GuideMode list and travels with it through Intents and Bundles.
 */
package com.bellatra.asc.aiot.activity.guide;

import java.io.Serializable;

public class GuideSecondMode implements Serializable {
    /**
     * An int, unlike the other fields, so it reads 0 if it is never set.
     */
    private int imageView;
    private String titleTwoTv;
    private String contentTwoTv;
    private String checkText;



    public String getTitleTwoTv() {
        return titleTwoTv;
    }

    public void setTitleTwoTv(String titleTwoTv) {
        this.titleTwoTv = titleTwoTv;
    }

    public String getContentTwoTv() {
        return contentTwoTv;
    }

    public void setContentTwoTv(String contentTwoTv) {
        this.contentTwoTv = contentTwoTv;
    }

    public int getImageView() {
        return imageView;
    }

    public void setImageView(int imageView) {
        this.imageView = imageView;
    }

    public String getCheckText() {
        return checkText;
    }

    public void setCheckText(String checkText) {
        this.checkText = checkText;
    }
}
