/*
 * Reacts to plc connection changes by wiring the dimudrive parametrizer and driver to the plc. On
 * disconnect it only clears the parametrizer's write service. On connect, and only when the
 * configuration is enabled, it creates the parameter and command write variables and reads the
 * command, error-cause and feedback bit constants from named plc variables. It then reads the
 * current feedback once and registers both the parametrizer and the driver for later changes of
 * that same feedback variable.
 */
package de.melvelor.register.machine.external.dimudrive;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.connectivity.api.state.PlcNotConnected;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.DimudriveConfiguration;

import org.apache.log4j.Logger;

class ConnectionStateListener implements Listenable.Listener<PlcConnectionState> {

    private static final String COMMAND_VAR_NAME = ".DIMUDRIVE_COMMAND";
    private static final String FEEDBACK_VAR_NAME = ".DIMUDRIVE_FEEDBACK";
    private static final String PARAMETERS_VAR_NAME = ".DIMUDRIVE_PARAMETERS";

    private static final String FEEDBACK_OPERATIONAL = ".DIMUDRIVE_FEEDBACK_OPERATIONAL";
    private static final String FEEDBACK_BUSY = ".DIMUDRIVE_FEEDBACK_BUSY";
    private static final String FEEDBACK_DONE = ".DIMUDRIVE_FEEDBACK_DONE";
    private static final String FEEDBACK_ERROR = ".DIMUDRIVE_FEEDBACK_ERROR";
    private static final String FEEDBACK_CHANGE_NOT_ALLOWED = ".DIMUDRIVE_FEEDBACK_CHANGE_NOT_ALLOWED";
    private static final String FEEDBACK_FORMAT_NOT_ACCEPTED = ".DIMUDRIVE_FEEDBACK_FORMAT_NOT_ACCEPTED";
    private static final String FEEDBACK_CREASER_NOT_ACCEPTED = ".DIMUDRIVE_FEEDBACK_CREASER_NOT_ACCEPTED";

    private static final String COMMAND_RESET = ".DIMUDRIVE_COMMAND_RESET";
    private static final String COMMAND_START = ".DIMUDRIVE_COMMAND_START";

    private static final Logger log = Logger.getLogger(ConnectionStateListener.class);

    private final DimudriveConfiguration configuration;
    private final DimudriveImpl dimudrive;

    ConnectionStateListener(DimudriveConfiguration configuration, DimudriveImpl dimudrive) {
        this.configuration = configuration;
        this.dimudrive = dimudrive;
    }

    @Override
    public void changed(PlcConnectionState property) {
        DimudriveParametrizer dimudriveParametrizer = dimudrive.getDimudriverParametrizer();
        // Every state that is not PlcNotConnected is treated as PlcConnected; the cast below
        // throws for any other subtype.
        if (property instanceof PlcNotConnected) {
            // Variables and constants from an earlier connect stay in place; only writing is cut
            // off.
            dimudriveParametrizer.setWriteService(null);
        } else {
            // When disabled, a connect does nothing, so no feedback handler is registered and the
            // driver gets no feedback constants from here.
            if (configuration.isEnabled()) {
                PlcConnected connected = (PlcConnected) property;
                dimudriveParametrizer.setWriteService(connected.getWriteService());
                dimudriveParametrizer.setDimudriveParameters(connected.getWriteService().newWriteVariable(
                        DimudriveParametersTransferObject.class, PARAMETERS_VAR_NAME));
                dimudriveParametrizer.setCommandVariable(connected.getWriteService().newWriteVariable(WriteableUInt.class,
                        COMMAND_VAR_NAME));

                try {
                    dimudriveParametrizer.setCommands(new Commands(connected.getReadService().doRead(ReadableUInt.class,
                            COMMAND_RESET).getValue(), connected.getReadService()
                            .doRead(ReadableUInt.class, COMMAND_START).getValue()));

                    // ErrorCauses takes change-not-allowed, creaser, then format, so the reads
                    // follow that argument order.
                    dimudriveParametrizer.setErrorCauses(new ErrorCauses(connected.getReadService().doRead(ReadableUInt.class,
                            FEEDBACK_CHANGE_NOT_ALLOWED).getValue(), connected.getReadService().doRead(ReadableUInt.class,
                            FEEDBACK_CREASER_NOT_ACCEPTED).getValue(), connected.getReadService().doRead(ReadableUInt.class,
                            FEEDBACK_FORMAT_NOT_ACCEPTED).getValue()));

                    Feedback feedback = new Feedback(connected.getReadService().doRead(ReadableUInt.class, FEEDBACK_OPERATIONAL)
                            .getValue(), connected.getReadService().doRead(ReadableUInt.class, FEEDBACK_BUSY).getValue(),
                            connected.getReadService().doRead(ReadableUInt.class, FEEDBACK_DONE).getValue(),
                            connected.getReadService().doRead(ReadableUInt.class, FEEDBACK_ERROR).getValue());
                    // The driver needs these constants before setCurrentFeedback below, which
                    // tests the operational bit against them.
                    dimudrive.setFeedbackConstants(feedback);
                    dimudriveParametrizer.setFeedback(feedback);

                    // This first read sets the driver's operational flag and its last feedback;
                    // DimudriveImpl.changed ignores transitions while that last feedback is still
                    // null.
                    dimudrive.setCurrentFeedback(connected.getReadService().doRead(ReadableUInt.class, FEEDBACK_VAR_NAME));
                    // The parametrizer uses the feedback stream to release its handshake waits,
                    // the driver to detect operational transitions.
                    connected.getReadService().register(ReadableUInt.class, dimudriveParametrizer, FEEDBACK_VAR_NAME);
                    connected.getReadService().register(ReadableUInt.class, dimudrive, FEEDBACK_VAR_NAME);
                } catch (ConnectivityException e) {
                    log.error("Caught exception", e);
                }
            }
        }
    }

}
