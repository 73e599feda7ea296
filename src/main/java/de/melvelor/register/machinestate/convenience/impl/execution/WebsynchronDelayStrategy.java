/*
 * Strategy that returns the covered web length in millimetres used as a print unit's delay, with
 * one logger shared by all implementations.
 */
package de.melvelor.register.machinestate.convenience.impl.execution;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import org.apache.log4j.Logger;

public interface WebsynchronDelayStrategy {
	public static final Logger websynchronDelayLogger = Logger.getLogger(WebsynchronDelayStrategy.class);

	/**
	 * Implementations read the fix colour unit and unit indices from the container to choose which
	 * span to measure.
	 */
	public int getCoveredWebLength(final IPrintUnitContainerFacade thePrintUnitContainerFacade, final IPrintUnitFacade thePrintUnitFacade);
}
