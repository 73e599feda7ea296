/*
 * Prepares and sends EL2521 CoE settings for one EtherCAT box through two SDO transfer objects.
 * set must run first. It fetches the box's SDO write service and state handler and creates the
 * feature-bits and user-settings objects; before that, both getters return null and write has no
 * handler to use. Callers fill the two objects through the getters and then call write. write
 * sends the feature bits before the user settings and reports connectivity failures as
 * MotorException.
 */
package de.melvelor.register.machine.component.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.WriteServiceSDO;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStateHandler;
import de.melvelor.register.machine.component.motor.MotorException;
import de.melvelor.register.twincat.api.canopen.sdo.motion.EL2521FeatureBitsSDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.motion.EL2521UserSettingsSDOTransferObject;

final class MotorEL2521SDOWriteProxy {
    private volatile WriteServiceSDO writeServiceSDO;
    private volatile EtherCATStateHandler etherCATStateHandler;

    private EL2521FeatureBitsSDOTransferObject featureBitsTransferObject;
    private EL2521UserSettingsSDOTransferObject userSettingsTransferObject;

    /**
     * Each call replaces both transfer objects with newly created ones, so values filled into the
     * earlier objects are not sent by a later write.
     */
    void set(EtherCATBox etherCATBox) throws ConnectivityException {
        writeServiceSDO = etherCATBox.getWriteServiceSDO();
        etherCATStateHandler = etherCATBox.getEtherCATStateHandler();

        featureBitsTransferObject = writeServiceSDO.newWriteSDO(EL2521FeatureBitsSDOTransferObject.class);
        userSettingsTransferObject = writeServiceSDO.newWriteSDO(EL2521UserSettingsSDOTransferObject.class);
    }

    /**
     * Returns the object that write will send, so filling it in place is how values reach the box.
     */
    EL2521FeatureBitsSDOTransferObject getFeatureBitsTransferObject() {
        return featureBitsTransferObject;
    }

    EL2521UserSettingsSDOTransferObject getUserSettingsTransferObject() {
        return userSettingsTransferObject;
    }

    void write() throws MotorException {
        try {
            // SDO settings are written while the box is pre-operational, then it is switched back
            // to operational, also when a write fails. The error surfaces as MotorException.
            etherCATStateHandler.goToPreOperationalState();
            try {
                writeServiceSDO.doWrite(featureBitsTransferObject);
                writeServiceSDO.doWrite(userSettingsTransferObject);
            } finally {
                etherCATStateHandler.goToOperationalState();
            }
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }
}
