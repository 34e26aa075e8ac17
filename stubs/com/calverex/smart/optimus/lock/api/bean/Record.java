// Stand-in for the cloud SDK's lock history page (not served).
package com.calverex.smart.optimus.lock.api.bean;

import java.util.List;
import java.util.Map;

public class Record {
    public List<DataBean> datas;

    public static class DataBean {
        public String avatarUrl;
        public Map<String, Object> dpCodeMap;
        public long createTime;
    }
}
