/*
 * Reads the sensor's scope info object through an SDO read proxy, and this object supplies the
 * scoped image's data counts in X and Y. Each doRead call performs a new read, and a
 * SensorException from the proxy passes through uncaught.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.image;

import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadSDOProxy;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

public class ImageScopeReader {

	private final ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo;

	public ImageScopeReader(final ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo) {
		this.readProxyScopeInfo = readProxyScopeInfo;
	}
	
	ScopeInfoSDOTransferObject doRead() throws SensorException {
		ScopeInfoSDOTransferObject result = null;

		result = readProxyScopeInfo.read();

		return result;
	}
}
