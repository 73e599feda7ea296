/*
 * Builds a single ConnectivityFacadeImpl with a new SensorConstantsImpl and constructs each of the
 * three listeners with that same facade. PLC, EtherCAT and system state changes therefore all
 * reach the one object whose proxies getConnectivityFacade exposes.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.ConnectivityFacade;

public class ConnectivityFacadeProviderImpl {

	/**
	 * Declared before the listener fields because field initializers run in order, and each
	 * listener takes this facade as its constructor argument.
	 */
	private final ConnectivityFacadeImpl connectivityFacade = new ConnectivityFacadeImpl(new SensorConstantsImpl());
	private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener =
			new PlcConnectionStateListener(connectivityFacade);
	private final Listenable.Listener<ConnectionState> etherCATConnectionStateListener =
			new EtherCATConnectionStateListener(connectivityFacade);
	private final Listenable.Listener<SystemState> systemStateListener = new SystemStateListener(connectivityFacade);
	
	public ConnectivityFacade getConnectivityFacade() {
		return connectivityFacade;
	}

	public Listenable.Listener<PlcConnectionState> getPlcConnectionStateListener() {
		return plcConnectionStateListener;
	}

	public Listenable.Listener<ConnectionState> getEtherCATConnectionStateListener() {
		return etherCATConnectionStateListener;
	}

	public Listenable.Listener<SystemState> getSystemStateListener() {
		return systemStateListener;
	}
}
