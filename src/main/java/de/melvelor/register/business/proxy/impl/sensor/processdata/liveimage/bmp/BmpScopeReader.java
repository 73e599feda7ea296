package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.bmp;

import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadSDOProxy;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * The scope reader reads the scope information from the sensor.
 * 
 */
public class BmpScopeReader {
	/**
	 * The scope info read through SDO carries the X and Y data counts used as the image dimensions
	 * for the file size; read errors propagate as SensorException.
	 */
	private final ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo;

	public BmpScopeReader(ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo) {
		this.readProxyScopeInfo = readProxyScopeInfo;
	}

	/**
	 * Reads scope info from the sensor scope data interface.
	 * 
	 * @return the scope info.
	 * @throws SensorException
	 */
	ScopeInfoSDOTransferObject doRead() throws SensorException {
		/* ask for the scope info to get the file size out of it */
		return readProxyScopeInfo.read();
	}
}
