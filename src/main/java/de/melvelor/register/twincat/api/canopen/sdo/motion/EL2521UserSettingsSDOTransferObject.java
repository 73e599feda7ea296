/*
 * Extends SDOTransferObject with write-only user settings: numeric setters for ramp time
 * constants, base and slowing-down frequencies, a frequency factor and a switch-on value.
 */
package de.melvelor.register.twincat.api.canopen.sdo.motion;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface EL2521UserSettingsSDOTransferObject extends SDOTransferObject {

    void setUsersSwitchOnValue(int usersSwitchOnValue);

    /**
     * Both base frequency setters take long, unlike the int setters around them, so values beyond
     * int range fit.
     */
    void setBaseFrequency1(long baseFrequency1);

    void setBaseFrequency2(long baseFrequency2);

    void setRampTimeConstantRising(int rampTimeConstantRising);

    void setRampTimeConstantFalling(int rampTimeConstantFalling);

    void setFrequencyFactor(int frequencyFactor);

    void setSlowingDownFrequency(int slowingDownFrequency);

    void setRampTimeConstantEmergency(int rampTimeConstantEmergency);
}
