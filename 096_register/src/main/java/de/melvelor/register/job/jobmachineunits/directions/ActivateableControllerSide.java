/*
 * Decides whether side-direction register control may be switched on by running a chain of checks
 * over the configured direction and the print unit. The first failing check returns false. On top
 * of the shared base fields, it uses a side-against-fix-value flag and a reference-mark rule, both
 * passed in by ConfigurationFactory.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.machine.measuring.MeasuringMethod;

class ActivateableControllerSide extends ActivateableController {

	/**
	 * Held as a primitive captured at construction, so later changes to the machine's
	 * side-against-fix-value listenable are not seen by isActivateable.
	 */
	private final boolean sideAgainstFixValue;
	private final ReferenceMarkSideActiviable referenceMarkSideActiviable;

	ActivateableControllerSide(final IPrintUnitFacade printUnit, final ConfiguredDirection sideConfiguredDirection,
			final boolean sideAgainstFixValue, final ReferenceMarkSideActiviable referenceMarkSideActiviable) {
		super(printUnit, sideConfiguredDirection);
		this.sideAgainstFixValue = sideAgainstFixValue;
		this.referenceMarkSideActiviable = referenceMarkSideActiviable;
	}

	@Override
	boolean isActivateable() {
		if (!configuredDirection.getActivatedListenable().readAdmitNullValue()) {
			return false;
		}
		// Side control is ruled out whenever the print unit runs the PIV control algorithm,
		// whatever its other settings are.
		if (printUnit.getControlAlgorithmID().equals(AlgorithmID.PIV)) {
			return false;
		}
		if (printUnit.isFixColour()) {
			return false;
		}
		if (!this.referenceMarkSideActiviable.isReferenceMarkSideActiviable(printUnit)) {
			return false;
		}
		// With web cylinder measuring, side control is allowed only when the side is held against
		// the fix value. Other measuring methods skip this check.
		if (MeasuringMethod.WEB_CYLINDER.equals(printUnit.getMeasuringMethodProperty().getMeasuringMethod())
				&& !this.sideAgainstFixValue) {
			return false;
		}
		return true;
	}

}
