/*
 * Flattens the mark set positions into parallel X and Y micrometer arrays and writes them, with
 * the position count as the number of gates used, to three SDO transfer objects; nothing is
 * written when the HardwareFake flag is set.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.MarkSetPosition;
import de.melvelor.register.machine.component.sensor.api.MarkSetPositions;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSetPosXSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSetPosYSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkSettingsSDOTransferObject;

/**
 * This class is responsible for writing the sensor parameter mark settings to the hardware, more specifically, the backing transfer object.
 * */
class MarkSettingsWriter {

    static void writeTransferObject(MarkSetPositions markSetPositions, MarkSettingsSDOTransferObject markSettingsTransferObject,
                                    MarkSetPosXSDOTransferObject markSetPosXTransferObject, MarkSetPosYSDOTransferObject markSetPosYTransferObject) {
        if (HardwareFake.FAKE)
            return;

        int numberOfPositions = markSetPositions.getMarkSetPositions().size();
        int[] posX = new int[numberOfPositions];
        int[] posY = new int[numberOfPositions];

        // The index is kept by hand because the positions are walked with for-each, so slot i
        // holds the i-th position in iteration order; positions (100, 200) and (300, 400) give
        // posX [100, 300] and posY [200, 400].
        int i = 0;
        for (MarkSetPosition markSetPosition : markSetPositions.getMarkSetPositions()) {
            posX[i] = markSetPosition.getXMicrometer();
            posY[i] = markSetPosition.getYMicrometer();
            i++;
        }

        // The gate count equals the array length, so an empty position set writes 0 gates and two
        // empty arrays.
        markSettingsTransferObject.setGatesUsed(numberOfPositions);
        markSetPosXTransferObject.setMarkSetPosX(posX);
        markSetPosYTransferObject.setMarkSetPosY(posY);
    }
}
