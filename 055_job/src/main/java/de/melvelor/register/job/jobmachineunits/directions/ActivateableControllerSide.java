/*
 * Decides whether side register control may be activated. It checks, in order: the direction's
 * activated flag, that the control algorithm is not PIV, the MASTER role for fix-colour units,
 * that the reference mark allows side activation, and, for WEB_CYLINDER, the
 * side-against-fix-value flag. The first failing check returns false.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.machine.measuring.MeasuringMethod;

class ActivateableControllerSide extends ActivateableController {

	/**
	 * Supplied once at construction from the machine unit and never re-read afterwards.
	 */
	private final boolean sideAgainstFixValue;

	ActivateableControllerSide(IPrintUnitFacade printUnit, ConfiguredDirection sideConfiguredDirection,
			boolean sideAgainstFixValue) {
		super(printUnit, sideConfiguredDirection);
		this.sideAgainstFixValue = sideAgainstFixValue;
	}

	@Override
	boolean isActivateable() {
		if (!(Boolean) configuredDirection.getActivatedListenable().readAdmitNullValue())
			return false;

		if (printUnit.getControlAlgorithmID().equals(AlgorithmID.PIV))
			return false;
		if (printUnit.isFixColour()) {
			if (!printUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER))
				return false;
		}
		// The fix reference mark is preferred over the sequential one; if neither is assigned, the
		// mark check is skipped and does not block activation.
		IMark aReferenceMark = null;
		IMeasuredMarksAssignmentProperty measuredMarksAssignmentProperty = printUnit.getMeasuredMarksAssignmentProperty();
		if (measuredMarksAssignmentProperty.getFixReferenceMarkAssignmentProperty().getAssignedMark() != null) {
			 aReferenceMark= measuredMarksAssignmentProperty.getFixReferenceMarkAssignmentProperty().getAssignedMark();
		} else if (measuredMarksAssignmentProperty.getSeqReferenceMarkAssignmentProperty().getAssignedMark() != null) {
			 aReferenceMark = measuredMarksAssignmentProperty.getSeqReferenceMarkAssignmentProperty().getAssignedMark();
		}
		if (aReferenceMark != null) {
			if (!aReferenceMark.isSideActivalable())
				return false;
		}

		// For any other measuring method, the side-against-fix-value flag has no effect.
		if (printUnit.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER)) {
			if (!sideAgainstFixValue)
				return false;
		}
		return true;
	}

}
