/*
 * Supplies the path-referred clock setting as a single int micrometre value fixed at construction;
 * both the class and its constructor are package-private.
 */
package de.melvelor.register.business.service;

/**
 * Clock referred to the path: carries the path per revolution of the encoder in micrometres.
 */
class PathReferredImpl implements IncrementalEncoderConfiguration.PathReferred {

	private final int pathPerRevolutionMicrometer;

	PathReferredImpl(int pathPerRevolutionMicrometer) {
		this.pathPerRevolutionMicrometer = pathPerRevolutionMicrometer;
	}

	public int getPathPerRevolutionMicrometer() {
		return pathPerRevolutionMicrometer;
	}

}
