/*
 * Stand-in for the cloud SDK's activator UI kit (not served): its Kotlin file facade of global
 * helpers, here only getString, which reads the app's own string resources.
 */
package com.calverex.smart.activator.ui.kit.utils;

import com.blankj.utilcode.util.Utils;

public final class GlobalKt {
    private GlobalKt() {
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
