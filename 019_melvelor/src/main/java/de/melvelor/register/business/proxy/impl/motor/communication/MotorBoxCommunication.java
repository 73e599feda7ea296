package de.melvelor.register.business.proxy.impl.motor.communication;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

/**
 * Provides the physical access to all Motor Controllers for one motor box.
 */
@SuppressWarnings("WeakerAccess")
public class MotorBoxCommunication {
    
    private final WriteableUInt communicationMode;
    private final WriteService writeService;
    private final BoxCommunication boxCommunication;
    private final MotorBoxConstants constants;
    
    MotorBoxCommunication(WriteableUInt communicationMode,
                          WriteService writeService,
                          BoxCommunication boxCommunication,
                          MotorBoxConstants constants) {
        this.writeService = writeService;
        this.communicationMode = communicationMode;
        this.boxCommunication = boxCommunication;
        this.constants = constants;
    }
    
    /**
     * The mode of the Motor Box.
     */
    public enum MotorMode {
        /**
         * Mode to write multiple axis configuration parameters.
         */
        PARAMETER
    }
    
    /**
     * Store the information which triggers the communication with MC and the information about which transferObjects have to be
     * written.
     *
     * @param mode motor mode
     * @throws ConnectivityException if connectivity was broken
     * @throws BoxCommunicationException if the box communication fails
     */
    public synchronized void doCommunication(MotorMode mode) throws BoxCommunicationException, ConnectivityException {
        
        // Only PARAMETER has a case. Any other mode leaves communicationMode at its last value,
        // which after a completed call is idle, and that value is then written unchanged.
        switch (mode) {
            case PARAMETER:
                communicationMode.setValue(constants.getWriteParameter());
                break;
        }
        
        // The mode is written and acknowledged before the box exchange starts. Calls are
        // synchronized per instance, so the set, write and reset steps of two calls never
        // interleave.
        writeService.doAcknowledgedWrite(communicationMode);
        // If the system property melvelor.motor.fake is "true" (in any case), the box exchange is
        // skipped. The mode is still written and then reset to idle.
        if (!"true".equalsIgnoreCase(System.getProperty("melvelor.motor.fake"))) {
            boxCommunication.doCommunicate();
        }
        // The reset to idle runs only when nothing above threw. After an exception, the parameter
        // mode stays written.
        communicationMode.setValue(constants.getIdle());
        writeService.doAcknowledgedWrite(communicationMode);
    }
}
