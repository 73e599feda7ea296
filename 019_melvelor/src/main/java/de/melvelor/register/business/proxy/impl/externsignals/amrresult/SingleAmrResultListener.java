/*
 * Writes the outcome of one measurement's AME run through its writer whenever that run finishes.
 * When the configuration enables the machine interface, connect passes the write service to the
 * writer and subscribes to the measurement's AME state transitions, and disconnect undoes both.
 * Each transition to FINISHED_SUCCESS or FINISHED_FAILURE becomes one write of true or false, and
 * other transitions are ignored. Write failures are logged rather than rethrown, so the code
 * sending the transition never sees them.
 */
package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.ExternalOutputSignalConfiguration;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

class SingleAmrResultListener {

    private final static Logger logger = Logger.getLogger(SingleAmrResultListener.class);

    private final Measurement measurement;

    private final SingleAmrResultWriter singleAmrResultWriter;

    /**
     * Held only until connect copies it into the writer, so it must be set before connect to take
     * effect.
     */
    private WriteService writeService;

    private ExternalOutputSignalConfiguration configuration;

    private final Listenable.Listener<AmeStateTransition> ameStateTransitionListener = new Listenable.Listener<AmeStateTransition>() {

        @Override
        public void changed(AmeStateTransition ameStateTransition) {
            // Only the two finished transitions lead to a write; for example FINISHED_FAILURE
            // writes success false.
            if (ameStateTransition.equals(AmeStateTransition.FINISHED_SUCCESS)
                    || ameStateTransition.equals(AmeStateTransition.FINISHED_FAILURE)) {
                try {
                    singleAmrResultWriter.writeAmrSucces(ameStateTransition.equals(AmeStateTransition.FINISHED_SUCCESS));
                } catch (ExternalSignalsException exception) {
                    // Also reached when the writer has no write service, for example when
                    // setWriteService was never called before connect.
                    logger.error("Couldn't write amr result.", exception);
                }
            }
        }
    };

    SingleAmrResultListener(Measurement measurement, SingleAmrResultWriter singleAmrResultWriter,
            ExternalOutputSignalConfiguration configuration) {
        this.measurement = measurement;
        this.singleAmrResultWriter = singleAmrResultWriter;
        this.configuration = configuration;
    }

    void setWriteService(WriteService writeService) {
        this.writeService = writeService;
    }

    void connect() {
        if (supportsAmrResultWriting()) {
            logger.debug(this + ": start writing amr results");
            singleAmrResultWriter.setWriteService(writeService);
            measurement.getFeedback().getAmeStateTransitionListenable().addListener(ameStateTransitionListener);
        } else {
            logger.debug(this + ": writing amr results is not supported");
        }
    }

    void disconnect() {
        // Checks the same condition as connect, so it undoes only what connect did; no shown code
        // changes the configuration after construction.
        if (supportsAmrResultWriting()) {
            logger.debug(this + ": stop writing amr results");
            singleAmrResultWriter.setWriteService(null);
            measurement.getFeedback().getAmeStateTransitionListenable().removeListener(ameStateTransitionListener);
        }
    }

    boolean supportsAmrResultWriting() {
        // A null configuration counts as unsupported, so no listener is registered and nothing is
        // written.
        return configuration == null ? false : configuration.isMachineInterfaceEnabled();
    }

    @Override
    public String toString() {
        return "[SingleAmrResultListener(measurement=" + measurement + ")]";
    }
}
