/*
 * Extends SDOTransferObject with int setters for the numerator and denominator of a gear ratio,
 * each set by a separate call.
 */
package de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

public interface GearSettingsSDOTransferObject extends SDOTransferObject {

    void setGearNumerator(int gearNumerator);

    void setGearDenominator(int gearDenominator);
}
