package de.melvelor.register.business.proxy.impl.motor.communication;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;

/**
 * The settable modes of the MC.
 */
@SuppressWarnings("WeakerAccess")
public class MotorBoxConstants {
    
    /**
     * Both values are read once at construction. Later changes on the controller are not seen.
     */
    private final int idleMode;
    private final int parameterMode;
    
    /**
     * If either read fails, a ConnectivityException is thrown and no instance is created.
     */
    MotorBoxConstants(ReadService readService) throws ConnectivityException {

        idleMode = readService
                .doRead(ReadableUInt.class,
                        ".MOTOR_BOX_MODE_IDLE")
                .getValue();
        
        parameterMode = readService
                .doRead(ReadableUInt.class,
                        ".MOTOR_BOX_MODE_PARAMETER")
                .getValue();
        
    }
    
    /**
     * Returns the value of the idle mode. This mode is recommended when nothing should be communicated with the motor controllers.
     *
     * @return idle mode value
     */
    int getIdle() {
        return idleMode;
    }

    /**
     * Returns the value of the parameter mode.
     *
     * @return parameter mode value
     */
    int getWriteParameter() {
        return parameterMode;
    }
}
