/*
 * Looks up one colour channel's 8-bit sample at a position in mm by mapping the mm range linearly
 * onto the valid sample indices.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.ColorChannel;

final class ColorChannelImpl implements ColorChannel {

	private final byte[] byteArray;
	private final int numberOfValidDataPoints;
	private final double	rangeMinMm;
	private final double	rangeMaxMm;

	ColorChannelImpl(final byte[] byteArray, final int numberOfValidDataPoints, final double rangeMinMm,
			final double rangeMaxMm) {
		this.byteArray = byteArray;
		this.numberOfValidDataPoints = numberOfValidDataPoints;
		this.rangeMaxMm = rangeMaxMm;
		this.rangeMinMm = rangeMinMm;
	}

	@Override
	public short getValue(final double posMm) {
		if ((posMm < rangeMinMm) || (posMm > rangeMaxMm)) {
			throw new IllegalArgumentException(
					"position out of range: " + posMm + ", " + rangeMinMm + ", " + rangeMaxMm);
		}
		// Linear mapping, truncated toward zero. Example: min 0, max 100, 101 points, pos 49.9
		// gives 49.9*100/100 = 49.9, so index 49; pos equal to max gives the last valid index,
		// 100.
		final int index = ((int) ((posMm - rangeMinMm) * (numberOfValidDataPoints - 1)
				/ (rangeMaxMm - rangeMinMm)));
		short result = (short) byteArray[index];
		// Bytes are signed in Java, so this restores the unsigned 0..255 value; for example, byte
		// -1 becomes 255.
		if (result < 0) result += 256;
		return result;
	}

}
