/*
 * Immutable snapshot that a single positioner publishes to its listeners: the motion phase,
 * together with the motion speed in micrometres per second at that moment.
 */
package de.melvelor.register.presetting.impl;

class ProcessingState {
    enum Processing {
        ACTIVE, FINISHED, CANCELLED
    }

    private final Processing processing;

    private final double motionSpeedMicrometerPerSecond;

    ProcessingState(double motionSpeedMicrometerPerSecond, Processing processing) {
        this.motionSpeedMicrometerPerSecond = motionSpeedMicrometerPerSecond;
        this.processing = processing;
    }

    Processing getProcessing() {
        return processing;
    }

    double getMotionSpeedMicrometerPerSecond() {
        return motionSpeedMicrometerPerSecond;
    }
}
