package app.runtime.crypto;

import app.analytics.EventRecorder;

/**
 * Holds the event recorder for the uploads, once per process.
 */
public final class UploaderHolder {
    public static UploaderHolder instance;

    public final EventRecorder recorder;

    private UploaderHolder(EventRecorder recorder) {
        this.recorder = recorder;
    }

    public static synchronized UploaderHolder getInstance(EventRecorder recorder) {
        if (instance == null) {
            instance = new UploaderHolder(recorder);
        }
        return instance;
    }
}
