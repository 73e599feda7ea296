/*
 * A thin reader that fetches the scope info object, holding the data counts in X and Y, through
 * the given SDO proxy.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.image;

import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadSDOProxy;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;

public class ScopeReader {

    private final ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo;

    public ScopeReader(ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo) {
        this.readProxyScopeInfo = readProxyScopeInfo;
    }

    /**
     * Each call performs a new read through the proxy, and any SensorException from the proxy
     * reaches the caller unchanged.
     */
    ScopeInfoSDOTransferObject doRead() throws SensorException {
        return readProxyScopeInfo.read();
    }
}
