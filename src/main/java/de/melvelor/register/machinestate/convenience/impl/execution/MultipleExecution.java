/*
 * Contract for running a set of workers keyed by print unit, and for publishing whether the
 * strategy is enabled or supported through a listenable property.
 */
package de.melvelor.register.machinestate.convenience.impl.execution;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machinestate.convenience.impl.Worker;

import java.util.SortedMap;

public interface MultipleExecution {
	/**
	 * Runs the workers held as the map's values, which implementations visit in the sorted order
	 * of the print-unit keys.
	 */
	public void execute(final SortedMap<IPrintUnitFacade, Worker> thePrintUnitMap) throws MachineException;

	public Listenable<EnabledSupported> getEnabledSupportedListenable();
}
