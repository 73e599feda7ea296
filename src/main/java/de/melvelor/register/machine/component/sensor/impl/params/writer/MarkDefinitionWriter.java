/*
 * Copies a mark definition's six micrometer dimensions (shape, align, X size, Y size, reference Y
 * size and gap Y size) one-to-one into the mark definition SDO transfer object, with no conversion
 * or checks on the way.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.MarkDefinition;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkDefSDOTransferObject;

/**
 * This class is responsible for writing the sensor parameter mark definitions to the hardware, more specifically, the backing transfer object.
 * */
class MarkDefinitionWriter {

    static void writeTransferObject(MarkDefinition markDefinition, MarkDefSDOTransferObject markDefinitionTransferObject) {
        // With the HardwareFake flag set the method returns before touching the transfer object,
        // so none of the six fields is written by this call.
        if (HardwareFake.FAKE)
            return;

        markDefinitionTransferObject.setMarkShape(markDefinition.getMarkShapeMicrometer());
        markDefinitionTransferObject.setMarkAlign(markDefinition.getMarkAlignMicrometer());
        markDefinitionTransferObject.setMarkSizeX(markDefinition.getMarkSizeXMicrometer());
        markDefinitionTransferObject.setMarkSizeY(markDefinition.getMarkSizeYMicrometer());
        markDefinitionTransferObject.setMarkRefSizeY(markDefinition.getMarkRefSizeYMicrometer());
        markDefinitionTransferObject.setMarkGapSizeY(markDefinition.getMarkGapSizeYMicrometer());
    }
}
