/*
 * Runs a mode-based exchange with one sensor box on the PLC. set() binds the read and write
 * services, builds the trigger/feedback exchange for this sensor's PLC index and loads the numeric
 * mode codes from the PLC. doCommunication() then writes the code for the requested mode, runs the
 * exchange and writes the idle code back. unset() nulls all four bindings, so a call between
 * unset() and the next set() reaches the null check with null fields. The scope and
 * absolute-encoder proxies in this package call doCommunication before their own transfers.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

//WARNING: This class is heavily based on the PLC interface. ANY CHANGE OF PLC COMMAND MODES
//         NEEDS TO BE REFLECTED IN THIS CLASS!!!

public class SensorBoxCommunication {
    
    /**
     * PLC variable names; each is resolved together with sensorPlcIndex, so every instance
     * addresses its own sensor's copy of the variable.
     */
    private final static String FEEDBACK_VARIABLE_NAME = ".SENSOR_BOX_FEEDBACK";
    private final static String TRIGGER_VARIABLE_NAME = ".SENSOR_BOX_TRIGGER";
    private final static String COMMUNICATION_MODE_VARIABLE_NAME = ".SENSOR_BOX_COMMUNICATION_MODE";

    /**
     * Each constant is mapped to a PLC code from SensorBoxConstants in the switch of
     * doCommunication. A new constant needs a new case there, otherwise the mode variable keeps
     * whatever value it last held.
     */
    public enum Mode{
        WRITE_PARAMETER,
        WRITE_GATE_DEFINITION,
        READ_SCOPE_INFO,
        READ_SCOPE,
        READ_GATE_INFORMATION,
        READ_ABSENC_INFORMATION,
        WRITE_ABSENC_PARAMETER,
        READ_ENC_ZERO_TO_ZERO,
        WRITE_ILLUMINATION,
        READ_ILLUMINATION;
    }
    
    private final NullChecker nc = new NullChecker();
    private final int sensorPlcIndex;
    
    /**
     * Volatile so a thread calling doCommunication sees the references written by set and unset;
     * all four are assigned in set and nulled in unset.
     */
    private volatile WriteService writeService;
    private volatile WriteableUInt communicationMode;
    private volatile BoxCommunication boxCommunication;
    
    private volatile SensorBoxConstants constants;

    SensorBoxCommunication(int index){
        this.sensorPlcIndex = index; 
    }

    /**
     * The exchange and mode variable are created before the constants are read. If reading the
     * constants fails, the ConnectivityException comes out as SensorException, the earlier fields
     * stay assigned and constants keeps its previous value.
     */
    void set(ReadService readService, WriteService writeService) throws SensorException {
        this.writeService = writeService;
        this.boxCommunication = new BoxCommunication(writeService, readService, TRIGGER_VARIABLE_NAME, sensorPlcIndex, FEEDBACK_VARIABLE_NAME, sensorPlcIndex);
        this.communicationMode = writeService.newWriteVariable(WriteableUInt.class, COMMUNICATION_MODE_VARIABLE_NAME, sensorPlcIndex);
        try {
            constants = new SensorBoxConstants(readService);
        } catch (ConnectivityException e) {
            throw new SensorException(e);
        }
    }
    
    void unset(){
        this.writeService = null;
        this.communicationMode = null;
        this.boxCommunication = null;
        this.constants = null;
    }

    /**
     * Synchronized so two callers cannot interleave mode writes and exchanges on the same box. The
     * sequence is: acknowledged mode write, trigger/feedback exchange, acknowledged idle write. If
     * the exchange throws, the idle write is skipped and the mode variable keeps the requested
     * code.
     */
    public synchronized void doCommunication(Mode operationMode) throws BoxCommunicationException, ConnectivityException, SensorException {
        nc.checkForNull(writeService, constants, communicationMode, boxCommunication);
        switch(operationMode){
            case WRITE_GATE_DEFINITION:
                communicationMode.setValue(constants.getWriteGateDefinition());
                break;
            case WRITE_PARAMETER:
                communicationMode.setValue(constants.getWriteParameter());
                break;
            case READ_SCOPE_INFO:
                communicationMode.setValue(constants.getReadScopeInfo());
                break;
            case READ_SCOPE:
                communicationMode.setValue(constants.getReadScope());
                break;
            case READ_GATE_INFORMATION:
                communicationMode.setValue(constants.getReadGateInformation());
                break;
            case READ_ABSENC_INFORMATION:
                communicationMode.setValue(constants.getReadAndSaveAbsEncInformation());
                break;
            case WRITE_ABSENC_PARAMETER:
                communicationMode.setValue(constants.getWriteSavedAbsEncParameter());
                break;
            case READ_ENC_ZERO_TO_ZERO:
                communicationMode.setValue(constants.getReadAndSaveEncZeroToZero());
                break;
            case WRITE_ILLUMINATION:
                communicationMode.setValue(constants.getWriteIllumination());
                break;
            case READ_ILLUMINATION:
                communicationMode.setValue(constants.getReadIllumination());
                break;
        }
        // Written and acknowledged before the exchange starts, so the mode is in place when the
        // trigger is set.
        writeService.doAcknowledgedWrite(communicationMode);
        // If system property melvelor.sensor.fake equals "true" in any letter case, the exchange
        // is skipped. The mode and idle are still written.
        if(!"true".equalsIgnoreCase(System.getProperty("melvelor.sensor.fake"))){
            boxCommunication.doCommunicate();
        }
        // Returning to the idle code leaves the box in a neutral mode between calls.
        communicationMode.setValue(constants.getIdle());
        writeService.doAcknowledgedWrite(communicationMode);
    }
    
}
