// Stand-in for the cloud SDK's lock user (not served).
package com.calverex.smart.optimus.lock.api.bean;

import java.util.List;

public class WifiLockUser {
    public String userId;
    public String userName;
    public String contact;
    public String avatarUrl;
    public int userType;
    public List<UnlockRelation> unlockRelations;
}
