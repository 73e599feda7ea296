/*
 * Setters for the parameters a ProCom ekr is configured with, plus a getter for the nested CAN
 * address object; ProComParameterWriter fills all of them before the object is written.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

/**
 * TransferObject for the active parameter.
 */
public interface ProComParameterTransferObject {
  void setEkrProcom60Configured(boolean configured);

  BoxIdTransferObject getEkrProcomCanAddress();

  void setAdjustmentRangeMicroMeter(short adjustmentRangeMicrometer);

  void setAdjustmentRangeMicroMeter3(short adjustmentRangeMicrometer3);

  void setAdjustmentInfluence(short adjustmentInfluence);
}
