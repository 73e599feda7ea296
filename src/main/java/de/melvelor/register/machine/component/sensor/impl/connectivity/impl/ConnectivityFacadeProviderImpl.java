/*
 * Builds the single ConnectivityFacadeImpl, together with its SensorConstantsImpl, and three
 * listeners that each wrap that same facade: one each for PLC connection state, EtherCAT
 * connection state and system state. The getters only hand out these fixed instances. Registering
 * the listeners with their state sources is what feeds changes into the facade.
 */
package de.melvelor.register.machine.component.sensor.impl.connectivity.impl;

import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.system.states.SystemState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.impl.connectivity.ConnectivityFacade;
import de.melvelor.register.persistence.application.ApplicationSettingsDelegate;

/**
 * Provides the connectivity facade and the state listeners that feed it.
 */
public class ConnectivityFacadeProviderImpl {
    private final ApplicationSettingsDelegate applicationSettingsDelegate;

    /**
     * One facade per provider, shared by all three listeners, so state from every source lands in
     * the same proxy cache.
     */
    private final ConnectivityFacadeImpl connectivityFacade;

    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener;
    private final Listenable.Listener<ConnectionState> etherCATConnectionStateListener;
    private final Listenable.Listener<SystemState> systemStateListener;

    /**
     * The settings delegate is passed on to the facade, which hands it to the absolute encoder and
     * zero-to-zero proxies it creates.
     */
    public ConnectivityFacadeProviderImpl(ApplicationSettingsDelegate applicationSettingsDelegate) {
        this.applicationSettingsDelegate = applicationSettingsDelegate;

        connectivityFacade = new ConnectivityFacadeImpl(new SensorConstantsImpl(), this.applicationSettingsDelegate);

        plcConnectionStateListener = new PlcConnectionStateListener(connectivityFacade);
        etherCATConnectionStateListener = new EtherCATConnectionStateListener(connectivityFacade);
        systemStateListener = new SystemStateListener(connectivityFacade);
    }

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
