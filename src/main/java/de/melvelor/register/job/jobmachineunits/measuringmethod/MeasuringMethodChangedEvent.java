/*
 * Event contract naming the print unit facade whose measuring method changed.
 */
package de.melvelor.register.job.jobmachineunits.measuringmethod;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface MeasuringMethodChangedEvent {
	public IPrintUnitFacade getChangedPrintUnitFacade();
}
