// Stand-in for the cloud SDK's page of a device's shared users (not served): a plain bean.
package com.calverex.smart.device.share.bean;

import java.util.List;

public class SharedUserInfoListBean {
    public static class SharedUser {
        private long relationId;
        private String uid;
        private String nickName;
        private int shareMode;
        private long endTime;

        public long getRelationId() {
            return relationId;
        }

        public void setRelationId(long relationId) {
            this.relationId = relationId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getShareMode() {
            return shareMode;
        }

        public void setShareMode(int shareMode) {
            this.shareMode = shareMode;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    private int totalCount;
    private List<SharedUser> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SharedUser> getList() {
        return list;
    }

    public void setList(List<SharedUser> list) {
        this.list = list;
    }
}
