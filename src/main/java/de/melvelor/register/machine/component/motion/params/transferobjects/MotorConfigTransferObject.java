/*
 * Write-only view for motor wiring options: enable flags and levels for the reference and limit
 * switches, motor direction inversion, and a short reference direction code.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

public interface MotorConfigTransferObject {
    
    public void setReferenceSwitchEnable(boolean referenceSwitchEnable);
    
    public void setReferenceSwitchLevel(boolean referenceSwitchLevel);
    
    public void setLimitSwitchesEnable(boolean limitSwitchesEnable);
    
    public void setLimitSwitchesLevel(boolean limitSwitchesLevel);
    
    public void setInvertMotorDirection(boolean invertMotorDirection);
    
    public void setReferenceDirection(short referenceDirection);
    
}
