/*
 * Builds one MotorBoxCommunication per motor box index, with all of them sharing a single set of
 * mode constants that the constructor reads from the controller. Each create call makes a
 * BoxCommunication whose trigger and feedback variables are addressed at the box index, plus a
 * writeable mode variable at that same index, and wires all three into the new instance.
 */
package de.melvelor.register.business.proxy.impl.motor.communication;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;

public class MotorBoxCommunicationFactory {

    private static final String COMMUNICATION_MODE_VARIABLE_NAME = ".MOTOR_BOX_MODE";
    private static final String FEEDBACK_VARIABLE_NAME = ".MOTOR_BOX_FEEDBACK";
    private static final String TRIGGER_VARIABLE_NAME = ".MOTOR_BOX_TRIGGER";
    private final WriteService writeService;
    private final MotorBoxConstants constants;
    private final ReadService readService;

    public MotorBoxCommunicationFactory(ReadService rs, WriteService ws) throws ConnectivityException {
        // The mode constants are read here, so a ConnectivityException stops construction, and
        // every communication made by this factory reuses these values without reading them again.
        constants = new MotorBoxConstants(rs);
        writeService = ws;
        readService = rs;
    }

    public MotorBoxCommunication create(int motorBoxIndex) {
        BoxCommunication boxCommunication = new BoxCommunication(writeService,
                readService,
                TRIGGER_VARIABLE_NAME,
                new int[] {motorBoxIndex},
                FEEDBACK_VARIABLE_NAME,
                new int[] {motorBoxIndex});

        // The mode variable uses the same single-element index as the trigger and feedback
        // variables, so create(2) addresses all three at element 2.
        WriteableUInt communicationMode = (WriteableUInt) writeService.newWriteVariable(WriteableUInt.class,
                COMMUNICATION_MODE_VARIABLE_NAME,
                new int[] {motorBoxIndex});

        return new MotorBoxCommunication(communicationMode,
                writeService,
                boxCommunication,
                constants);
    }

}
