// Stand-in for the cloud SDK's temporary lock password (not served).
package com.calverex.smart.optimus.lock.api.bean;

public class TempPassword {
    public String name;
    public int id;
    public long effectiveTime;
    public long invalidTime;
    public int status;
}
