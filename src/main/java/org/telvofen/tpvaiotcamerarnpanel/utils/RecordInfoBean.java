package org.telvofen.tpvaiotcamerarnpanel.utils;

import java.util.List;

/**
 * The recorded spans of one day, as the camera's SD-card query returns them.
 */
public class RecordInfoBean {
    private int count;
    private List<TimePieceBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TimePieceBean> getItems() {
        return items;
    }

    public void setItems(List<TimePieceBean> items) {
        this.items = items;
    }
}
