// Stand-in for the cloud SDK's page of share contacts (not served): a plain bean.
package com.calverex.smart.device.share.bean;

import java.util.List;

public class ShareDevicesContactListResultBean {
    public static class Contact {
        private String uid;
        private String nickName;
        private String account;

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

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    private int totalCount;
    private List<Contact> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Contact> getList() {
        return list;
    }

    public void setList(List<Contact> list) {
        this.list = list;
    }
}
