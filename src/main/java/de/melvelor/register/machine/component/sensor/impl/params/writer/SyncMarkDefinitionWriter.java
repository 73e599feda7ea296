/*
 * Copies the X and Y micrometer coordinates of the three sync mark set positions into the six
 * fields of the sync mark SDO transfer object, and does nothing when the HardwareFake flag is set.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.SyncMarkSDOTransferObject;

/**
 * This class is responsible for writing the sensor parameter sync mark definition settings to the hardware, more specifically, the backing transfer object.
 * */
class SyncMarkDefinitionWriter {

    public static void writeTransferObject(MarkSetPositions markSetPositions, SyncMarkSDOTransferObject syncMarkTransferObject) {
        if (HardwareFake.FAKE)
            return;

        // Positions 1 to 3 map in order to fields X1/Y1 through X3/Y3, and each position getter is
        // read twice, once per coordinate.
        syncMarkTransferObject.setSetPosX1(markSetPositions.getSyncMarkSetPosition1().getXMicrometer());
        syncMarkTransferObject.setSetPosY1(markSetPositions.getSyncMarkSetPosition1().getYMicrometer());
        syncMarkTransferObject.setSetPosX2(markSetPositions.getSyncMarkSetPosition2().getXMicrometer());
        syncMarkTransferObject.setSetPosY2(markSetPositions.getSyncMarkSetPosition2().getYMicrometer());
        syncMarkTransferObject.setSetPosX3(markSetPositions.getSyncMarkSetPosition3().getXMicrometer());
        syncMarkTransferObject.setSetPosY3(markSetPositions.getSyncMarkSetPosition3().getYMicrometer());
    }

}
