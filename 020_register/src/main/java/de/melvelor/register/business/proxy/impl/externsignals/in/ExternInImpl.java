/*
 * Mirrors a block of external input signals read from the machine into eight separately observable
 * input signals. The constructor sets each signal's supported flag once from the configuration and
 * builds a change handler. connect registers that handler with a read service for the configured
 * index; after that, every update of the transfer object pushes each of its values into the
 * matching signal. disconnect undoes the registration, and invalidateConnection drops the read
 * service so that a later disconnect does nothing.
 */
package de.melvelor.register.business.proxy.impl.externsignals.in;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.register.business.proxy.impl.externsignals.ExternalInputSignalConfiguration;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.ExternIn;
import de.melvelor.register.business.proxy.impl.externsignals.api.in.InputSignal;

public class ExternInImpl implements ExternIn {

    private static final String EXTERNAL_SIGNALS_VAR_NAME =
            ".EXTERNAL_IN_PRINT_UNIT_SIGNALS_NO_CTRL_DISABLE";

    /**
     * Supplies the supported flags and the index used both to register and to unregister.
     */
    private final ExternalInputSignalConfiguration configuration;


    /**
     * Each signal is created once and kept for the object's lifetime, so listeners attached
     * through the getters stay valid across connect and disconnect.
     */
    private final InputSignalImpl amrStartExtern = InputSignalFactory.createInputSignal();
    private final InputSignalImpl controllerAutoManuExtern = InputSignalFactory.createInputSignal();
    private final InputSignalImpl reversePrintingExtern = InputSignalFactory.createInputSignal();
    private final InputSignalImpl setZeroPositionExtern = InputSignalFactory.createInputSignal();

    private final InputSignalImpl controllerLengthForceAutoExtern =
            InputSignalFactory.createInputSignal();
    private final InputSignalImpl controllerLengthForceManuExtern =
            InputSignalFactory.createInputSignal();
    private final InputSignalImpl controllerSideForceAutoExtern =
            InputSignalFactory.createInputSignal();
    private final InputSignalImpl controllerSideForceManuExtern =
            InputSignalFactory.createInputSignal();

    private ChangedHandler<ExternalSignalsTransferObject> externalSignalsChangedHandler;
    private ReadService readService;

    public ExternInImpl(ExternalInputSignalConfiguration configuration) {
        this.configuration = configuration;

        // Read once because it decides the supported flag of five signals: the auto/manual signal
        // and all four length and side force signals.
        boolean isControllerAutoManuEnabled = configuration.isControllerAutoManuEnabled();

        amrStartExtern.getSupportedChangeable().change(
                configuration.isSensorAmrStartEnabled());

        controllerAutoManuExtern.getSupportedChangeable().change(
                isControllerAutoManuEnabled);

        reversePrintingExtern.getSupportedChangeable().change(
                configuration.isReversePrintingEnabled());

        setZeroPositionExtern.getSupportedChangeable().change(
                configuration.isSensorZeroPositionEnabled());

        controllerLengthForceAutoExtern.getSupportedChangeable().change(
                isControllerAutoManuEnabled);

        controllerLengthForceManuExtern.getSupportedChangeable().change(
                isControllerAutoManuEnabled);

        controllerSideForceAutoExtern.getSupportedChangeable().change(
                isControllerAutoManuEnabled);

        controllerSideForceManuExtern.getSupportedChangeable().change(
                isControllerAutoManuEnabled);

        // Built in the constructor rather than in connect, so connect and disconnect pass the
        // identical handler instance.
        externalSignalsChangedHandler = new ChangedHandler<ExternalSignalsTransferObject>() {
            public void changed(ExternalSignalsTransferObject externalSignals) {
                // Each transfer object value goes into its own signal's value property, while the
                // supported flags set above stay unchanged.
                amrStartExtern.getSignalChangeable().change(
                        externalSignals.getSensorAmrStart());

                controllerAutoManuExtern.getSignalChangeable().change(
                        externalSignals.getControllerAutoManu());

                reversePrintingExtern.getSignalChangeable().change(
                        externalSignals.getReversePrinting());

                setZeroPositionExtern.getSignalChangeable().change(
                        externalSignals.getSensorZeroPosition());

                controllerLengthForceAutoExtern.getSignalChangeable().change(
                        externalSignals.getControllerLengthForceAuto());

                controllerLengthForceManuExtern.getSignalChangeable().change(
                        externalSignals.getControllerLengthForceManu());

                controllerSideForceAutoExtern.getSignalChangeable().change(
                        externalSignals.getControllerSideForceAuto());

                controllerSideForceManuExtern.getSignalChangeable().change(
                        externalSignals.getControllerSideForceManu());
            }
        };
    }

    public void connect(ReadService aReadService) throws ConnectivityException {
        // Kept so that disconnect unregisters from the same service; calling connect again
        // overwrites the earlier reference.
        this.readService = aReadService;
        readService.register(ExternalSignalsTransferObject.class,
                externalSignalsChangedHandler,
                EXTERNAL_SIGNALS_VAR_NAME,
                configuration.getIndex());
    }

    public void disconnect() throws ConnectivityException {
        // If connect was never called, or invalidateConnection ran after it, there is no service
        // and the call returns without unregistering.
        if (readService != null) {
            readService.unregister(ExternalSignalsTransferObject.class,
                    externalSignalsChangedHandler,
                    EXTERNAL_SIGNALS_VAR_NAME,
                    configuration.getIndex());
        }
    }

    public void invalidateConnection() {
        // Only forgets the service without unregistering, so the next disconnect skips the
        // unregister call.
        this.readService = null;
    }


    /**
     * The same index that connect and disconnect use to address the signal block.
     */
    public int getIndex() {
        return configuration.getIndex();
    }

    public InputSignal getAmrStartExtern() {
        return amrStartExtern;
    }


    public InputSignal getSetZeroPositionExtern() {
        return setZeroPositionExtern;
    }


    public InputSignal getControllerAutoManuExtern() {
        return controllerAutoManuExtern;
    }


    public InputSignal getReversePrintingExtern() {
        return reversePrintingExtern;
    }


    public InputSignal getControllerLengthForceAutoExtern() {
        return controllerLengthForceAutoExtern;
    }


    public InputSignal getControllerLengthForceManuExtern() {
        return controllerLengthForceManuExtern;
    }

    public InputSignal getControllerSideForceAutoExtern() {
        return controllerSideForceAutoExtern;
    }

    public InputSignal getControllerSideForceManuExtern() {
        return controllerSideForceManuExtern;
    }
}
