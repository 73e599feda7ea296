/*
 * Copies the cylinder position cycle time into its SDO object unless hardware is faked; no other
 * cylinder position setting is written here.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.CylinderPosSettings;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.CylinderPosSettingsSDOTransferObject;

class CylinderPosSettingsWriter {

    static void writeTransferObject(
            CylinderPosSettingsSDOTransferObject sdoTransferObject,
            CylinderPosSettings cylinderPosSettings) {
        if (HardwareFake.FAKE) {
            return;
        }

        // The cycle time passes unconverted.
        sdoTransferObject.setCycleTime(cylinderPosSettings.getCycleTime());

    }

}
