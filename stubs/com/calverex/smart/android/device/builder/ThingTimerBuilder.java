// Stand-in for the cloud SDK's timer request (not served). actions is JSON: {"dps": {dp id: value},
// "time": "HH:mm"}.
package com.calverex.smart.android.device.builder;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;

/**
 * Timer request filled through the chained Builder; build returns the same object each time, so
 * setter calls after build also change any timer already returned.
 */
public class ThingTimerBuilder {
    public String taskName;
    public String devId;
    public TimerDeviceTypeEnum deviceType;
    public String actions;
    public String loops;
    public String aliasName;
    public int status;
    public boolean appPush;
    public long timerId;

    public static class Builder {
        private final ThingTimerBuilder timer = new ThingTimerBuilder();

        public Builder taskName(String taskName) {
            timer.taskName = taskName;
            return this;
        }

        public Builder devId(String devId) {
            timer.devId = devId;
            return this;
        }

        public Builder deviceType(TimerDeviceTypeEnum deviceType) {
            timer.deviceType = deviceType;
            return this;
        }

        public Builder actions(String actions) {
            timer.actions = actions;
            return this;
        }

        public Builder loops(String loops) {
            timer.loops = loops;
            return this;
        }

        public Builder aliasName(String aliasName) {
            timer.aliasName = aliasName;
            return this;
        }

        public Builder status(int status) {
            timer.status = status;
            return this;
        }

        public Builder appPush(boolean appPush) {
            timer.appPush = appPush;
            return this;
        }

        public Builder timerId(long timerId) {
            timer.timerId = timerId;
            return this;
        }

        public ThingTimerBuilder build() {
            return timer;
        }
    }
}
