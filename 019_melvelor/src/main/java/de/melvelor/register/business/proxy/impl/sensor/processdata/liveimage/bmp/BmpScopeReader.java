/*
 * Fetches the current scope info, whose data counts BmpImageReader uses as image width and height,
 * by delegating to a single read proxy; it is called while the scope data request is held.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxy;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;

public class BmpScopeReader {
    private final ReadProxy<ScopeInfoTransferObject> readProxyScopeInfo;

    public BmpScopeReader(final ReadProxy<ScopeInfoTransferObject> readProxyScopeInfo) {
        this.readProxyScopeInfo = readProxyScopeInfo;
    }

    ScopeInfoTransferObject doRead() throws SensorException {
        return readProxyScopeInfo.read();
    }
}
