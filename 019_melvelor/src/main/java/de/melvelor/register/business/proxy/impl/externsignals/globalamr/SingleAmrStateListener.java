/*
 * Forwards the AME state changes of one measurement to the shared controller, marking that
 * measurement active or inactive in the global AMR set while it is registered as a listener on the
 * measurement's feedback.
 */
package de.melvelor.register.business.proxy.impl.externsignals.globalamr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;

import org.apache.log4j.Logger;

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
		// Clearing after deregistration drops a measurement that leaves while still active from
		// the global state; its later changes are no longer reported here.
		controller.setAmrInactive(measurement);
	}

	@Override
	public void changed(AmeState ameState) {
		switch (ameState) {
		case ACTIVE:
			controller.setAmrActive(measurement);
			break;
		case INACTIVE:
			controller.setAmrInactive(measurement);
			break;
		// Any other state leaves the measurement's membership unchanged.
		default:
			break;
		}
	}

	@Override
	public String toString() {
		return "[AmrStateListener(measurement=" + measurement + ")]";
	}
}
