/*
 * Runs one mode-switched exchange with a PLC-side sensor box, addressed by a single index. set
 * creates the mode, trigger and feedback variables and loads the mode codes. doCommunication
 * writes the chosen mode code, runs the trigger/feedback exchange, and then writes the idle code
 * back. unset drops that wiring. set must come before doCommunication, which first passes the
 * wiring to a null check; the volatile fields are swapped by set and unset, while each exchange
 * runs under the object's lock.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunication;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

import org.apache.log4j.Logger;

public class SensorBoxCommunication {
    
    private static final Logger logger = Logger.getLogger(SensorBoxCommunication.class);
    
    private static final String COMMUNICATION_MODE_VARIABLE_NAME = ".SENSOR_BOX_COMMUNICATION_MODE";
    private static final String FEEDBACK_VARIABLE_NAME = ".SENSOR_BOX_FEEDBACK";
    private static final String TRIGGER_VARIABLE_NAME = ".SENSOR_BOX_TRIGGER";

    /**
     * Read once at class load; only a case-insensitive "true" enables fake mode. A missing or
     * other value leaves it off. In fake mode the box exchange is skipped, but the mode and idle
     * writes still happen.
     */
    private static final boolean sensorFake;

    static {
        final String fake = System.getProperty("melvelor.sensor.fake");
        sensorFake = fake == null ? false : fake.equalsIgnoreCase("true");
    }
    
    /**
     * Used as the only array index for every PLC variable this instance addresses.
     */
    private final int sensorPlcIndex;
    private final NullChecker nullChecker;
    
    private volatile WriteableUInt communicationMode;
    private volatile WriteService writeService;
    private volatile BoxCommunication boxCommunication;
    
    private volatile SensorBoxConstants constants;

    SensorBoxCommunication(final int sensorPlcIndex) {
        this.sensorPlcIndex = sensorPlcIndex;
        this.nullChecker = new NullChecker();
    }

    /**
     * writeService, boxCommunication and communicationMode are assigned before the constants are
     * read. If reading them fails, the ConnectivityException is rethrown as SensorException; the
     * new variables stay set, but constants keeps its previous value.
     */
    void set(final ReadService readService, final WriteService writeService) throws SensorException {
        this.writeService = writeService;
        
        // Trigger and feedback are both addressed with the same sensor index, so index 3 pairs
        // element 3 of each variable.
        this.boxCommunication = new BoxCommunication(writeService, readService, 
                TRIGGER_VARIABLE_NAME, new int[]{sensorPlcIndex}, 
                FEEDBACK_VARIABLE_NAME, new int[]{sensorPlcIndex});

        this.communicationMode = writeService.newWriteVariable(WriteableUInt.class, COMMUNICATION_MODE_VARIABLE_NAME, new int[]{sensorPlcIndex}); 
        
        try {
            constants = new SensorBoxConstants(readService);
        } catch (final ConnectivityException e) {
            throw new SensorException(e);
        }
    }
    
    /**
     * Clears all four wiring fields so that later calls reach the null check without live
     * variables.
     */
    void unset() {
        this.writeService = null;
        this.communicationMode = null;
        this.boxCommunication = null;
        
        this.constants = null;
    }

    /**
     * Each mode selects one code from SensorBoxConstants, which is written into the mode variable
     * before the exchange.
     */
    public static enum Mode {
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
    
    public void doCommunication(final Mode mode) throws BoxCommunicationException, ConnectivityException, SensorException {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " " + mode + " enter communication ");
        }
        // Serializes exchanges on this instance so two modes never share the single mode variable
        // at once; the debug logging stays outside the lock.
        synchronized (this) {

            nullChecker.checkForNull(writeService, this.constants, this.communicationMode, this.boxCommunication);
            switch (mode) {
                case WRITE_GATE_DEFINITION:
                    this.communicationMode.setValue(this.constants.getWriteGateDefinition());
                    break;
                case WRITE_PARAMETER:
                    this.communicationMode.setValue(this.constants.getWriteParameter());
                    break;
                case READ_SCOPE_INFO:
                    this.communicationMode.setValue(this.constants.getReadScopeInfo());
                    break;
                case READ_SCOPE:
                    this.communicationMode.setValue(this.constants.getReadScope());
                    break;
                case READ_GATE_INFORMATION:
                    this.communicationMode.setValue(this.constants.getReadGateInformation());
                    break;
                case READ_ABSENC_INFORMATION:
                    this.communicationMode.setValue(this.constants.getReadAndSaveAbsEncInformation());
                    break;
                case WRITE_ABSENC_PARAMETER:
                    this.communicationMode.setValue(this.constants.getWriteSavedAbsEncParameter());
                    break;
                case READ_ENC_ZERO_TO_ZERO:
                    this.communicationMode.setValue(this.constants.getReadAndSaveEncZeroToZero());
                    break;
                case WRITE_ILLUMINATION:
                    this.communicationMode.setValue(this.constants.getWriteIllumination());
                    break;
                case READ_ILLUMINATION:
                    this.communicationMode.setValue(this.constants.getReadIllumination());
                    break;
                // Reached only by a mode without a case. The variable then keeps its current
                // value, normally the idle code written by the previous call's finally block.
                default:
                    break;
            }
            // The mode is written before the exchange starts, so the box is already in the chosen
            // mode when it is triggered.
            this.writeService.doAcknowledgedWrite(this.communicationMode);
            try {
                if (sensorFake) {
                    // do nothing
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug(this + " " + mode + " start box communication");
                    }
                    boxCommunication.doCommunicate();
                    if (logger.isDebugEnabled()) {
                        logger.debug(this + " " + mode + " end box communication");
                    }
                }
            } finally {
                // Runs even when doCommunicate throws, so the box is returned to idle and the
                // original exception then propagates. If this idle write itself throws, that
                // exception replaces the original one.
                this.communicationMode.setValue(this.constants.getIdle());
                this.writeService.doAcknowledgedWrite(this.communicationMode);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug(this + " " + mode + " exit communication");
        }

    }

    
    @Override
    public String toString() {
        // For example, index 3 yields "SensorBoxCommunication[3]".
        return SensorBoxCommunication.class.getSimpleName() + "[" + sensorPlcIndex + "]";
    }

}
