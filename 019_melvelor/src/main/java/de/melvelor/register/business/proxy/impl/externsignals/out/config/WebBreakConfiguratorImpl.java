package de.melvelor.register.business.proxy.impl.externsignals.out.config;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;

import org.apache.log4j.Logger;

/**
 * Configurator for web break detection. Manages the configuration and the connection state of the
 * plc. Connects to the corresponding plc write objects and transfers the configuration on every
 * change.
 */
class WebBreakConfiguratorImpl {
    /**
     * Shares the logger of ExternOutConfiguratorImpl.
     */
    private static final Logger logger = ExternOutConfiguratorImpl.logger;
    private static final String EXTERNAL_OUT_PARAMETER_VARNAME = ".EXTERNAL_OUT_PARAMETERS";
    private final Object monitor = new Object();
    private WriteService writeService;
    /**
     * Stays null until the first configure. Boxed so that null means "not configured yet".
     */
    private Short speedThreshold;
    private Boolean invertWebBreakSignal;

    /**
     * Actualize plc configuration, if configuration data and write service exists. Otherwise do
     * nothing.
     * 
     * @throws ConnectivityException
     */
    private void actualize() throws ConnectivityException {
        synchronized (monitor) {
            // Only speedThreshold is checked because configure always sets both values together.
            if (speedThreshold != null && writeService != null) {
                logger.debug("configuring web break");
                // A new write object is created on every call, and both parameters are sent in a
                // single mass write.
                WebBreakParametersWriteObject webBreakParametersWriteObject = writeService
                        .newWriteVariable(WebBreakParametersWriteObject.class,
                                EXTERNAL_OUT_PARAMETER_VARNAME);
                webBreakParametersWriteObject.getWebBreakSignal().setSpeedThreshold(speedThreshold);
                webBreakParametersWriteObject.getWebBreakSignal().setOutputLevelParameter(invertWebBreakSignal);
                MassWriter massWriter = writeService.newMassWriter();
                massWriter.addToMassWriter(webBreakParametersWriteObject);
                massWriter.doMassWrite();
            } else {
                // Names the config data when the threshold is missing, otherwise the write
                // service.
                logger.debug("can't write parameter, missing "
                        + (speedThreshold == null ? "config data" : "write service"));
            }
        }
    }

    /**
     * Configures web break detection.
     * 
     * @param newSpeedThreshold
     *            new threshold
     * @param newInvertWebBreakSignal
     *            invert signal
     * @throws ConnectivityException
     */
    public void configure(short newSpeedThreshold, boolean newInvertWebBreakSignal) throws ConnectivityException {
        synchronized (monitor) {
            this.speedThreshold = newSpeedThreshold;
            this.invertWebBreakSignal = newInvertWebBreakSignal;
            // Every change rewrites the complete parameter set. Java monitors are reentrant, so
            // the nested synchronized in actualize does not block.
            actualize();
        }
    }

    /**
     * Sets new write service.
     * 
     * @param newWriteService
     *            new write service
     * @throws ConnectivityException
     */
    void connect(WriteService newWriteService) throws ConnectivityException {
        synchronized (monitor) {
            this.writeService = newWriteService;
            actualize();
        }
    }

    /**
     * Removes write service.
     * 
     * @throws ConnectivityException
     */
    void disconnect() throws ConnectivityException {
        synchronized (monitor) {
            this.writeService = null;
            // With the write service cleared, actualize only logs and nothing is written.
            actualize();
        }
    }
}
