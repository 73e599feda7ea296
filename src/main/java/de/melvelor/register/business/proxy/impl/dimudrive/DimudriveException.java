/*
 * A checked exception carrying the DimudriveEvent that made a drive operation fail. Its message is
 * that event's toString, and callers can get the event back to react to the specific cause.
 */
package de.melvelor.register.business.proxy.impl.dimudrive;

import de.melvelor.register.business.proxy.impl.dimudrive.api.DimudriveEvent;

class DimudriveException extends Exception {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	
	private final DimudriveEvent notSuccessfulCause;
	
	
	DimudriveException(DimudriveEvent notSuccessfulCause) {
		// A null event throws NullPointerException here, before the exception is built.
		super(notSuccessfulCause.toString());
		this.notSuccessfulCause = notSuccessfulCause;
	}


	DimudriveEvent getNotSuccessfulCause() {
		return notSuccessfulCause;
	}
	
	
	
	
}
