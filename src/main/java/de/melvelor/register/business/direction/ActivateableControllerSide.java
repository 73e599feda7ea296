/*
 * Decides whether side register control may be switched on for one print unit by running a chain
 * of checks, any of which can veto by returning false. It reads reg_conf_t and absmess_t from the
 * configuration and asks the print unit for its algorithm, colour type, backside role, assigned
 * reference marks and measuring method. It returns true only when no check vetoes.
 */
package de.melvelor.register.business.direction;

import de.melvelor.register.business.AlgorithmID;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.partialmarkfield.api.IMark;

class ActivateableControllerSide extends ActivateableController {

	ActivateableControllerSide(final IPrintUnitFacade printUnit, final IParameterSet printUnitConfiguration) {
		super(printUnit, printUnitConfiguration);
	}

	/**
	 * Allowed only for reg_conf_t 1 or 4 and never with the PIV algorithm. A fix colour unit is
	 * allowed only as backside MASTER.
	 */
	@Override
	boolean isActivateable() {
		final int reg_conf_t = printUnitConfiguration.get("reg_conf_t");
		// For example, reg_conf_t 2 or 3 is refused here, although the length controller accepts
		// it.
		if (reg_conf_t != 1 && reg_conf_t != 4) {
			return false;
		}
		if (printUnit.getControlAlgorithmID().equals(AlgorithmID.PIV)) {
			return false;
		}
		if (printUnit.isFixColour()) {
			if (!printUnit.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) {
				return false;
			}
		}
		IMark aReferenceMark;

		// The fix reference mark takes precedence, and the sequential one is used only when no fix
		// mark is assigned.
		IMeasuredMarksAssignmentProperty measuredMarksAssignmentProperty = printUnit.getMeasuredMarksAssignmentProperty();
		if (measuredMarksAssignmentProperty.getFixReferenceMarkAssignmentProperty().getAssignedMark() != null) {
			aReferenceMark = measuredMarksAssignmentProperty.getFixReferenceMarkAssignmentProperty().getAssignedMark();
		} else if (measuredMarksAssignmentProperty.getSeqReferenceMarkAssignmentProperty().getAssignedMark() != null) {
			aReferenceMark = measuredMarksAssignmentProperty.getSeqReferenceMarkAssignmentProperty().getAssignedMark();
		} else {
			aReferenceMark = null;
		}
		// With neither mark assigned, this check is skipped, so a missing reference mark does not
		// block activation.
		if (aReferenceMark != null) {
			if (!aReferenceMark.isSideActivalable()) {
				return false;
			}
		}
		
		// With web-cylinder measuring, absmess_t must be non-zero.
		if (printUnit.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER)) {
			final int absmess_t = printUnitConfiguration.get("absmess_t");
			if (absmess_t == 0) {
				return false;
			}
		}
		return true;
	}

}
