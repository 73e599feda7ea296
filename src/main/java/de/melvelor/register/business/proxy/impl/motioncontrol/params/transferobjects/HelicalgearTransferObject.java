/*
 * Receives the helical gear settings: Helicalgear.writeTransferObject sets the active flag, then
 * the influence percentage.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects;

public interface HelicalgearTransferObject {
    void setHelicalGearCompensationActive(boolean compensationActive);

    void setHelicalGearInfluenceToLengthRegisterPercent(
            short influenceToLengthRegisterPercent);
}
