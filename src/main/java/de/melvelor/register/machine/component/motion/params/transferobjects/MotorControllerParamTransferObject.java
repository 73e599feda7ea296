/*
 * Write-only view for a motor controller's parameters, such as position limits, target window,
 * motor type and timeouts. It offers getters only for the nested box id and EL2521 parameter
 * views.
 */
package de.melvelor.register.machine.component.motion.params.transferobjects;

import de.melvelor.register.machine.component.common.box.transferobjct.BoxIdTransferObject;

public interface MotorControllerParamTransferObject {
    
    public BoxIdTransferObject getBoxId();
    
    /**
     * Returns the nested view for EL2521-specific values instead of setting them here.
     */
    public MotorEl2521ParamTransferObject getEl2521();
    
    public void setMaxPosition(int maxPosition);
    
    public void setMinPosition(int minPosition);
    
    public void setAssignedEkrAddress(int assignedEkrAddresse);
    
    public void setMotorType(short motorType);
    
    public void setReferenceSwitchPosition(int referenceSwitchPosition);
    
    public void setTargetWindow(int targetWindow);
    
    public void setRangeEnable(boolean rangeEnable);
    
    public void setReverseDirectionTimeout(short reverseDirectionTimeout);
    
    public void setEnableDelayTimeout(short enableDelayTimeout);
    
}
