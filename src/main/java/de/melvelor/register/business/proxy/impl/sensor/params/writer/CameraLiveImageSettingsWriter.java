/*
 * Copies the two scale factors and the caller's rotation into the live-image SDO object and fixes
 * the image format to bitmap; in fake mode nothing is written.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.LiveImageSettingsSDOTransferObject;

/**
 * Transforms image transformation parameters to sensable values for the TFSDO.
 *
 */
class CameraLiveImageSettingsWriter {

	// image format code for bitmap
	private static final int BMP = 0;

	public static void writeTransferObject(final ScaleValues scaleValues, final int externalRotation,
			final LiveImageSettingsSDOTransferObject camera) {
		if (SensorFake.FAKE)
			return;

		camera.setScaleFactor0(scaleValues.getScaleValueZero());
		camera.setScaleFactor1(scaleValues.getScaleValueOne());
		// The rotation comes from the caller as a raw int, not from ScaleValues.
		camera.setRotation(externalRotation);
		camera.setImageFormat(BMP);
	}
}
