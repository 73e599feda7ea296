/*
 * Holds the distinct print units that use one sensor. The contains checks keep duplicates out, so
 * the size is the number of units still needing that sensor, and a size of 0 means the sensor can
 * be stopped.
 */
package de.melvelor.register.presentation.bean.liveimage.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.ArrayList;
import java.util.List;

class RegisteredPrintUnits {
	private final List<IPrintUnitFacade> registeredPrintUnits;

	RegisteredPrintUnits() {
		registeredPrintUnits = new ArrayList<IPrintUnitFacade>();
	}

	void addPrintUnitFacade(IPrintUnitFacade printUnitFacade) {
		if (!registeredPrintUnits.contains(printUnitFacade)) {
			registeredPrintUnits.add(printUnitFacade);
		}
	}
	
	void removePrintUnitFacade(IPrintUnitFacade printUnitFacade) {
		if (registeredPrintUnits.contains(printUnitFacade)) {
			registeredPrintUnits.remove(printUnitFacade);
		}
	}

	int registeredPrintUnitSize() {
		return registeredPrintUnits.size();
	}
}
