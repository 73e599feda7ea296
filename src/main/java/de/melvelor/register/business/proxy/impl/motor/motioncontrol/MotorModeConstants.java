/*
 * Reads six motor mode values by dotted name through ReadService into final fields, then serves
 * them from getters, so an instance never changes and its getters work in any order.
 */
package de.melvelor.register.business.proxy.impl.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

/**
 * Holds six motor mode values, each read once from the controller. Later changes on the controller
 * are not seen.
 */
public class MotorModeConstants {
    
    /**
     * The first three fields hold the digital set, each read from a name starting with
     * .MOTOR_MODE_DIGITAL_.
     */
    private final short digitalIdleMode;
    private final short digitalConfigMode;
    private final short digitalReadyMode;
    /**
     * These three hold the analog set; the operational value comes from a name ending in _OP.
     */
    private final short analogIdleMode;
    private final short analogOperationalMode;
    private final short analogHoldMode;
    
    /**
     * The reads run in field order. The first failing read throws ConnectivityException and no
     * instance is created.
     */
    public MotorModeConstants(ReadService rs) throws ConnectivityException {
    
        // Passing ReadableInt.class makes doRead return a typed wrapper, and getValue unwraps it
        // before the field is set.
        digitalIdleMode = rs.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_IDLE")
                .getValue();
        digitalConfigMode = rs.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_CONFIG")
                .getValue();
        digitalReadyMode = rs.doRead(ReadableInt.class, ".MOTOR_MODE_DIGITAL_READY")
                .getValue();
        analogIdleMode = rs.doRead(ReadableInt.class, ".MOTOR_MODE_ANALOG_IDLE")
                .getValue();
        analogOperationalMode = rs.doRead(ReadableInt.class, ".MOTOR_MODE_ANALOG_OP")
                .getValue();
        analogHoldMode = rs.doRead(ReadableInt.class, ".MOTOR_MODE_ANALOG_HOLD")
                .getValue();
    }
    
    public short getDigitalIdle(){
        return digitalIdleMode;
    }
    
    public short getDigitalConfig(){
        return digitalConfigMode;
    }
    
    public short getDigitalReady(){
        return digitalReadyMode;
    }
    
    public short getAnalogIdle(){
        return analogIdleMode;
    }
    
    public short getAnalogOperational(){
        return analogOperationalMode;
    }
    
    /**
     * Like every getter here, returns the stored field without reading the controller again.
     */
    public short getAnalogHold(){
        return analogHoldMode;
    }
}
