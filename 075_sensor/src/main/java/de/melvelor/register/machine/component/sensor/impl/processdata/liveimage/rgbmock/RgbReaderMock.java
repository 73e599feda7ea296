/*
 * Generates synthetic RGB live images for the LiveImageReader contract. parametrize stores the
 * format range, and each readLiveImage builds 8000-point colour channels of constant brightness
 * with darker stripes at fixed indices, wraps them in one or two tracks, and returns them as an
 * RgbImageMock. The per-channel offsets are static, so every instance shares them, and each read
 * shifts them so consecutive images differ. readLiveImage needs parametrize to have been called
 * first, because it reads formatMm.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageReader;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.LiveImageTrackImpl;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageTrack;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;

import java.util.Arrays;

public class RgbReaderMock implements LiveImageReader {

    /**
     * When false, readLiveImage leaves track2 null in the returned image.
     */
    private final boolean isSecondChannelActive;

    /**
     * Set only by parametrize, so it is null before that call and readLiveImage would then throw a
     * NullPointerException.
     */
    private DoubleRange formatMm;

    public RgbReaderMock(boolean isSecondChannelActive) {
        this.isSecondChannelActive = isSecondChannelActive;
    }

    @Override
    public void parametrize(DoubleRange newFormatMm, SensorMeasuringMethod measuringMethod) {
        // Only the range is kept; the measuring method has no effect on the generated data.
        this.formatMm = newFormatMm;
    }

    /**
     * Fills every point with the start value, then overwrites eight fixed index ranges with lower
     * values (toIndex is exclusive, so 670..689 for the first). Start 40 gives 23 in that first
     * stripe. The indices run up to 1185, so numberOfPoints must be at least that or the fill
     * throws. The byte cast wraps values above 127, and ColorChannelMock reads them back as
     * unsigned.
     */
    private byte[] createChannelData(int numberOfPoints, int theStartValue) {
        byte[] bytes = new byte[numberOfPoints];
        Arrays.fill(bytes, (byte) theStartValue);
        // darker stripes at fixed positions
        Arrays.fill(bytes, 670, 690, (byte) (theStartValue - 17));
        Arrays.fill(bytes, 770, 790, (byte) (theStartValue - 30));
        Arrays.fill(bytes, 830, 865, (byte) (theStartValue - 20));
        Arrays.fill(bytes, 905, 935, (byte) (theStartValue - 22));
        Arrays.fill(bytes, 975, 1005, (byte) (theStartValue - 14));
        Arrays.fill(bytes, 1065, 1075, (byte) (theStartValue - 33));
        Arrays.fill(bytes, 1125, 1165, (byte) (theStartValue - 32));
        Arrays.fill(bytes, 1175, 1185, (byte) (theStartValue - 11));
        return bytes;
    }

    /**
     * Fixed values of a 5 mm gate size and 50 mm from zero to the first mark, independent of the
     * format range; a new instance is built on each read.
     */
    private SensorGateInfo createSensorGateInfo() {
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
     * Base brightness per channel is R 40, G 50, B 60; the matching decrementor is added, not
     * subtracted, to give the start value of each read.
     */
    private static int startValueR = 40;

    private static int decrementorR = 0;

    private static int startValueG = 50;

    private static int decrementorG = 0;

    private static int startValueB = 60;

    private static int decrementorB = 0;

    /**
     * Both tracks get the scope range 2..257 through RangeImpl.
     */
    private static final int scopeRangeMin = 2;

    private static final int scopeRangeMax = 257;

    @Override
    public SensorImage readLiveImage() throws SensorException {

        // The points are spread evenly over formatMm by ColorChannelMock.
        int numberOfPoints = 8000;
        double rangeMinMm = formatMm.getLowerLimit();
        double rangeMaxMm = formatMm.getUpperLimit();

        ColorChannel[] track1ColorChannels = new ColorChannel[] {
                new ColorChannelMock(createChannelData(numberOfPoints, startValueR + decrementorR), numberOfPoints, rangeMinMm,
                        rangeMaxMm),
                new ColorChannelMock(createChannelData(numberOfPoints, startValueG + decrementorG), numberOfPoints, rangeMinMm,
                        rangeMaxMm),
                new ColorChannelMock(createChannelData(numberOfPoints, startValueB + decrementorB), numberOfPoints, rangeMinMm,
                        rangeMaxMm)
        };

        LiveImageTrack track1 = new LiveImageTrackImpl(new RangeImpl(scopeRangeMin, scopeRangeMax), track1ColorChannels);

        LiveImageTrack track2 = null;
        // Track 2 uses the same start values as track 1, because the offsets are only changed
        // after both tracks are built.
        if (isSecondChannelActive) {
            ColorChannel[] track2ColorChannels = new ColorChannel[] {
                    new ColorChannelMock(createChannelData(numberOfPoints, startValueR + decrementorR), numberOfPoints, rangeMinMm,
                            rangeMaxMm),
                    new ColorChannelMock(createChannelData(numberOfPoints, startValueG + decrementorG), numberOfPoints, rangeMinMm,
                            rangeMaxMm),
                    new ColorChannelMock(createChannelData(numberOfPoints, startValueB + decrementorB), numberOfPoints, rangeMinMm,
                            rangeMaxMm)
            };
            track2 = new LiveImageTrackImpl(new RangeImpl(scopeRangeMin, scopeRangeMax), track2ColorChannels);
        }

        // vary the channel values from one read to the next
        decrementorR++;
        // R offset cycles 0,1,...,6 and then back to 0.
        if (decrementorR > 6) {
            decrementorR = 0;
        }
        // G offset cycles 0,2,...,12 and then back to 0.
        decrementorG = decrementorG + 2;
        if (decrementorG > 12) {
            decrementorG = 0;
        }
        // B is derived from the new G, not from its own previous value. G 2 gives B 5, G 12 gives
        // B 15, and G reset to 0 gives B 3, so after the first read B takes the values 3 to 15.
        decrementorB = decrementorG + 3;
        if (decrementorB > 18) {
            decrementorB = 0;
        }

        return new RgbImageMock(track1, track2, rangeMinMm, rangeMaxMm, createSensorGateInfo());
    }

    /**
     * Nothing runs in the background, so there is nothing to cancel.
     */
    @Override
    public void cancel() throws SensorException {
    }

}
