/*
 * Mutable flags and the last reported speed, shared by a SinglePositioner's call, its motion
 * listener and cancel. These lock on this object and use it for wait and notifyAll.
 */
package de.melvelor.register.presetting.impl;

/**
 * Concurrent access is synchronized on object itself, see methods of class
 * SinglePositioner
 */
class SinglePositionerState {
    boolean isCancelRequested;
    boolean isProcessingMotorCommand;
    boolean isProcessingStarted;
    boolean isProcessingFinished;

    double currentMotionSpeedMicrometerPerSecond;

    /**
     * Resets every field, including the cancel flag, so a cancel issued before call starts is
     * discarded.
     */
    void init() {
        this.isProcessingFinished = false;
        this.isProcessingStarted = false;
        this.isProcessingMotorCommand = false;
        this.isCancelRequested = false;
        this.currentMotionSpeedMicrometerPerSecond = 0.d;
    }

    @Override
    public String toString() {
        return "[SinglePositioner.State(" + "isCancelRequested=" + isCancelRequested + ", isProcessingMotorCommand="
                + isProcessingMotorCommand + ", isProcessingStarted=" + isProcessingStarted + ", isProcessingFinished="
                + isProcessingFinished + ")]";
    }
}
