/*
 * Immutable value holding a requested image type and two image dimensions, with a fixed text label
 * for one sensor.
 */
package de.melvelor.register.machine.processor.api.measurement.feedback;

public class RequestImageProperties {
	private final RequestImageType requestImageType;
	private final ImageDimension zeroImageDimension;
	private final ImageDimension oneImageDimension;
	private final String stringRepresentation;

	/**
	 * sensorIndex is not stored and only builds the label: for example, index 2 gives
	 * "RequestImageProperties[2]", so the text shows neither the type nor the dimensions.
	 */
	public RequestImageProperties(int sensorIndex, RequestImageType requestImageType,
			ImageDimension zeroImageDimension, ImageDimension oneImageDimension) {
		this.requestImageType = requestImageType;
		this.zeroImageDimension = zeroImageDimension;
		this.oneImageDimension = oneImageDimension;
		// Computed once here; getStringRepresentation and toString both return this same string.
		this.stringRepresentation = RequestImageProperties.class.getSimpleName() + "[" + sensorIndex + "]";
	}

	public RequestImageType getRequestImageType() {
		return requestImageType;
	}

	public ImageDimension getZeroImageDimension() {
		return zeroImageDimension;
	}

	public ImageDimension getOneImageDimension() {
		return oneImageDimension;
	}

	public String getStringRepresentation() {
		return stringRepresentation;
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}
}
