/*
 * Wraps an EtherCAT box's SDO write service and state handler around one settings transfer object.
 * set binds the box and creates the object, callers fill it through the getter, and write sends
 * it. set must run first, or the getter returns null and write fails.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStateHandler;
import de.melvelor.register.machine.component.incrementalencoder.api.IncrementalEncoderException;
import de.melvelor.register.twincat.api.canopen.sdo.incenc.EL5101ENCSettingsSDOTransferObject;

public class IncrementalEncoderEL5101SDOWriteProxy {

    
    private EL5101ENCSettingsSDOTransferObject settingsTransferObject;
    
    /**
     * Volatile so that values stored by set are visible to a thread calling write later.
     */
    private volatile WriteServiceSDO writeServiceSDO;
    private volatile EtherCATStateHandler etherCATStateHandler;

    IncrementalEncoderEL5101SDOWriteProxy() {}

    void set(EtherCATBox etherCATBox) throws ConnectivityException {
        this.writeServiceSDO = etherCATBox.getWriteServiceSDO();
        this.etherCATStateHandler = etherCATBox.getEtherCATStateHandler();
        // Each call to set creates a new transfer object and drops any values filled into the
        // previous one.
        settingsTransferObject = this.writeServiceSDO.newWriteSDO(EL5101ENCSettingsSDOTransferObject.class);
    }

    
    EL5101ENCSettingsSDOTransferObject getSettingsTransferObject() {
        return this.settingsTransferObject;
    }

    /**
     * The SDO is written in pre-operational state, and the box is then put back into operational
     * state. goToOperationalState is also called if doWrite throws.
     */
    void write() throws IncrementalEncoderException {
        try {
            this.etherCATStateHandler.goToPreOperationalState();
            try {
                this.writeServiceSDO.doWrite(this.settingsTransferObject);
            } finally {
                this.etherCATStateHandler.goToOperationalState();
            }
        } catch (ConnectivityException e) {
            // Connectivity failures from either state change or from the write are wrapped here;
            // one thrown by goToOperationalState in the finally block replaces one thrown by
            // doWrite.
            throw new IncrementalEncoderException(e);
        }
    }
}
