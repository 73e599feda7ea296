/*
 * Holds the controller's codes for the absolute-encoder and simulated-encoder feedback types, read
 * once from named symbols at construction. A ConnectivityException from either read escapes the
 * constructor, so no instance exists with only one code set.
 */
package de.melvelor.register.machine.component.motion.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class FeedbackTypeConstants {
    
    private final short absoluteEncoder;
    private final short simulateEncoder;
    
    public FeedbackTypeConstants(ReadService readService) throws ConnectivityException {
        this.absoluteEncoder = readService.doRead(ReadableInt.class, ".MOTOR_FEEDBACK_ABSOLUTE_ENCODER").getValue();
        this.simulateEncoder = readService.doRead(ReadableInt.class, ".MOTOR_FEEDBACK_SIMULATE_ENCODER").getValue();
    }
    
    public short getAbsoluteEncoder() {
        return absoluteEncoder;
    }
    
    public short getSimulateEncoder() {
        return simulateEncoder;
    }
    
}
