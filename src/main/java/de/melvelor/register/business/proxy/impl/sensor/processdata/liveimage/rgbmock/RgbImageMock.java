package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgbmock;

import de.melvelor.register.business.proxy.impl.sensor.api.RgbImage;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;

/**
 * Holds the values given to the constructor and returns them unchanged, without checking them.
 */
final class RgbImageMock implements RgbImage {

    /** 1st color track. */
    private final LiveImageTrack track1;
    /** 2nd color track. */
    private final LiveImageTrack track2;
    /** lower bound of the sensor data range. */
    private final double rangeMinMm;
    /** upper bound of the sensor data range. */
    private final double rangeMaxMm;
    /** additional information related to the data capture position. */
    private final SensorGateInfo sensorGateInfo;
    /**
     * Constructor.
     * @param track1 1st color track.
     * @param track2 2nd color track.
     * @param rangeMinMm lower bound of the sensor data range.
     * @param rangeMaxMm upper bound of the sensor data range.
     * @param sensorGateInfo additional information related to the data capture position.
     */
    RgbImageMock(final LiveImageTrack track1, final LiveImageTrack track2, 
        final double rangeMinMm, final double rangeMaxMm,
        final SensorGateInfo sensorGateInfo) {
        this.track1 = track1;
        // track2 may be null. RgbReaderMock passes null when its second channel is inactive, so
        // callers of getTrack2 must allow for that.
        this.track2 = track2;
        // Minimum and maximum are stored as given, and nothing checks that rangeMinMm is not above
        // rangeMaxMm.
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
