/*
 * Forwards extern-out configuration and PLC connection changes to the web-break and
 * machine-components configurators. connect() subscribes a listener to the PLC connection state;
 * on PlcConnected both sub-configurators receive that connection's write service, and on any other
 * state both are disconnected. configure() pushes the speed threshold and invert flag to the
 * web-break part and the parameter map to the machine-components part, wrapping connectivity
 * failures in ExternalSignalsException. disconnect() only removes the listener and leaves the
 * sub-configurators in their current state.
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
 * Implementation of {@link ExternOutConfigurator}. Delegates configuration of webbreak and machine
 * components.
 */
class ExternOutConfiguratorImpl implements ExternOutConfigurator {
    /**
     * Package-visible so that WebBreakConfiguratorImpl logs through the same logger.
     */
    static final Logger logger = Logger.getLogger(ExternOutConfiguratorImpl.class);
    private final WebBreakConfiguratorImpl webBreakConfigurator;
    private final MachineComponentsConfiguratorImpl machineComponentsConfigurator;
    /**
     * Source of the connection events; the listener is attached only between connect() and
     * disconnect().
     */
    private final Listenable<PlcConnectionState> plcConnectionStateListenable;

    /**
     * Creats new instance.
     * 
     * @param webBreakConfigurator
     *            configurator for webbreak
     * @param machineComponentsConfigurator
     *            configurator for machine components
     * @param plcConnectionStateListenable
     *            listenable for plc connection state
     */
    ExternOutConfiguratorImpl(WebBreakConfiguratorImpl webBreakConfigurator,
            MachineComponentsConfiguratorImpl machineComponentsConfigurator,
            Listenable<PlcConnectionState> plcConnectionStateListenable) {
        this.webBreakConfigurator = webBreakConfigurator;
        this.machineComponentsConfigurator = machineComponentsConfigurator;
        this.plcConnectionStateListenable = plcConnectionStateListenable;
    }

    /**
     * Listener for changes of the plc connection state. Propagates the state to its
     * sub-configurators.
     */
    private final Listenable.Listener<PlcConnectionState> plcConnectionStateListener = new Listenable.Listener<PlcConnectionState>() {
        @Override
        public void changed(PlcConnectionState connectionState) {
            // The listener cannot throw checked exceptions, so connectivity failures are caught
            // and logged here.
            try {
                logger.debug("connectionState: " + connectionState);
                // Any state other than PlcConnected is treated as a lost connection.
                if (connectionState instanceof PlcConnected) {
                    PlcConnected connected = (PlcConnected) connectionState;
                    webBreakConfigurator.connect(connected.getWriteService());
                    // If the web-break connect throws, this line is skipped and the machine
                    // components stay without a write service until the next state change.
                    machineComponentsConfigurator.connect(connected.getWriteService());
                } else {
                    // Disconnects in the reverse order of connecting.
                    machineComponentsConfigurator.disconnect();
                    webBreakConfigurator.disconnect();
                }
            } catch (ConnectivityException exception) {
                logger.error("Could't configure extern out.", exception);
            }
        }
    };

    @Override
    public void configure(short newSpeedThreshold, boolean newInvertWebBreakSignal,
            Map<Integer, MachineComponentWebDetectionParameters> machineComponentWebBreakParametersMap)
            throws ExternalSignalsException {
        logger.debug("start configuring");
        try {
            // WebBreakConfiguratorImpl keeps these values and writes them only once it has a write
            // service, so configuring before the PLC is connected still takes effect on a later
            // connect. If this call throws, the machine components are not configured.
            webBreakConfigurator.configure(newSpeedThreshold, newInvertWebBreakSignal);
            machineComponentsConfigurator.configure(machineComponentWebBreakParametersMap);
        } catch (ConnectivityException exception) {
            // Converts the connectivity error into the API's checked exception, keeping the cause.
            throw new ExternalSignalsException("Couldn't configure extern out.", exception);
        }
    }

    /**
     * Registers listener for plc connection state.
     */
    void connect() {
        logger.debug("connecting");
        plcConnectionStateListenable.addListener(plcConnectionStateListener);
    }

    /**
     * Deregisters listener for plc connection state.
     */
    void disconnect() {
        logger.debug("disconnecting");
        plcConnectionStateListenable.removeListener(plcConnectionStateListener);
    }
}
