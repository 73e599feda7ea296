/*
 * Forwards status updates of one sensor from the PLC to listeners. set() registers this object as
 * change handler for the status variable at the sensor's index. Each callback to changed() is
 * passed to the property manager, and subscribers attach through the listenable returned by
 * getListenable().
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.SensorStatusTransferObject;

class SensorStatusProxy implements ChangedHandler<SensorStatusTransferObject> {

    private static final String SENSOR_STATUS_VAR_NAME = ".SENSOR_STATUS";

    private final int sensorPlcIndex;

    /**
     * Named with the class's simple name; the changeable side is fed in changed() and the
     * listenable side is exposed to subscribers.
     */
    private final DefaultPropertyManager<SensorStatusTransferObject> dpm = new DefaultPropertyManager<>(SensorStatusProxy.class
            .getSimpleName());
    
    SensorStatusProxy(int sensorPlcIndex) {
        this.sensorPlcIndex = sensorPlcIndex;
    }

    Listenable<SensorStatusTransferObject> getListenable() {
        return dpm.getListenable();
    }

    @Override
    public void changed(SensorStatusTransferObject transferObject) {
        dpm.getChangeable().change(transferObject);
    }

    /**
     * Registration failures are rethrown as SensorException.
     */
    void set(ReadService readService) throws SensorException {
        try{
            readService.register(SensorStatusTransferObject.class, this, SENSOR_STATUS_VAR_NAME, sensorPlcIndex);
        } catch(ConnectivityException e){
            throw new SensorException(e);
        }
    }

    void unset() {

    }

}
