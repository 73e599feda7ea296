/*
 * Finds the earliest print unit where a sensor that controls the given unit could be mounted. It
 * starts at the controlled unit itself and moves the bound forward to any unit ordered after it
 * that prints one of the marks the sensor needs. The job context supplies both the required marks
 * and the assignment of each mark to its printing unit.
 */
package de.melvelor.register.measurementnetwork.impl.controlledprintunitcandidates;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensor;
import de.melvelor.register.measurementnetwork.impl.RequiredMarksForSensorFactory;

/**
 * The first possible mount point for usual print units is the controlled unit
 * itself or the latest unit that prints one of the marks required by the
 * sensor, whichever comes later.
 */
class FirstPossibleMountPointCommonStrategyImpl implements FirstPossibleMountPointStrategy {

	private final IJobContext jobContext;

	FirstPossibleMountPointCommonStrategyImpl(IJobContext jobContext) {
		this.jobContext = jobContext;
	}

	@Override
	public IPrintUnitFacade getFirstPossibleMountPoint(IPrintUnitFacade controlledPrintUnitFacade) {
		IPrintUnitFacade firstPossibleMountPoint = controlledPrintUnitFacade;
		RequiredMarksForSensor requiredMarksForSensor = RequiredMarksForSensorFactory
				.createRequiredMarksForSensor(controlledPrintUnitFacade, jobContext);
		for (IMark requiredMark : requiredMarksForSensor.getRequiredMarksInExpectedOrderCollection()) {
			Listenable<IPrintUnitFacade> printUnitAssignmentListenable = jobContext.getPrintedMarksAssignment()
					.getMarkPrintUnitAssignmentChangedListenable(requiredMark);
			// A mark with no assignment listenable, or whose listenable holds null, leaves the
			// bound unchanged.
			if (printUnitAssignmentListenable == null) {
				continue;
			}
			IPrintUnitFacade printingUnit = printUnitAssignmentListenable.readAdmitNullValue();
			// Only a unit ordered strictly after the current bound replaces it, so the result is
			// the latest such unit. For example, with units ordered 2 < 3 < 5, controlled unit 3
			// and required marks printed by units 2 and 5 give 5.
			if (printingUnit != null && printingUnit.compareTo(firstPossibleMountPoint) > 0) {
				firstPossibleMountPoint = printingUnit;
			}
		}
		return firstPossibleMountPoint;
	}

}
