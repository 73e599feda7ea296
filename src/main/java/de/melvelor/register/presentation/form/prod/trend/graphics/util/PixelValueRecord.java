/*
 * Immutable pairing of an axis value with the pixel it is drawn at, equal only when both match.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

/**
 * A value of a coordinate axis together with the pixel position at which it is drawn.
 */
public final class PixelValueRecord {
	private final int pixel;
	private final long value;

	public PixelValueRecord(int pixel, long value) {
		this.pixel = pixel;
		this.value = value;
	}

	public int getPixel() {
		return pixel;
	}

	public long getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PixelValueRecord)) {
			return false;
		}
		PixelValueRecord other = (PixelValueRecord) obj;
		return pixel == other.pixel && value == other.value;
	}

	@Override
	public int hashCode() {
		// Combines both fields, as equals does; e.g. pixel 2 and value 5 give 31 * 2 + 5 = 67.
		return 31 * pixel + Long.hashCode(value);
	}
}
