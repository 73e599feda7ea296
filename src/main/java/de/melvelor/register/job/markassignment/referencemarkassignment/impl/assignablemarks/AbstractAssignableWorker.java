package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;

/**
 * Innerer AssignableMark-Algorithmus Generator 
 * (Diese verarbeiten Typ-Spezifisch den AdderDelegate
 * nach Mess-Verfahren)
 * 
 * 
 */
abstract public class AbstractAssignableWorker
{
	/**
	 * Next worker in the chain; null ends the chain.
	 */
	private final AbstractAssignableWorker successor;


	/**
	 * successor may be null when this is the last worker.
	 */
	protected AbstractAssignableWorker(AbstractAssignableWorker successor)
	{
		this.successor = successor;
	}

	/**
	 * Prueft ob der Worker fuer diese Kombination in AssignableMarks umwandeln kann.
	 * 
	 * @param measuredMarkListenable schreibgeschuetzer MeassuredMark-Listener
	 * @return erfolgreich bearbeitet?
	 */
	abstract boolean determineAssignableReferenceMarks(	MeasuringMethod measuringMethod, 
																						MarkfieldAdderDelegate markfieldAdderDelegate,
																						Listenable<MeasuringMarks> measuredMarkListenable,
																						IPrintUnitFacade fixColourPrintUnitFacade);

	/**
	 * null when this worker is the last in the chain.
	 */
	AbstractAssignableWorker getSuccessor()
	{
		return successor;
	}
}
