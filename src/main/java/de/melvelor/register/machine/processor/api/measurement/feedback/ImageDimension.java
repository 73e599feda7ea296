/*
 * Immutable width and height pair with value equality and a readable toString.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * Width and height of a live image in pixels.
 */
public class ImageDimension {

	private final int width;
	private final int height;

	public ImageDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof rather than getClass, so a subclass instance with the same size counts as
		// equal, and a null argument fails this test.
		if (!(obj instanceof ImageDimension)) {
			return false;
		}
		final ImageDimension other = (ImageDimension) obj;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// For 640 x 480 the hash is 31 * 640 + 480 = 20320.
		return 31 * width + height;
	}

	@Override
	public String toString() {
		return ImageDimension.class.getSimpleName() + "[" + width + " x " + height + "]";
	}
}
