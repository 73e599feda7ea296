package de.melvelor.register.canopen.api.sdo.sensor.parameter;

import de.melvelor.connectivity.api.canopen.sdo.SDOTransferObject;

/**
 * This class models the required content of the SDO Transfer Object
 * 
 */
public interface GearSettingsSDOTransferObject extends SDOTransferObject {
    /**
     * Numerator and denominator are set by separate calls; the interface does not tie them
     * together.
     */
    public void setGearNumerator(int gearNumerator);

    public void setGearDenominator(int gearDenominator);
}
