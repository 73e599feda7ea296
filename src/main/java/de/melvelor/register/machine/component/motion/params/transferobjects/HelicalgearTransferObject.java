/*
 * Write-only view for the helical gear settings: whether compensation is on, and its influence on
 * the length register in percent.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

public interface HelicalgearTransferObject {
    
    public void setHelicalGearCompensationActive(boolean helicalGearCompensationActive);
    
    public void setHelicalGearInfluenceToLengthRegisterPercent(short helicalGearInfluenceToLengthRegisterPercent);
    
}
