/*
 * Copies EKR parameters given as plain arguments into a ParameterTransferObject, one setter each.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.machine.component.common.box.writer.BoxIdWriter;

public class ParameterWriter {
  /**
   * The ekrProcomConfigured argument goes to setEkrProcom60Configured, and the short values pass
   * through unchanged with no range checks.
   */
  public static void writeTransferObject(final boolean ekrProcomConfigured, final BoxId ekrProcomCanAddress, final short adjustmentRangeMicroMeter, final short adjustmentRangeMicroMeter3, final short adjustmentInfluence, final ParameterTransferObject parameterTransferObject) {
    parameterTransferObject.setEkrProcom60Configured(ekrProcomConfigured);

    // The address is written into the nested object the transfer object already returns, so no new
    // address object is set.
    BoxIdWriter.writeTransferObject(ekrProcomCanAddress, parameterTransferObject.getEkrProcomCanAddress());

    parameterTransferObject.setAdjustmentRangeMicroMeter(adjustmentRangeMicroMeter);
    parameterTransferObject.setAdjustmentRangeMicroMeter3(adjustmentRangeMicroMeter3);
    parameterTransferObject.setAdjustmentInfluence(adjustmentInfluence);
  }
}
