/*
 * Callbacks that ActivityManager fires as its tracked activity list starts, resumes or empties.
 */
package com.bellatra.asc.aiot.base;

public interface GlobalListener {

    public void onCreateFirstActivity();

    public void onFirstActivityResume();

    public void onRemoveLastActivity();
}
