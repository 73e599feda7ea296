/*
 * Holds one color channel's samples and turns a millimeter position into an unsigned 0 to 255
 * value by scaling it linearly onto the valid sample indices.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;

/**
 * One color channel of a track of the RGB image.
 */
final class ColorChannelImpl implements ColorChannel {

	private final byte[] byteArray;
	private final int numberOfValidDataPoints;
	private final double rangeMinMm;
	private final double rangeMaxMm;

	ColorChannelImpl(final byte[] byteArray, final int numberOfValidDataPoints, final double rangeMinMm, final double rangeMaxMm) {
		this.byteArray = byteArray;
		this.numberOfValidDataPoints = numberOfValidDataPoints;
		this.rangeMaxMm = rangeMaxMm;
		this.rangeMinMm = rangeMinMm;
	}

	@Override
	public short getValue(final double posMm) {
		if (posMm < rangeMinMm || posMm > rangeMaxMm) {
			throw new IllegalArgumentException("position out of range: " + posMm + ", " + rangeMinMm + ", " + rangeMaxMm);
		}

		// The range maps onto indices 0 to numberOfValidDataPoints - 1, and the int cast
		// truncates. For example, with a 0 to 100 mm range and 101 points, 50 mm gives index 50
		// and 50.7 mm also gives 50.
		final int index = (int) ((posMm - rangeMinMm) * (numberOfValidDataPoints - 1) / (rangeMaxMm - rangeMinMm));
		short result = byteArray[index];
		// bytes are stored signed, the channel value is unsigned
		if (result < 0) {
			// For example, a stored byte of -1 becomes 255.
			result += 256;
		}
		return result;
	}

}
