/*
 * Contract for assigning measuring marks per print unit and mark field. It also lets callers
 * observe the result as measured marks, as assignable marks and as a per-mark indicator.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.api;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

public interface MeasuredMarksAssignment {
	
	boolean supportsMultipleMeasuringMarks(IPartialMarkFieldFacade markfield);
	
	void putMeasuringMark(
			IPrintUnitFacade printUnit, 
			IPartialMarkFieldFacade markfield,
			IMark measuringMark);
	
	void removeMeasuringMark(
			IPrintUnitFacade printUnit, 
			IPartialMarkFieldFacade markfield,
			IMark measuringMark);
	
	Listenable<AssignablesChangedEvent> getAssignableMeasuringMarksListenable(
			IPrintUnitFacade printUnit,
			IPartialMarkFieldFacade markfield);
	
	/**
	 * One overload observes a single mark field's measured marks on a print unit; the other
	 * observes the unit's measured marks across all its fields.
	 */
	Listenable<MeasuringMarks> getMeasuredMarkListenable(IPrintUnitFacade printUnit, IPartialMarkFieldFacade markfield);
	Listenable<MeasuringMarks> getMeasuredMarkListenable(IPrintUnitFacade printUnit);
	
	Listenable<Boolean> getMeasuredMarkIndicatorListenable(IMark mark);
	
	void forceValidationForDefaults();
	
}
