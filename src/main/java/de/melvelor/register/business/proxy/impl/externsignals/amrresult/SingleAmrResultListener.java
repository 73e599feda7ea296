/*
 * Links one measurement's feedback to its SingleAmrResultWriter. When a measurement becomes ACTIVE
 * the writer resets the AMR status, and when it finishes the writer writes whether it succeeded.
 * connect and disconnect add or remove both feedback listeners, but only when machineOrMAPEnabled
 * is set; otherwise nothing is registered and no result is written. The write service is kept in a
 * field so that connect can pass the latest one on to the writer again.
 */
package de.melvelor.register.business.proxy.impl.externsignals.amrresult;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.externsignals.api.ExternalSignalsException;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;

import org.apache.log4j.Logger;

class SingleAmrResultListener {

    private final static Logger logger = Logger.getLogger(SingleAmrResultListener.class);

    private final Measurement measurement;
    private final SingleAmrResultWriter singleAmrResultWriter;
    /**
     * Fixed at construction; it alone decides whether connect and disconnect do anything.
     */
    private final boolean machineOrMAPEnabled;

    /**
     * Kept so connect can hand the last service given to the writer, including a service set
     * before connect.
     */
    private WriteService writeService;

    private final Listenable.Listener<AmeStateTransition> ameStateTransitionListener = new Listenable.Listener<AmeStateTransition>() {
        @Override
        public void changed(final AmeStateTransition ameStateTransition) {
            logger.debug(SingleAmrResultListener.this + " " + ameStateTransition);

            // Both finishing transitions lead to a write; the flag is true only for success, so
            // FINISHED_FAILURE calls writeAmrSucces(false). Other transitions are only logged.
            if (ameStateTransition.equals(AmeStateTransition.FINISHED_SUCCESS)
                    || ameStateTransition.equals(AmeStateTransition.FINISHED_FAILURE)) {
                try {
                    singleAmrResultWriter
                            .writeAmrSucces(ameStateTransition
                                                    .equals(AmeStateTransition.FINISHED_SUCCESS));
                } catch (final ExternalSignalsException exception) {
                    // The failure is logged and not rethrown, so the event source never sees the
                    // exception.
                    logger.error("Could not write amr result.", exception);
                }
            }
        }
    };
    private final Listenable.Listener<AmeState> ameStateListener = new Listenable.Listener<AmeState>() {
        @Override
        public void changed(final AmeState ameState) {
            logger.debug(SingleAmrResultListener.this + " " + ameState);

            // Only entering ACTIVE resets the status; every other state is only logged.
            if (ameState == AmeState.ACTIVE) {
                try {
                    singleAmrResultWriter.resetAmrStatus();
                } catch (final ExternalSignalsException exception) {
                    logger.error("Could not reset amr status.", exception);
                }
            }
        }
    };

    SingleAmrResultListener(final Measurement measurement,
                            final SingleAmrResultWriter singleAmrResultWriter,
                            final boolean machineOrMAPEnabled) {
        this.measurement = measurement;
        this.singleAmrResultWriter = singleAmrResultWriter;
        this.machineOrMAPEnabled = machineOrMAPEnabled;
    }

    /**
     * Passes the service on to the writer at once; connect passes the current value on again.
     */
    void setWriteService(final WriteService writeService) {
        this.writeService = writeService;
        singleAmrResultWriter.setWriteService(writeService);
    }

    void connect() {
        if (supportsAmrResultWriting()) {
            logger.debug(this + ": start writing amr results");
            // Passes the stored service on again, so the writer matches it even if it was changed
            // while disconnected.
            singleAmrResultWriter.setWriteService(writeService);
            measurement.getFeedback().getAmeStateTransitionListenable()
                       .addListener(ameStateTransitionListener);
            measurement.getFeedback().getAmeStateListenable().addListener(ameStateListener);
        } else {
            logger.debug(this + ": writing amr results is not supported");
        }
    }

    void disconnect() {
        if (supportsAmrResultWriting()) {
            logger.debug(this + ": stop writing amr results");
            // The writer's service is cleared before the listeners are removed.
            singleAmrResultWriter.setWriteService(null);
            measurement.getFeedback().getAmeStateTransitionListenable()
                       .removeListener(ameStateTransitionListener);
            measurement.getFeedback().getAmeStateListenable().removeListener(ameStateListener);
        }
    }

    /**
     * Only the configured flag counts; the measurement itself is not checked.
     */
    boolean supportsAmrResultWriting() {
        return machineOrMAPEnabled;
    }

    @Override
    public String toString() {
        // Used as the prefix of every log line here, keyed by the measurement index.
        return "[SingleAmrResultListener(measurement=" + measurement.getIndex() + ")]";
    }
}
