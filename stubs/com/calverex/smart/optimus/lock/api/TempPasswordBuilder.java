// Stand-in for the cloud SDK's temporary lock password request (not served).
package com.calverex.smart.optimus.lock.api;

public class TempPasswordBuilder {
    String name;
    String password;
    long effectiveTime;
    long invalidTime;

    public TempPasswordBuilder name(String name) {
        this.name = name;
        return this;
    }

    public TempPasswordBuilder password(String password) {
        this.password = password;
        return this;
    }

    public TempPasswordBuilder effectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
        return this;
    }

    public TempPasswordBuilder invalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
        return this;
    }
}
