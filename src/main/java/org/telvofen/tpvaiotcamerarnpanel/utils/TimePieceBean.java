package org.telvofen.tpvaiotcamerarnpanel.utils;

/**
 * One recorded span on the camera's SD card, in epoch seconds, and the second playback is at.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    /** Whether the second lies within the span, both ends included. */
    public boolean contains(int seconds) {
        return seconds >= startTime && seconds <= endTime;
    }
}
