/*
 * Copies one AMR definition field by field into four SDO transfer objects. The control object gets
 * the type, and the block object gets the pre size, post size, tolerance and distance to the first
 * mark. The size and symmetry objects get one value each.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.api.AmrDefinition;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrBlockSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrBlockSizeYSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrControlSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.amr.AmrSymSDOTransferObject;

public class AmrWriter {

    public static void writeTransferObject(
            AmrDefinition amrDefinition,
            AmrControlSDOTransferObject amrControlSDOTransferObject,
            AmrBlockSDOTransferObject amrBlockSDOTransferObject,
            AmrBlockSizeYSDOTransferObject amrBlockSizeYSDOTransferObject,
            AmrSymSDOTransferObject amrSymSDOTransferObject) {
        // With the fake flag set, the four objects keep whatever values they held before.
        if (HardwareFake.FAKE) {
            return;
        }

        // The definition and all four objects are dereferenced, so each must be non-null when
        // hardware is not faked.
        amrControlSDOTransferObject.setAmrType(amrDefinition.getAmrType());
        amrBlockSDOTransferObject.setAmrBlockPreSizeY(amrDefinition.getBlockPreSizeY());
        amrBlockSDOTransferObject.setAmrBlockPostSizeY(amrDefinition.getBlockPostSizeY());
        amrBlockSDOTransferObject.setAmrBlockTolY(amrDefinition.getBlockTolY());
        amrBlockSDOTransferObject.setAmrToFirstMarkY(amrDefinition.getAmrToFirstMarkY());
        amrBlockSizeYSDOTransferObject.setAmrBlockSizeY(amrDefinition.getBlockSizeY());
        amrSymSDOTransferObject.setAmrSymDistanceY(amrDefinition.getSymDistanceY());
    }
}
