/*
 * Serializable so that Fullscreen can receive it as an intent extra. The constructor fixes the
 * header date, path and video flag. Position and selection can change and are set by the adapter
 * and its callers.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album.modals;

import java.io.Serializable;

/**
 * One album entry: a day header (headerDate set, no path) or a saved snapshot or video.
 */
public class Img implements Serializable {
    private final String headerDate;
    private final String contentUrl;
    private final boolean video;
    private int position;
    /**
     * The adapter and any list holding the same object share this flag.
     */
    private boolean selected;

    public Img(String headerDate, String contentUrl, boolean video) {
        this.headerDate = headerDate;
        this.contentUrl = contentUrl;
        this.video = video;
    }

    public String getHeaderDate() {
        return headerDate;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public boolean isHeader() {
        // Media items also carry their day in headerDate, so only a null path marks a header.
        return contentUrl == null;
    }

    public boolean isVideo() {
        return video;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
