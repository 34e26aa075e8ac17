// Stand-in for the cloud SDK's MessageListBean (not served): a plain bean.
package com.calverex.smart.sdk.bean.message;

import java.util.*;

public class MessageListBean implements java.io.Serializable {
    private List<MessageBean> datas = new ArrayList<>();
    private int totalCount;

    public List<MessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageBean> datas) {
        this.datas = datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
