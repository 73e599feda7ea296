package de.melvelor.register.presentation.bean.liveimage;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * to add/remove printunits which should be measured in a loop
 */
public interface LiveImageLoop {
	/**
	 * Ignored while no measurement network exists; adding a unit that is already registered is
	 * rejected.
	 */
	void addPrintUnit(IPrintUnitFacade printUnitFacade);
	void removePrintUnit(IPrintUnitFacade printUnitFacade);
}
