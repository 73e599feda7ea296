/*
 * Runs the handshake for reading scope data from the sensor. It waits until the current data is
 * marked invalid, requests new data, waits until it is valid, then reads both the data and its
 * scope info and releases the scope data afterwards. The results stay in fields until the next
 * doRead, and callers pick them up through the getters.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.rgb;

import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadProxyScopeData;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ReadSDOProxy;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.BlockingAccessToCurrentStatus;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.canopen.api.sdo.sensor.ScopeInfoSDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

public class RgbScopeReader {

	private final CommandOperational command;
	private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
	private final ReadProxyScopeData readProxyScopeData;
	private final ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo;
	/**
	 * These two fields are null before the first doRead. If a read throws partway, they can hold
	 * values from different reads, because scopeData may already be replaced while the info is
	 * not.
	 */
	private ScopeData scopeData;
	private ScopeInfoSDOTransferObject scopeInfoSDOTransferObject;


	public RgbScopeReader(ReadProxyScopeData readProxyScopeData, ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo, CommandOperational command, BlockingAccessToCurrentStatus blockingAccessToCurrentStatus) {
		this.readProxyScopeData = readProxyScopeData;
		this.readProxyScopeInfo = readProxyScopeInfo;
		this.command = command;
		this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
	}

	public ScopeData getScopeData() {
		return scopeData;
	}

	public ScopeInfoSDOTransferObject getScopeInfoSDOTransferObject() {
		return scopeInfoSDOTransferObject;
	}

	/**
	 * Requests fresh scope data, waits until it is valid and reads it; the scope data is released in any case.
	 */
	public void doRead(boolean isSecondChannelActive) throws SensorException {
		try {
			// Waiting for the invalid state first ensures that the later wait for validity sees
			// the newly requested data rather than data left from before.
			blockingAccessToCurrentStatus.waitUntilScopeDataInvalid();
			command.requestScopeData();
			blockingAccessToCurrentStatus.waitUntilScopeDataValid();
			scopeData = readProxyScopeData.read(isSecondChannelActive);
			// The info is read after the data, so both belong to the same valid period before the
			// release.
			scopeInfoSDOTransferObject = readProxyScopeInfo.read();
		} finally {
			// The release runs even when a wait or read throws, so the scope data is never left
			// held.
			command.releaseScopeData();
		}
	}
}
