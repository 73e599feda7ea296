/*
 * Writes both scale values and the given external rotation into the camera settings transfer
 * object. The rotation comes from the caller, not from the scale values, and nothing is converted.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.CameraSettingsTransferObject;

public class CameraSettingsWriter {

	public static void writeCameraSettingsTransferObject(
			ScaleValues scaleValues,
			int externalRotation,
			CameraSettingsTransferObject cameraSettingsTransferObject
			) {
		cameraSettingsTransferObject.setScaleFactorZero(scaleValues.getScaleValueZero());
		cameraSettingsTransferObject.setScaleFactorOne(scaleValues.getScaleValueOne());
		cameraSettingsTransferObject.setExternalRotation(externalRotation);
	}

}
