package com.bellatra.asc.aiot;

import com.bellatra.asc.aiot.utils.log.CrashHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under test the app's crash handler is not installed: it would end the whole test run (it kills the
 * process) for an exception that a test's leftover background thread throws after the test.
 */
@Implements(CrashHandler.class)
public class ShadowCrashHandler {

    @Implementation
    protected void init() {
    }
}
