/*
 * Produces synthetic RGB live images without hardware. Each read builds one or two tracks of three
 * 8000-point channels with fixed dips and wraps them in an image mock with constant gate info,
 * then publishes the image. The scaling broker mocks supply each track's value range. The start
 * values shift on every call through static counters. parametrize must run first to set the format
 * range, and the first read after it waits about ten seconds; whether a second track exists is
 * fixed in the constructor, not by the measuring method.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock;

import de.melvelor.loosecoupling.property.Changeable;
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

	private final ScopeScalingBrokerMock scopeRangeBrokerTrackOne;
	private final ScopeScalingBrokerMock scopeRangeBrokerTrackTwo;
	private final Changeable<SensorImage> sensorImageChangeable;
	private final boolean isSecondChannelActive;

	private DoubleRange formatMm;
	/**
	 * True from parametrize until the next read, which performs the one-time wait.
	 */
	private boolean first;

	public RgbReaderMock(boolean isSecondChannelActive, ScopeScalingBrokerMock scopeRangeBrokerTrackOne, ScopeScalingBrokerMock scopeRangeBrokerTrackTwo,
			Changeable<SensorImage> sensorImageChangeable) {
		this.isSecondChannelActive = isSecondChannelActive;
		this.scopeRangeBrokerTrackOne = scopeRangeBrokerTrackOne;
		this.scopeRangeBrokerTrackTwo = scopeRangeBrokerTrackTwo;
		this.sensorImageChangeable = sensorImageChangeable;
		first = false;
	}

	@Override
	public void parametrize(DoubleRange newFormatMm, SensorMeasuringMethod measuringMethod) {
		this.formatMm = newFormatMm;
		first = true;
	}

	/**
	 * Fills every point with the start value, then lowers eight fixed index ranges by fixed
	 * offsets; with a start of 40, indices 1065 to 1074 become 40 - 33 = 7. The highest range ends
	 * at 1185, so numberOfPoints below that throws ArrayIndexOutOfBoundsException. The cast to
	 * byte wraps values outside -128 to 127.
	 */
	private byte[] createChannelData(int numberOfPoints, int theStartValue) {
		byte[] bytes = new byte[numberOfPoints];
		Arrays.fill(bytes, (byte) theStartValue);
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
	 * Constant gate info: a 5 mm gate and 50 mm from zero to the first mark.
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
	 * Static, so the counters are shared by all instances and the value sequence carries on across
	 * readers.
	 */
	private static int startValueR = 40;
	private static int decrementorR = 0;
	private static int startValueG = 50;
	private static int decrementorG = 0;
	private static int startValueB = 60;
	private static int decrementorB = 0;

	@Override
	public SensorImage readLiveImage() throws SensorException {
		if (first) {
			try {
				// Waits up to 10 seconds before the first image.
				Thread.currentThread().join(10000);
			} catch (InterruptedException e) {
               // Should not happen.
			}
			first = false;
		}
		// Default limits handed to each broker, which returns them in auto mode and uses them to
		// seed manual mode when no minimum is stored.
		Range<Integer> maxRangeLimits = new RangeImpl<Integer>(0, 0xfffa);
		int numberOfPoints = 8000;
		// A null format range, meaning parametrize was never called, throws NullPointerException
		// here.
		double rangeMinMm = formatMm.getLowerLimit();
		double rangeMaxMm = formatMm.getUpperLimit();
		ColorChannel[] track1ColorChannels = new ColorChannel[3];
		track1ColorChannels[0] = new ColorChannelMock(createChannelData(numberOfPoints, startValueR + decrementorR), numberOfPoints, rangeMinMm, rangeMaxMm);
		track1ColorChannels[1] = new ColorChannelMock(createChannelData(numberOfPoints, startValueG + decrementorG), numberOfPoints, rangeMinMm, rangeMaxMm);
		track1ColorChannels[2] = new ColorChannelMock(createChannelData(numberOfPoints, startValueB + decrementorB), numberOfPoints, rangeMinMm, rangeMaxMm);
		LiveImageTrack track1 = new LiveImageTrackImpl(scopeRangeBrokerTrackOne.getScopeLimits(maxRangeLimits), track1ColorChannels);
		LiveImageTrack track2 = null;
		if (isSecondChannelActive) {
			ColorChannel[] track2ColorChannels = new ColorChannel[3];
			// The second track uses the same start values as the first, so both tracks carry
			// identical data.
			track2ColorChannels[0] = new ColorChannelMock(createChannelData(numberOfPoints, startValueR + decrementorR), numberOfPoints, rangeMinMm, rangeMaxMm);
			track2ColorChannels[1] = new ColorChannelMock(createChannelData(numberOfPoints, startValueG + decrementorG), numberOfPoints, rangeMinMm, rangeMaxMm);
			track2ColorChannels[2] = new ColorChannelMock(createChannelData(numberOfPoints, startValueB + decrementorB), numberOfPoints, rangeMinMm, rangeMaxMm);
			track2 = new LiveImageTrackImpl(scopeRangeBrokerTrackTwo.getScopeLimits(maxRangeLimits), track2ColorChannels);
		}
		// The counters advance after the channels are built: the first call uses 40, 50 and 60,
		// then red becomes 1, green 2 and blue 2 + 3 = 5, so the second call uses 41, 52 and 65.
		// Red cycles through 0 to 6 and green through 0 to 12 in steps of 2.
		decrementorR++;
		if (decrementorR > 6) {
			decrementorR = 0;
		}
		decrementorG += 2;
		if (decrementorG > 12) {
			decrementorG = 0;
		}
		decrementorB = decrementorG + 3;
		if (decrementorB > 18) {
			decrementorB = 0;
		}
		RgbImageMock rgbImageMock = new RgbImageMock(track1, track2, rangeMinMm, rangeMaxMm, createSensorGateInfo());
		sensorImageChangeable.change(rgbImageMock);
		return rgbImageMock;
	}

	/**
	 * Nothing is flagged, so a read cannot be cut short; only an interrupt during the first wait
	 * shortens it.
	 */
	@Override
	public void cancel() throws SensorException {
		// Nothing to do.
	}

}
