/*
 * Mirrors one block of external input signals, chosen by the configuration index, into eight
 * InputSignal objects. The constructor sets each signal's supported flag from the configuration
 * once, and five of them share the controller auto/manual flag. connect registers a change handler
 * with the read service. On each change the handler copies all eight values from the transfer
 * object into the matching signals. disconnect unregisters only while a read service is held;
 * invalidateConnection drops the reference so that a later disconnect does nothing.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.business.proxy.impl.externsignals.ExternalInputSignalConfiguration;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;

public class ExternInImpl implements ExternIn {

    /**
     * Name of the read variable, registered together with the configuration index.
     */
    private static final String EXTERNAL_SIGNALS_VAR_NAME = ".EXTERNAL_IN_PRINT_UNIT_SIGNALS_NO_CTRL_DISABLE";

    /**
     * Supplies both the index that picks the signal block and the flags that mark which signals
     * are supported.
     */
    private final ExternalInputSignalConfiguration configuration;

    /**
     * Built once in the constructor so that register and unregister receive the same handler
     * instance.
     */
    private ChangedHandler<ExternalSignalsTransferObject> externalSignalsChangedHandler;

    /**
     * Null until connect and again after invalidateConnection; disconnect checks it.
     */
    private ReadService readService;

    /**
     * Each signal has two separate parts: a supported flag, set once here, and a signal value,
     * updated by the handler.
     */
    private final InputSignalImpl amrStartExtern = InputSignalFactory.createInputSignal();
    private final InputSignalImpl controllerAutoManuExtern = InputSignalFactory.createInputSignal();
    private final InputSignalImpl reversePrintingExtern = InputSignalFactory.createInputSignal();
    private final InputSignalImpl setZeroPositionExtern = InputSignalFactory.createInputSignal();
    private final InputSignalImpl controllerLengthForceAutoExtern = InputSignalFactory
            .createInputSignal();
    private final InputSignalImpl controllerLengthForceManuExtern = InputSignalFactory
            .createInputSignal();
    private final InputSignalImpl controllerSideForceAutoExtern = InputSignalFactory
            .createInputSignal();
    private final InputSignalImpl controllerSideForceManuExtern = InputSignalFactory
            .createInputSignal();

    public ExternInImpl(final ExternalInputSignalConfiguration configuration) {
        this.configuration = configuration;
        // Read once and reused for auto/manual and the four length and side force signals.
        final boolean isControllerAutoManuEnabled = configuration.isControllerAutoManuEnabled();
        amrStartExtern.getSupportedChangeable().change(configuration.isSensorAmrStartEnabled());
        controllerAutoManuExtern.getSupportedChangeable().change(isControllerAutoManuEnabled);
        reversePrintingExtern.getSupportedChangeable().change(configuration.isReversePrintingEnabled());
        setZeroPositionExtern.getSupportedChangeable().change(configuration.isSensorZeroPositionEnabled());
        controllerLengthForceAutoExtern.getSupportedChangeable().change(isControllerAutoManuEnabled);
        controllerLengthForceManuExtern.getSupportedChangeable().change(isControllerAutoManuEnabled);
        controllerSideForceAutoExtern.getSupportedChangeable().change(isControllerAutoManuEnabled);
        controllerSideForceManuExtern.getSupportedChangeable().change(isControllerAutoManuEnabled);

        externalSignalsChangedHandler = new ChangedHandler<ExternalSignalsTransferObject>() {
            @Override
            public void changed(final ExternalSignalsTransferObject externalSignals) {
                // Every field is copied on each change, not only the fields that differ.
                amrStartExtern.getSignalChangeable().change(externalSignals.getSensorAmrStart());
                controllerAutoManuExtern.getSignalChangeable()
                        .change(externalSignals.getControllerAutoManu());
                reversePrintingExtern.getSignalChangeable()
                        .change(externalSignals.getReversePrinting());
                setZeroPositionExtern.getSignalChangeable()
                        .change(externalSignals.getSensorZeroPosition());
                controllerLengthForceAutoExtern.getSignalChangeable()
                        .change(externalSignals.getControllerLengthForceAuto());
                controllerLengthForceManuExtern.getSignalChangeable()
                        .change(externalSignals.getControllerLengthForceManu());
                controllerSideForceAutoExtern.getSignalChangeable()
                        .change(externalSignals.getControllerSideForceAuto());
                controllerSideForceManuExtern.getSignalChangeable()
                        .change(externalSignals.getControllerSideForceManu());
            }
        };
    }

    public void connect(final ReadService aReadService) throws ConnectivityException {
        // The service is stored before registering, so if register throws, a later disconnect
        // still tries to unregister.
        readService = aReadService;
        readService.register(ExternalSignalsTransferObject.class, externalSignalsChangedHandler,
                             EXTERNAL_SIGNALS_VAR_NAME, configuration.getIndex());
    }

    public void disconnect() throws ConnectivityException {
        // Without a held service, for example after invalidateConnection, nothing is unregistered.
        if (readService != null) {
            readService.unregister(ExternalSignalsTransferObject.class,
                                   externalSignalsChangedHandler, EXTERNAL_SIGNALS_VAR_NAME,
                                   configuration.getIndex());
        }
    }

    public void invalidateConnection() {
        // Only drops the reference; the handler is not unregistered here.
        readService = null;
    }

    @Override
    public int getIndex() {
        // Taken from the configuration, the same index used to register and unregister.
        return configuration.getIndex();
    }

    @Override
    public InputSignal getAmrStartExtern() {
        return amrStartExtern;
    }

    @Override
    public InputSignal getSetZeroPositionExtern() {
        return setZeroPositionExtern;
    }

    @Override
    public InputSignal getControllerAutoManuExtern() {
        return controllerAutoManuExtern;
    }

    @Override
    public InputSignal getReversePrintingExtern() {
        return reversePrintingExtern;
    }

    @Override
    public InputSignal getControllerLengthForceAutoExtern() {
        return controllerLengthForceAutoExtern;
    }

    @Override
    public InputSignal getControllerLengthForceManuExtern() {
        return controllerLengthForceManuExtern;
    }

    @Override
    public InputSignal getControllerSideForceAutoExtern() {
        return controllerSideForceAutoExtern;
    }

    @Override
    public InputSignal getControllerSideForceManuExtern() {
        return controllerSideForceManuExtern;
    }
}
