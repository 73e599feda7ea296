/*
 * Keeps the web break and machine component parameters flowing to the PLC as its connection comes
 * and goes. configure hands new values to both sub configurators, which store them and write at
 * once if they hold a write service. The listener, registered by connect, passes the write service
 * in on each PlcConnected state so stored values are rewritten, and clears it on any other state.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out.config;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.ExternOutConfigurator;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.MachineComponentWebDetectionParameters;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Proxy extern out configurator.
 */
class ExternOutConfiguratorImpl implements ExternOutConfigurator{

    private final static Logger logger = Logger.getLogger(ExternOutConfiguratorImpl.class);

    private final WebBreakConfiguratorImpl webBreakConfigurator;
    private final MachineComponentsConfiguratorImpl machineComponentsConfigurator;
    private final Listenable<PlcConnectionState> plcConnectionStateListenable;

    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
        @Override
        public void changed(PlcConnectionState connectionState) {
            try {
                if (connectionState instanceof PlcConnected) {
                    final PlcConnected connected = (PlcConnected) connectionState;
                    webBreakConfigurator.connect(connected.getWriteService());
                    machineComponentsConfigurator.connect(connected.getWriteService());
                } else {
                    // Any state other than PlcConnected counts as lost, so both sub configurators
                    // drop their write service and skip writes until the next connected state;
                    // their stored parameters are kept.
                    machineComponentsConfigurator.disconnect();
                    webBreakConfigurator.disconnect();
                }
            } catch (ConnectivityException exception) {
                // A failed write cannot be handed back to whoever changed the connection state, so
                // it is only logged; if the web break write fails, the machine components are not
                // connected in that call.
                logger.error("Could't configure extern out.", exception);
            }
        }
    };

    ExternOutConfiguratorImpl(
            final WebBreakConfiguratorImpl webBreakConfigurator,
            final MachineComponentsConfiguratorImpl machineComponentsConfigurator,
            final Listenable<PlcConnectionState> plcConnectionStateListenable) {

        this.webBreakConfigurator = webBreakConfigurator;
        this.machineComponentsConfigurator = machineComponentsConfigurator;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
    }

    @Override
    public void configure(
            final short newSpeedThreshold,
            final boolean newInvertWebBreakSignal,
            final Map<Integer, MachineComponentWebDetectionParameters> machineComponentWebBreakParametersMap
    ) throws ExternalSignalsException {

        try {
            // Web break values go first; if their write throws, the machine component map is
            // neither stored nor written, and the exception is wrapped as an
            // ExternalSignalsException.
            webBreakConfigurator.configure(newSpeedThreshold, newInvertWebBreakSignal);
            machineComponentsConfigurator.configure(machineComponentWebBreakParametersMap);
        } catch (ConnectivityException exception) {
            throw new ExternalSignalsException("Couldnot configure extern out.", exception);
        }
    }

    void connect() {
        this.plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }

    void disconnect() {
        // After this, connection changes no longer reach the sub configurators, which keep
        // whatever write service they last received.
        this.plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }
}
