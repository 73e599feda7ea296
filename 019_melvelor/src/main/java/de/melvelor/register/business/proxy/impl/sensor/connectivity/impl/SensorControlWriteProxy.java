/*
 * Writes the sensor-control transfer object of one sensor to the PLC. set() creates the PLC write
 * variable at this sensor's index and stores it in the base class. write() then sends that object
 * with an acknowledged write and wraps connectivity failures in SensorException.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorControlTransferObject;

class SensorControlWriteProxy extends AbstractTransferObjectWriteProxy<SensorControlTransferObject> {
    
    private static final String SENSOR_CONTROL_VAR_NAME = ".SENSOR_CONTROL";
    
    private final int sensorPlcIndex;
    private final NullChecker nc = new NullChecker();
    
    private volatile WriteService writeService;
    
    
    SensorControlWriteProxy(int sensorPlcIndex){
        this.sensorPlcIndex = sensorPlcIndex;
    }
    
    /**
     * The transfer object is stored before writeService, so once write() finds a non-null service
     * the object is already in place.
     */
    void set(WriteService writeService){
        SensorControlTransferObject sensorControlTransferObject = writeService.newWriteVariable(SensorControlTransferObject.class, SENSOR_CONTROL_VAR_NAME, sensorPlcIndex);
        super.setTransferObject(sensorControlTransferObject);
        this.writeService = writeService;
    }
    
    /**
     * Clears both references, so write() after unset reaches the null check with a null service.
     */
    void unset(){
        super.setTransferObject(null);
        this.writeService = null;
    }

    @Override
    public void write() throws SensorException {
        nc.checkForNull(writeService);
        try {
            writeService.doAcknowledgedWrite(super.getTransferObject());
        } catch (ConnectivityException e) {
            throw new SensorException(e);
        }
    }

}
