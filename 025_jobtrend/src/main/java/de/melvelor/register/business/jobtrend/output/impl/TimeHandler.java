package de.melvelor.register.business.jobtrend.output.impl;

import java.time.Instant;

/** Supplies the current time. */
public class TimeHandler {

	/**
	 * Shared by the state adapter and the processor, so their timestamps come from one clock.
	 */
	public Instant getNow() {
		return Instant.now();
	}

}
