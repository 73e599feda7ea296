/*
 * Supplies a print unit's option lists by passing each getter on to its own PrintUnitOptions
 * object. The facade is marked valid at construction and ignores job-change and property-change
 * events, so its lists do not follow job data.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.job.business.JobChangedEvent;

import java.util.Vector;

class PrintUnitOptionsFacade extends AbstractBusinessContainerFacade implements IPrintUnitOptionsFacade {
	private final PrintUnitOptions printUnitOptions = new PrintUnitOptions();

	PrintUnitOptionsFacade() {
		// isValid comes from AbstractBusinessContainerFacade and is set here because no data is
		// loaded.
		isValid = true;
	}

	@Override
	public void fireBusinessDataChanged(final JobChangedEvent jobChangedEvent) {
		// nothing
	}

	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
		// nothing
	}

	@Override
	public Vector<String> getBahnfuehrungen() {
		return printUnitOptions.getBahnfuehrungen();
	}

	@Override
	public Vector<String> getLaufrichtungen() {
		return printUnitOptions.getLaufrichtungen();
	}

	@Override
	public Vector<String> getTrocknerOptions() {
		return printUnitOptions.getTrocknerOptions();
	}

	@Override
	public Vector<String> getMountedRotationOptions() {
		return printUnitOptions.getMountedRotationOptions();
	}

}
