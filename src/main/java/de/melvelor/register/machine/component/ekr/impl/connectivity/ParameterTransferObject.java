/*
 * Setter side of the parameters sent to one EKR, filled by ParameterWriter. The CAN address is
 * exposed as a nested object to write into, not set.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

public interface ParameterTransferObject {

  void setEkrProcom60Configured(final boolean ekrProcomConfigured);

  BoxIdTransferObject getEkrProcomCanAddress();

  void setAdjustmentRangeMicroMeter(final short adjustmentRangeMicroMeter);

  void setAdjustmentRangeMicroMeter3(final short adjustmentRangeMicroMeter3);

  void setAdjustmentInfluence(final short adjustmentInfluence);

}
