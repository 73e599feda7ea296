/*
 * Write-only view for EL2521-specific motor values: base speed and frequency, slow and fast
 * velocity factors for control and preset, and ramping mode with its start/stop frequency in Hz
 * and acceleration in Hz per ms.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

public interface MotorEl2521ParamTransferObject {
    
    public void setBaseSpeed(int baseSpeed);
    
    public void setBaseFrequency(short baseFrequency);
    
    public void setMotorFactorVeloCtrlSlow(short motorFactorVeloCtrlSlow);
    
    public void setMotorFactorVeloCtrlFast(short motorFactorVeloCtrlFast);
    
    public void setMotorFactorVeloPresetSlow(short motorFactorVeloPresetSlow);
    
    public void setMotorFactorVeloPresetFast(short motorFactorVeloPresetFast);
    
    public void setOperateInRampingMode(boolean operateInRampingMode);
    
    public void setRampingStartStopFrequencyHz(int rampingStartStopFrequencyHz);
    
    public void setRampingAccelerationHzPerMs(short rampingAccelerationHzPerMs);
    
}
