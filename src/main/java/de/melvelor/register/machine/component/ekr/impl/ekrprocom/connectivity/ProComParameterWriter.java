/*
 * Copies a configured flag, a CAN box id and three short parameter values into a
 * ProComParameterTransferObject in one static call. The caller then sends the filled object
 * through a write service.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;

/**
 * Writer class for {@link ProComParameterTransferObject} data.
 */
public class ProComParameterWriter {
  /**
   * Write the active parameter to the {@code transferObject}.
   */
  public static void writeTransferObject(final boolean configured,
                                         final BoxId boxId,
                                         short adjustmentRangeMicrometer,
                                         short adjustmentRangeMicrometer3,
                                         short adjustmentInfluence,
                                         final ProComParameterTransferObject transferObject) {
    transferObject.setEkrProcom60Configured(configured);
    // The box id has no setter; it is written into the nested object returned by
    // getEkrProcomCanAddress.
    BoxIdWriter.writeTransferObject(boxId, transferObject.getEkrProcomCanAddress());
    transferObject.setAdjustmentRangeMicroMeter(adjustmentRangeMicrometer);
    transferObject.setAdjustmentRangeMicroMeter3(adjustmentRangeMicrometer3);
    transferObject.setAdjustmentInfluence(adjustmentInfluence);
  }
}
