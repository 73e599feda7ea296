/*
 * Writes one sensor's illumination parameter object to the box. set binds a write service and
 * creates the transfer object for the given PLC index, write sends it, and unset drops both again.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.WriteIlluminationTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

class WriteIlluminationProxy extends AbstractTransferObjectWriteProxy<WriteIlluminationTransferObject> {
    private final NullChecker nullChecker = new NullChecker();

    private static final String ILLUMINATION = ".SENSOR_PARAMETER_ILLUMINATION";

    private final SensorBoxCommunication communication;
    private final int sensorPlcIndex;

    private volatile WriteService writeService;

    WriteIlluminationProxy(int sensorPlcIndex, SensorBoxCommunication communication) {
        this.communication = communication;
        this.sensorPlcIndex = sensorPlcIndex;
    }

    @Override
    public void write() throws SensorException {
        // Both the service and the transfer object are passed to nullChecker before any use.
        nullChecker.checkForNull(writeService, getTransferObject());

        try {
            // The acknowledged write comes first, then the box communication step in
            // WRITE_ILLUMINATION mode; a failure in either is rethrown as SensorException.
            writeService.doAcknowledgedWrite(getTransferObject());
            communication.doCommunication(SensorBoxCommunication.Mode.WRITE_ILLUMINATION);
        } catch (ConnectivityException e) {
            throw new SensorException(e);
        } catch (BoxCommunicationException e) {
            throw new SensorException(e);
        }
    }

    void set(WriteService writeService) {
        // sensorPlcIndex is passed as the sole index for the ILLUMINATION variable.
        WriteIlluminationTransferObject transferObject = writeService.newWriteVariable(WriteIlluminationTransferObject.class, ILLUMINATION, new int[]{sensorPlcIndex});

        super.setTransferObject(transferObject);

        this.writeService = writeService;
    }

    void unset() {
        // The transfer object is cleared before the service, the reverse of the order in set.
        super.setTransferObject(null);

        writeService = null;
    }
}
