/*
 * Builds the web break and machine component configurators and joins them into one
 * ExternOutConfigurator tied to the given PLC connection state. Parameters set through
 * getExternOutConfigurator reach the PLC only after connect and while a connection is present.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out.config;

import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOutConfigurator;

/**
 * Connects outsourced sub managers and provides them as one manager to down
 * proxy.
 */
public class ExternOutConfigurationManager {

    private final ExternOutConfiguratorImpl externOutConfigurator;

    public ExternOutConfigurationManager(
            final Listenable<PlcConnectionState> plcConnectionListenable) {

        final WebBreakConfiguratorImpl webBreakConfigurator = new WebBreakConfiguratorImpl();
        final MachineComponentsConfiguratorImpl machineComponentConfigurator = new MachineComponentsConfiguratorImpl();

        this.externOutConfigurator = new ExternOutConfiguratorImpl(
                webBreakConfigurator,
                machineComponentConfigurator,
                plcConnectionListenable);
    }

    public ExternOutConfigurator getExternOutConfigurator() {
        return externOutConfigurator;
    }

    /**
     * Needed for any write to happen, since the write service is supplied only by connection state
     * changes.
     */
    public void connect() {
        externOutConfigurator.connect();
    }

    public void disconnect() {
        externOutConfigurator.disconnect();
    }

}
