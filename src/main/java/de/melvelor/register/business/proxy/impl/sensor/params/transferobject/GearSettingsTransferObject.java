/*
 * Setters for a gear ratio's numerator and denominator as separate ints.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.transferobject;

public interface GearSettingsTransferObject {

    void setGearNumerator(int gearNumerator);

    void setGearDenominator(int gearDenominator);

}
