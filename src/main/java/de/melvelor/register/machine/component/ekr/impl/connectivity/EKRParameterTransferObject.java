package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

/**
 * Write side of one EKR's parameter block: the configured flag, the adjustment range and
 * influence, and a nested CAN address object that is filled in place rather than set.
 */
public interface EKRParameterTransferObject {

    void setEkrProcom60Configured(boolean ekrProcom60Configured);

    BoxIdTransferObject getEkrProcomCanAddress();

    void setAdjustmentRangeMicroMeter(short adjustmentRangeMicroMeter);

    void setAdjustmentInfluence(short adjustmentInfluence);
}
