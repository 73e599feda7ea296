/*
 * Holds the controller's forward and backward direction codes, each read once from a named symbol
 * through the read service when the object is built; the getters only return the stored values.
 */
package de.melvelor.register.machine.component.motion.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class DirectionConstants {
    
    private final short forward;
    private final short backward;
    
    public DirectionConstants(ReadService readService) throws ConnectivityException {
        this.forward = readService.doRead(ReadableInt.class, ".MOTOR_STEP_FORWARD").getValue();
        this.backward = readService.doRead(ReadableInt.class, ".MOTOR_STEP_BACKWARD").getValue();
    }
    
    public short getBackward() {
        return backward;
    }
    
    public short getForward() {
        return forward;
    }
    
}
