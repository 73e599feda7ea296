/*
 * Copies one EKR's settings into a parameter transfer object. It only fills the fields, and
 * sending is left to the caller.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;

public class EKRParameterWriter {

    public static void writeTransferObject(
            boolean configured,
            BoxId boxId,
            short adjustmentRangeMicrometer,
            short adjustmentInfluence,
            EKRParameterTransferObject transferObject
    ) {
        transferObject.setEkrProcom60Configured(configured);
        // The address goes into the nested object the getter returns, so it is written in place
        // instead of through a setter.
        BoxIdWriter.writeTransferObject(boxId, transferObject.getEkrProcomCanAddress());
        transferObject.setAdjustmentRangeMicroMeter(adjustmentRangeMicrometer);
        transferObject.setAdjustmentInfluence(adjustmentInfluence);
    }
}
