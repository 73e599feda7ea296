package de.melvelor.register.business.proxy.impl.externsignals.out.keycolour;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.externsignals.ExternalOutputSignalConfiguration;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.business.proxy.impl.externsignals.api.out.KeyColourSignal;

/**
 * Delegate for key colour signal manipulation against the plc. Uses the write service for variable
 * manipulation.
 */
public class KeyColourManager {
    private final KeyColourSignalImpl keyColourSignal = new KeyColourSignalImpl();

    public KeyColourSignal getKeyColourSignal() {
        return keyColourSignal;
    }

    /**
     * Configures key colour writer.
     * 
     * @param configuration
     *            new configuration
     */
    public void configure(ExternalOutputSignalConfiguration configuration) {
        keyColourSignal.configure(configuration);
    }

    /**
     * Unconfigures key colour writer.
     */
    public void unconfigure() {
        keyColourSignal.unconfigure();
    }

    /**
     * Connects to the write service. Clears key colour signals
     * 
     * @param writeService
     *            new write service
     * @throws ExternalSignalsException
     */
    public void connect(WriteService writeService) throws ExternalSignalsException {
        // Must run before clearing, because connect creates the writeables that
        // clearKeyColourSignals iterates. Without it the clear would write nothing.
        keyColourSignal.connect(writeService);
        // All key colour outputs start at false after each connect. If a write fails, the write
        // service is already set.
        keyColourSignal.clearKeyColourSignals();
    }

    /**
     * Disconnects key colour writer from write service.
     */
    public void disconnect() {
        keyColourSignal.disconnect();
    }
}
