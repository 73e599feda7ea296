/*
 * Reads a sensor's scope data over SDO, three transfer objects per channel, and wraps the byte
 * arrays in a ScopeDataImpl. The ReadServiceSDO is supplied through set and must be present before
 * read is called. Because the field is volatile, a service set on one thread is visible to a
 * reader on another. Channel one is always read, channel two only on request.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.canopen.sdo.ReadServiceSDO;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ReadProxyScopeData;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope.ScopeData;
import de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.scope.ScopeDataImpl;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataB1SDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataB2SDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataG1SDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataG2SDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataR1SDOTransferObject;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeDataR2SDOTransferObject;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

class SensorScopeDataReadSDOProxy implements ReadProxyScopeData {
	/**
	 * set replaces it as a whole, and read fetches each transfer object through whichever service
	 * the field holds at that moment.
	 */
	private volatile ReadServiceSDO readServiceSDO;

	void set(ReadServiceSDO readServiceSDO) {
		this.readServiceSDO = readServiceSDO;
	}

	@Override
	public ScopeData read(boolean isSecondChannelActive) throws SensorException {
		try {
			byte[] scopeDataR1 = readServiceSDO
					.doRead(ScopeDataR1SDOTransferObject.class).getScopeDataR1();
			byte[] scopeDataG1 = readServiceSDO
					.doRead(ScopeDataG1SDOTransferObject.class).getScopeDataG1();
			byte[] scopeDataB1 = readServiceSDO
					.doRead(ScopeDataB1SDOTransferObject.class).getScopeDataB1();
			byte[] scopeDataR2;
			byte[] scopeDataG2;
			byte[] scopeDataB2;
			// Skipping channel two saves three SDO reads; its arrays are then empty rather than
			// null.
			if(isSecondChannelActive) {
				scopeDataR2 = readServiceSDO
						.doRead(ScopeDataR2SDOTransferObject.class).getScopeDataR2();
				scopeDataG2 = readServiceSDO
						.doRead(ScopeDataG2SDOTransferObject.class).getScopeDataG2();
				scopeDataB2 = readServiceSDO
						.doRead(ScopeDataB2SDOTransferObject.class).getScopeDataB2();
			} else {
				scopeDataR2 = new byte[0];
				scopeDataG2 = new byte[0];
				scopeDataB2 = new byte[0];
			}
			return new ScopeDataImpl(scopeDataR1, scopeDataG1, scopeDataB1, scopeDataR2, scopeDataG2, scopeDataB2);
		} catch (ConnectivityException e) {
			// Wraps the connectivity failure so callers handle one exception type; a failure on
			// any read discards the arrays already read.
			throw new SensorException(e);
		}
	}
}
