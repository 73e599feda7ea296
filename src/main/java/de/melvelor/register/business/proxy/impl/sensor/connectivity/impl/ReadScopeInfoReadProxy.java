/*
 * Reads the scope information of one sensor. It first runs the READ_SCOPE_INFO exchange through
 * the given SensorBoxCommunication, then reads the scope-info variable at the sensor's index.
 * set() and unset() bind and clear the read service that read() depends on.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxy;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.BoxCommunicationException;

class ReadScopeInfoReadProxy implements ReadProxy<ScopeInfoTransferObject>{

    private static final String SCOPE_INFO_VAR_NAME = ".SENSOR_SCOPE_INFO";

    private final int sensorPlcIndex;
    private final SensorBoxCommunication sensorBoxCommunication;
    private final NullChecker nc = new NullChecker();
    
    /**
     * Volatile so read() sees the service bound or cleared by set and unset.
     */
    private volatile ReadService readService;
    
    ReadScopeInfoReadProxy(int sensorPlcIndex, SensorBoxCommunication sensorBoxCommunication) {
        this.sensorPlcIndex = sensorPlcIndex;
        this.sensorBoxCommunication = sensorBoxCommunication;
    }
    
    void set(ReadService readService){
        this.readService = readService;
    }
    
    void unset(){
        this.readService = null;
    }

    /**
     * The exchange has to complete before the variable is read, and if it throws no read is
     * attempted. Box and connectivity failures are both rethrown as SensorException.
     */
    @Override
    public ScopeInfoTransferObject read() throws SensorException {
        nc.checkForNull(readService);
        try{
            sensorBoxCommunication.doCommunication(SensorBoxCommunication.Mode.READ_SCOPE_INFO);
            return readService.doRead(ScopeInfoTransferObject.class, SCOPE_INFO_VAR_NAME, sensorPlcIndex);
        } catch (BoxCommunicationException e){
            throw new SensorException(e);
        } catch (ConnectivityException e) {
            throw new SensorException(e);
        }
    }

}
