/*
 * Carries out the exchange for reading RGB scope data and keeps the result. doRead waits for the
 * sensor's scope data to become invalid, requests it, waits until it is valid and releases the
 * request. It then reads the scope data and the scope info through two read proxies. The getters
 * return what the latest doRead stored, or null before the first call, so callers run doRead
 * first, as RgbImageReader does.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentStatus;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeInfoTransferObject;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.ScopeTransferObject;

public class RgbScopeReader {
    private final CommandOperational command;
    private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
    private final ReadProxy<ScopeTransferObject> readProxyScope;
    private final ReadProxy<ScopeInfoTransferObject> readProxyScopeInfo;
    private ScopeTransferObject scopeTransferObject;
    private ScopeInfoTransferObject scopeInfoTransferObject;

    public RgbScopeReader(final ReadProxy<ScopeTransferObject> readProxyScope,
                          final ReadProxy<ScopeInfoTransferObject> readProxyScopeInfo,
                          final CommandOperational command,
                          final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus) {
        this.readProxyScope = readProxyScope;
        this.readProxyScopeInfo = readProxyScopeInfo;
        this.command = command;
        this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
    }


    public ScopeTransferObject getScopeTransferObject() {
        return scopeTransferObject;
    }

    public ScopeInfoTransferObject getScopeInfoTransferObject() {
        return scopeInfoTransferObject;
    }

    public void doRead() throws SensorException {
        // signal sensor that we want to read the scope data
        // and wait until running data can be invalid
        blockingAccessToCurrentStatus.waitUntilScopeDataInvalid();
        command.requestScopeData();
        // Only after the data turns valid again does its content reflect this request; the request
        // is then released before the reads below, while the BMP reader holds it until its file
        // transfer ends.
        blockingAccessToCurrentStatus.waitUntilScopeDataValid();

        // release the scope data request again
        command.releaseScopeData();

        // now read the scoped data
        scopeTransferObject = readProxyScope.read();
        // If this read throws, scopeTransferObject already holds the new data while this field
        // keeps the info from the previous call.
        scopeInfoTransferObject = readProxyScopeInfo.read();
    }
}
