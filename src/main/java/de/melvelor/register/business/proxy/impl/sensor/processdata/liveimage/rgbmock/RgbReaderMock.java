/*
 * Produces synthetic live images without sensor hardware. Each read builds three colour channels
 * per track from fixed byte patterns spread over the format range stored by parametrize. The
 * second track exists only when the constructor flag is set; otherwise it is null in the returned
 * image. parametrize must run before readLiveImage, because formatMm is null until then.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgbmock;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorImage;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageReader;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.LiveImageTrackImpl;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;

import java.util.Arrays;

public class RgbReaderMock implements LiveImageReader {

    /**
     * Used as the bounds of every track's RangeImpl.
     */
    private static final int scopeRangeMax = 257;
    private static final int scopeRangeMin = 2;

    private final boolean isSecondChannelActive;
    /**
     * Assigned by parametrize; its lower and upper limits become the mm range of every channel.
     */
    private DoubleRange formatMm;

    public RgbReaderMock(final boolean isSecondChannelActive) {
        this.isSecondChannelActive = isSecondChannelActive;
    }
    
    @Override
    public void parametrize(final DoubleRange newFormatMm, final SensorMeasuringMethod measuringMethod) {
        formatMm = newFormatMm;
    }
    /**
     * Does nothing, because readLiveImage builds its whole image within the call.
     */
    @Override
    public void cancel() throws SensorException {
    }
    /**
     * Creates a byte array with changing y values.
     * @param numberOfPoints number of points to generate.
     * @param theStartValue the value of the first elements
     * @return byte array with changing y values.
     */
    private byte[] createChannelData(final int numberOfPoints, final byte theStartValue) {
        // numberOfPoints must be at least 110, or the fills that reach index 109 throw.
        final byte[] bytes = new byte[numberOfPoints];
        
        Arrays.fill(bytes, theStartValue);
        // Creates two dips: indices 20 to 49 lie 20 below the start value and indices 80 to 109
        // lie 40 below it. For the red start value 40 this gives 20 and 0.
        Arrays.fill(bytes, 20, 50, (byte) (theStartValue - 20));
        Arrays.fill(bytes, 80, 110, (byte) (theStartValue - 40));
        return bytes;
    }
    
    /**
     * create SensorGateInfo.
     * @return SensorGateInfo
     */
    private SensorGateInfo createSensorGateInfo() {
        // Returns fixed values: 5 for the gate size Y and 50 for the zero-to-first-mark Y
        // distance.
        return new SensorGateInfo() {
            
            @Override
            public double getGateSizeYMm() {
                return 5;
            }
            
            @Override
            public double getZeroToFirstMarkYMm() {
                return 50;
            }
        };
    }
    
    /**
     * Per-channel start values: across the pattern, green yields 50, 30 and 10, and blue yields
     * 60, 40 and 20.
     */
    private static byte startValueR = 40;
    private static byte startValueG = 50;
    private static byte startValueB = 60;
    @Override
    public SensorImage readLiveImage() throws SensorException {
        // With 8000 points over a format of 0 to 400 mm, neighbouring points lie about 0.05 mm
        // apart (400 / 7999).
        final int numberOfPoints = 8000;
        final double rangeMinMm = formatMm.getLowerLimit();
        final double rangeMaxMm = formatMm.getUpperLimit();
        final ColorChannel[] track1ColorChannels = new ColorChannel[]{
             new ColorChannelMock(createChannelData(numberOfPoints, startValueR),
                numberOfPoints, rangeMinMm, rangeMaxMm),
                new ColorChannelMock(createChannelData(numberOfPoints, startValueG),
                    numberOfPoints, rangeMinMm, rangeMaxMm),
                    new ColorChannelMock(createChannelData(numberOfPoints, startValueB),
                        numberOfPoints, rangeMinMm, rangeMaxMm)
        };
        final LiveImageTrack track1 = new LiveImageTrackImpl(new RangeImpl(scopeRangeMin, scopeRangeMax), track1ColorChannels);
        LiveImageTrack track2 = null;
        // Track 2 repeats track 1's three channels using freshly built arrays.
        if (isSecondChannelActive) {
            final ColorChannel[] track2ColorChannels = new ColorChannel[]{
                new ColorChannelMock(createChannelData(numberOfPoints, startValueR),
                   numberOfPoints, rangeMinMm, rangeMaxMm),
                   new ColorChannelMock(createChannelData(numberOfPoints, startValueG),
                       numberOfPoints, rangeMinMm, rangeMaxMm),
                       new ColorChannelMock(createChannelData(numberOfPoints, startValueB),
                           numberOfPoints, rangeMinMm, rangeMaxMm)
           };
            track2 = new LiveImageTrackImpl(new RangeImpl(scopeRangeMin, scopeRangeMax), track2ColorChannels);
        }
        return new RgbImageMock(track1, track2, rangeMinMm, rangeMaxMm, createSensorGateInfo());
    }
    
}
