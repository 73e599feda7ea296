/*
 * A write-only contract for the user-settings transfer object, which callers fill through setters
 * only. The base frequencies are the wider long values.
 */
package de.melvelor.register.machine.component.motion.params.sdo;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * SDO transfer object of the EL2521 user settings: one setter per SDO element, the two base
 * frequencies as long and the others as int.
 */
public interface EL2521UserSettingsSDOTransferObject extends SDOTransferObject {

    void setUsersSwitchOnValue(int usersSwitchOnValue);

    void setBaseFrequency1(long baseFrequency1);

    void setBaseFrequency2(long baseFrequency2);

    void setRampTimeConstantRising(int rampTimeConstantRising);

    void setRampTimeConstantFalling(int rampTimeConstantFalling);

    void setFrequencyFactor(int frequencyFactor);

    void setSlowingDownFrequency(int slowingDownFrequency);

    void setRampTimeConstantEmergency(int rampTimeConstantEmergency);
}
