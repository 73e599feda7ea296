/*
 * Copies the mounted rotation into the camera mounting SDO object unless hardware is faked; this
 * value is separate from the rotation passed to the live image settings.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.MountedRotation;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.camera.CamMountingSettingsSDOTransferObject;

class CameraMountingSettingsWriter {

    public static void writeTransferObject(MountedRotation mountedRotation, CamMountingSettingsSDOTransferObject sdoTransferObject) {
        if (HardwareFake.FAKE) {
            return;
        }

        sdoTransferObject.setRotation(mountedRotation.getMountedRotation());
    }
}
