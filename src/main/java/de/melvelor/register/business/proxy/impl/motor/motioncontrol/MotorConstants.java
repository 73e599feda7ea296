/*
 * Reads the motor count once from the controller when it is constructed and keeps it. A failed
 * read throws ConnectivityException from the constructor, so no instance is created.
 */
package de.melvelor.register.business.proxy.impl.motor.motioncontrol;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class MotorConstants {
    
    private short motorCount;
    
    public MotorConstants(ReadService rs) throws ConnectivityException {
        motorCount = rs.doRead(ReadableInt.class,
                ".MOTOR_COUNT"
        ).getValue();
    }
    
    public short getMotorCount() {
        return motorCount;
    }
    
    
}
