/*
 * Immutable holder that RgbReaderMock.readLiveImage returns. It hands back the two tracks, the
 * millimetre range and the gate info exactly as it received them.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock;

import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;

final class RgbImageMock implements RgbImage {

    private final LiveImageTrack track1;

    /**
     * Null when the reader was built with the second channel inactive, so callers must check it.
     */
    private final LiveImageTrack track2;

    /**
     * The same range that the colour channels were built over, so getValue accepts exactly
     * positions from getMinMm to getMaxMm.
     */
    private final double rangeMinMm;

    private final double rangeMaxMm;

    private final SensorGateInfo sensorGateInfo;

    RgbImageMock(LiveImageTrack track1, LiveImageTrack track2, double rangeMinMm, double rangeMaxMm, SensorGateInfo sensorGateInfo) {
        this.track1 = track1;
        this.track2 = track2;
        this.rangeMaxMm = rangeMaxMm;
        this.rangeMinMm = rangeMinMm;
        this.sensorGateInfo = sensorGateInfo;
    }

    @Override
    public LiveImageTrack getTrack1() {
        return track1;
    }

    @Override
    public LiveImageTrack getTrack2() {
        return track2;
    }

    @Override
    public double getMaxMm() {
        return rangeMaxMm;
    }

    @Override
    public double getMinMm() {
        return rangeMinMm;
    }

    @Override
    public SensorGateInfo getGateInfo() {
        return sensorGateInfo;
    }

}
