/*
 * A write-only contract for the feature-bit transfer object. It has only setters, so callers fill
 * it before handing it on and never read values back through this type.
 */
package de.melvelor.register.machine.component.motion.params.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * SDO transfer object of the EL2521 feature bits: one setter per SDO element, the flags as boolean
 * and the operation mode as short.
 */
public interface EL2521FeatureBitsSDOTransferObject extends SDOTransferObject {

    void setEmergencyRampActive(boolean active);

    void setWatchdogTimerDeactive(boolean deactive);

    void setSignAmountRepresentation(boolean representation);

    void setRisingEdgeClearsSetsCounter(boolean risingEdgeClearsSetsCounter);

    void setRampFunctionActive(boolean active);

    void setRampBaseFrequency(boolean baseFrequency);

    void setDirectInputMode(boolean directInputMode);

    void setUsersSwitchOnValueOnWdt(boolean usersSwitchOnValueOnWdt);

    void setTravelDistanceControlActive(boolean active);

    void setRisingEdgeSetsCounter(boolean risingEdgeSetsCounter);

    /**
     * The operation mode is the only element that is not a flag, which is why it takes a short.
     */
    void setOperationMode(short operationMode);

    void setNegativeLogicMode(boolean negativeLogicMode);
}
