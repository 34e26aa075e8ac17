package org.telvofen.tpvaiotsdk.sdk.api.data.rule;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a timer rule.
 */
public class TimerRule extends Rule {

    /**
     * Unlike the other rules, this expression holds a single map rather than a triple.
     */
    private TimerRule(String timeZoneId, String loops, String time, String date) {
        expr.clear();

        Map<String, String> timeMap = new HashMap<>();
        // timeZoneId is left out when it is null or empty, so the no-timezone factory produces no
        // such key.
        if (!TextUtils.isEmpty(timeZoneId)) {
            timeMap.put("timeZoneId", timeZoneId);
        }
        // loops, time and date are always put, even when they are null.
        timeMap.put("loops", loops);
        timeMap.put("time", time);
        timeMap.put("date", date);
        expr.add(timeMap);
    }

    /**
     * Get a timer rule.
     * @param timeZoneId Timezone ID
     * @param loops The repeat mode of time tasks
     * @param time Time
     * @param date Date
     * @return Timer rule
     */
    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        return new TimerRule(timeZoneId, loops, time, date);
    }

    /**
     * Get a timer rule without a timezone specified.
     * @param loops The repeat mode of time tasks
     * @param time Time
     * @param date Date
     * @return Timer rule
     */
    public static TimerRule newInstance(String loops, String time, String date) {
        return new TimerRule(null, loops, time, date);
    }

}
