/*
 * Triggers the absolute-encoder parameter write by running the WRITE_ABSENC_PARAMETER exchange
 * through SensorBoxCommunication. It writes no data variable of its own and only switches the mode
 * and runs the exchange.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.WriteProxy;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

class WriteAbsEncParameterWriteProxy implements WriteProxy{

    private final SensorBoxCommunication sensorBoxCommunication;
    
    WriteAbsEncParameterWriteProxy(SensorBoxCommunication sensorBoxCommunication) {
        this.sensorBoxCommunication = sensorBoxCommunication;
    }
    
    /**
     * Both exception types coming from the exchange are rethrown wrapped in SensorException.
     */
    @Override
    public void write() throws SensorException {
        try{
            sensorBoxCommunication.doCommunication(SensorBoxCommunication.Mode.WRITE_ABSENC_PARAMETER);
        } catch (BoxCommunicationException e){
            throw new SensorException(e);
        } catch (ConnectivityException e) {
            throw new SensorException(e);
        }
    }
    
}
