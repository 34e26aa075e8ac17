// Stand-in for the cloud SDK's lock unlock method of a user (not served).
package com.calverex.smart.optimus.lock.api.bean;

public class UnlockRelation {
    public String unlockType;
    public int passwordNumber;
}
