/*
 * Declares per-print-unit reading and writing of control service parameters, storing all extended
 * parameters at once, and a Listenable carrying no value that callers can observe for saves.
 */
package de.melvelor.register.business.service;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.MelvelorBusinessException;

public interface IServiceExtendedControlFacade {
	int getNumberOfPrintUnits();

	ControlServiceParameter getControlServiceParameters(int printUnitIndex)
			throws MelvelorBusinessException;

	void setControlServiceParameters(int printUnitIndex,
			ControlServiceParameter controlServiceParameter)
			throws MelvelorBusinessException;

	void storeAllExtendedParameters() throws MelvelorBusinessException;

	Listenable<Void> getSavedListenable();

	void dispose();

}
