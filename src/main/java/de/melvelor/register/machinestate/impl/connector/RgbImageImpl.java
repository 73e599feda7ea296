/*
 * An immutable holder for an RGB live image: its gate info, a millimetre range and two tracks.
 * Every field is set once in the constructor and returned unchanged by its getter.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;

final class RgbImageImpl implements RgbFeedbackLiveImage {
    private final GateInfo gateInfo;
    private final double maxMm;
    private final double minMm;
    private final LiveImageTrack track1;
    private final LiveImageTrack track2;

    /**
     * The constructor takes maxMm before minMm, so callers must pass the two bounds in that order;
     * nothing here checks that max is at least min.
     */
    RgbImageImpl(GateInfo gateInfo, double maxMm, double minMm, LiveImageTrack track1, LiveImageTrack track2) {
        this.gateInfo = gateInfo;
        this.maxMm = maxMm;
        this.minMm = minMm;
        this.track1 = track1;
        this.track2 = track2;
    }

    public GateInfo getGateInfo() {
        return gateInfo;
    }

    public double getMaxMm() {
        return maxMm;
    }

    public double getMinMm() {
        return minMm;
    }

    public LiveImageTrack getTrack1() {
        return track1;
    }

    public LiveImageTrack getTrack2() {
        return track2;
    }
}
