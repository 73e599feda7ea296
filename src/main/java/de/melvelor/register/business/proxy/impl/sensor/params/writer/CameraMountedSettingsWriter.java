/*
 * Copies the single mounted rotation value out of a MountedRotation wrapper into the camera
 * mounted settings transfer object, unchanged and unchecked.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.CameraMountedSettingsTransferObject;

public class CameraMountedSettingsWriter {

	public static void writeLiveImagePropertiesTransferObject(
			MountedRotation mountedRotation,
			CameraMountedSettingsTransferObject cameraMountedSettingsTransferObject
			) {
		cameraMountedSettingsTransferObject.setMountedRotation(mountedRotation.getMountedRotation());
	}

}
