/*
 * Reacts to PLC connection state changes by switching the ConnectivityFacadeImpl between a live
 * connection and an invalidated one. A PlcConnected state hands its read and write services to the
 * facade, and every other state drops the connection.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.SensorException;

import org.apache.log4j.Logger;

 class PlcConnectionStateListener implements Listenable.Listener<PlcConnectionState> {
 	private static final Logger LOG = Logger.getLogger(PlcConnectionStateListener.class);
 
	private final ConnectivityFacadeImpl connectivityFacade;

	PlcConnectionStateListener(final ConnectivityFacadeImpl connectivityFacade) {
		this.connectivityFacade = connectivityFacade;
	}

	@Override
	public void changed(final PlcConnectionState valueObject) {
		// Any value that is not a PlcConnected counts as a lost connection, including null,
		// because instanceof is false for null.
		if (!(valueObject instanceof PlcConnected)) {
			connectivityFacade.invalidatePlcConnection();
		} else
			try {
				connectivityFacade.newPlcConnection(
						((PlcConnected) valueObject).getReadService(),
						((PlcConnected) valueObject).getWriteService());
			} catch (final SensorException e) {
				LOG.error("Caught exception", e);
			}
	}
}
