// Stand-in for the cloud SDK's timer task (not served): the timers filed under one task name.
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;

public class TimerTask {
    private final ArrayList<Timer> timerList = new ArrayList<>();

    public ArrayList<Timer> getTimerList() {
        return timerList;
    }
}
