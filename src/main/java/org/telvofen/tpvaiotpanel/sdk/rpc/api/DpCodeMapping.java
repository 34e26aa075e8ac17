/*
 * Holds a public, mutable static map from one data-point code to another, filled with one pair
 * when the class loads.
 */
package org.telvofen.tpvaiotpanel.sdk.rpc.api;

import java.util.HashMap;
import java.util.Map;

public class DpCodeMapping {

    public static final Map<String, String> mCodeMap = new HashMap<>();

    static {
        addMapping("led_switch", "switch_led");
    }

    private static void addMapping(String sourceDpCode, String tuyaDpCode) {
        mCodeMap.put(sourceDpCode, tuyaDpCode);
    }

}
