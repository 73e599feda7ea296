/*
 * Forwards damped speed values of one sensor from the PLC to listeners. set() registers this
 * object as change handler for the speed variable at the sensor's index. The read service then
 * calls changed(), which passes each value to the property manager, whose listenable side
 * getListenable() hands out.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorSpeedTransferObject;

class SensorSpeedProxy implements ChangedHandler<SensorSpeedTransferObject>{

    private static final String SENSOR_SPEED_VAR_NAME = ".SENSOR_SPEED_DAMPED";

    private final int sensorPlcIndex;

    /**
     * Named with the class's simple name; the same manager supplies the listenable side for
     * subscribers and the changeable side fed in changed().
     */
    private final DefaultPropertyManager<SensorSpeedTransferObject> dpm = new DefaultPropertyManager<>(SensorSpeedProxy.class.getSimpleName());

    SensorSpeedProxy(int sensorPlcIndex) {
        this.sensorPlcIndex = sensorPlcIndex;
    }

    Listenable<SensorSpeedTransferObject> getListenable() {
        return dpm.getListenable();
    }

    @Override
    public void changed(SensorSpeedTransferObject sensorSpeed) {
        dpm.getChangeable().change(sensorSpeed);
    }

    /**
     * Registration failures are rethrown as SensorException.
     */
    void set(ReadService readService) throws SensorException{
        try{
            readService.register(SensorSpeedTransferObject.class, this, SENSOR_SPEED_VAR_NAME, sensorPlcIndex);
        } catch(ConnectivityException e){
            throw new SensorException(e);
        }
    }

    void unset(){

    }

}
