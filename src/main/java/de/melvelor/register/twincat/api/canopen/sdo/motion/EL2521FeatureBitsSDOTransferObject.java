/*
 * Extends SDOTransferObject with write-only feature switches: eleven boolean setters, one per
 * option, and a single short setter for the operation mode. Callers set each switch with a
 * separate call, and the interface gives no way to read the current state back.
 */
package de.melvelor.register.twincat.api.canopen.sdo.motion;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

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
     * This is the only setter here that takes a number rather than a boolean; as a short it holds
     * values from -32768 to 32767.
     */
    void setOperationMode(short operationMode);

    void setNegativeLogicMode(boolean negativeLogicMode);
}
