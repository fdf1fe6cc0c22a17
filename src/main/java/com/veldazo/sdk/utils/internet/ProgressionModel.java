package com.veldazo.sdk.utils.internet;

/**
 * One sample of a speed test. Java, so callers reach the speed both as downloadSpeed and as
 * getDownloadSpeed().
 */
public class ProgressionModel {

    /** Bits per second received so far in the current run. */
    private float downloadSpeed;

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}
