package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics tracker, which is not served. It is a service, so nothing is sent:
 * a session only counts what would have been dispatched, and a dispatch empties that count.
 */
public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private String accountId;
    private int pendingHits;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
        pendingHits = 0;
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        if (accountId != null) {
            pendingHits++;
        }
    }

    public synchronized boolean setCustomVar(int index, String name, String value, int scope) {
        return accountId != null && index >= 1 && index <= 5;
    }

    public synchronized void trackPageView(String page) {
        if (accountId != null) {
            pendingHits++;
        }
    }

    public synchronized boolean dispatch() {
        boolean had = pendingHits > 0;
        pendingHits = 0;
        return had;
    }

    public synchronized void stopSession() {
        accountId = null;
        pendingHits = 0;
    }
}
