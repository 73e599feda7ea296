/*
 * Contract for a dimudrive: an event listenable, an enabled flag, a driven unit id, and
 * parametrize and unparametrize operations that can be interrupted or fail with a
 * ConnectivityException.
 */
package de.melvelor.register.machine.external.dimudrive.api;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.loosecoupling.property.Listenable;

public interface Dimudrive {
	Listenable<DimudriveEvent> getDimudriveEventListenable();

	boolean isEnabled();

	int getDrivenUnitId();

	DimudriveEvent parametrize(
			int impressionsPerFormat,
			int impressionsPerRevolution,
			long formatSizeYMicrometers)
		throws ConnectivityException, InterruptedException;

	/**
	 * Reset the parameters of the Dimudrive.
	 */
	void unparametrize() throws ConnectivityException, InterruptedException;

}
