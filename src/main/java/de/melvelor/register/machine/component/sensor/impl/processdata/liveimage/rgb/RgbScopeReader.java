/*
 * Carries out one scope read handshake and keeps the last result. doRead waits for the status to
 * report scope data invalid, requests new data, waits until they are valid, then reads the data
 * and the scope info. The scope data are released in every case. The getters return the values of
 * the last doRead; before any read they return null.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgb;

import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadProxyScopeData;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadSDOProxy;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.BlockingAccessToCurrentStatus;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.ScopeInfoSDOTransferObject;

public class RgbScopeReader {

	private final CommandOperational command;
	private final BlockingAccessToCurrentStatus	blockingAccessToCurrentStatus;
	private final ReadProxyScopeData readProxyScopeData;
	private final ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo;
	private ScopeData scopeData;
	private ScopeInfoSDOTransferObject scopeInfoSDOTransferObject;

	public RgbScopeReader(
			final ReadProxyScopeData readProxyScopeData,
			final ReadSDOProxy<ScopeInfoSDOTransferObject> readProxyScopeInfo,
			final CommandOperational command,
			final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus) {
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

	public void doRead(final boolean isSecondChannelActive)
			throws SensorException {
		try {
			// Waits for the old data to be invalid first, so the later valid wait cannot be met by
			// data from the previous request.
			blockingAccessToCurrentStatus.waitUntilScopeDataInvalid();
			command.requestScopeData();
			blockingAccessToCurrentStatus.waitUntilScopeDataValid();
			// If this or the next read throws, the fields keep earlier values; a failing info read
			// leaves new data paired with old info.
			this.scopeData = this.readProxyScopeData.read(isSecondChannelActive);
			this.scopeInfoSDOTransferObject = this.readProxyScopeInfo.read();
		} finally {
			// Runs even after a failed wait or read, so the scope is released on every path.
			command.releaseScopeData();
		}
	}
}
