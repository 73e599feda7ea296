/*
 * Copies the mounted camera rotation into the mounting SDO object; in fake mode the object is left
 * untouched.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.SensorFake;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.canopen.api.sdo.sensor.parameter.camera.CamMountingSettingsSDOTransferObject;

/**
 * Delegates parametrize calls to TFSDO objects for all settings connected to
 * the UI.
 *
 */
class CameraMountingSettingsWriter {

	public static void writeTransferObject(final MountedRotation mountedRotation,
			final CamMountingSettingsSDOTransferObject camMountingSettingsSDO) {
		if (SensorFake.FAKE)
			return;

		// Passed through unchanged; no range check or unit conversion happens here.
		camMountingSettingsSDO.setRotation(mountedRotation.getMountedRotation());
	}
}
