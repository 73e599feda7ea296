/*
 * Links one measurement's AmeState feedback to the shared Controller. Starting registers this
 * object as a listener on the measurement's feedback; from then on, ACTIVE and INACTIVE states add
 * the measurement to or remove it from the controller's active set. Stopping unregisters the
 * listener and marks the measurement inactive.
 */
package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;

import org.apache.log4j.Logger;

/**
 * Observes a {@link de.melvelor.register.machine.processor.api.measurement.feedback.AmeState} of a single channel
 * and contributes to the global AMR state.
 * <p/>
 */
class SingleAmrStateListener implements Listenable.Listener<AmeState> {

    private static final Logger log = Logger.getLogger(SingleAmrStateListener.class);

    private final Controller controller;
    private final Measurement measurement;

    SingleAmrStateListener(Controller controller, Measurement measurement) {
        this.controller = controller;
        this.measurement = measurement;
    }

    void startContributingToGlobalAmrState() {
        log.debug(this + ": start contributing to global AMR state");
        measurement.getFeedback().getAmeStateListenable().addListener(this);
    }

    void stopContributingToGlobalAmrState() {
        log.debug(this + ": stop contributing to global AMR state");
        measurement.getFeedback().getAmeStateListenable().removeListener(this);
        // Without this step, a measurement that was ACTIVE when removed would stay in the active
        // set and keep the global state true.
        controller.setAmrInactive(measurement);
    }

    public void changed(AmeState ameState) {
        switch (ameState) {
            case INACTIVE:
                controller.setAmrInactive(measurement);
                break;

            case ACTIVE:
                controller.setAmrActive(measurement);
                break;

            // Any other AmeState value leaves the controller unchanged, so the last ACTIVE or
            // INACTIVE state reported still counts.
            default:
                break;
        }
    }

    @Override
    public String toString() {
        // Used to identify the listener in the start and stop debug messages.
        return "[AmrStateListener" +
                "(measurement=" + measurement +
                ")]";
    }
}
