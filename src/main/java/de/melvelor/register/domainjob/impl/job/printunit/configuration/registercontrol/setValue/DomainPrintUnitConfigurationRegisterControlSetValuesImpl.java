/*
 * Package-private combined view of a register control's fix and sequential set values, with one
 * has, get, set and delete call for each. It is created by its factory in this package, and the
 * fix and sequential single-value classes there can wrap the same SetValuesMm and then see the
 * same data.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setValue;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

/**
 * Both set values (fix and sequential) in mm; reads and writes the wrapped persistence object
 * directly.
 */
class DomainPrintUnitConfigurationRegisterControlSetValuesImpl implements DomainPrintUnitConfigurationRegisterControlSetValues {

	private static final long serialVersionUID = 1L;

	private final SetValuesMm setValuesMm;

	DomainPrintUnitConfigurationRegisterControlSetValuesImpl(SetValuesMm aSetValuesMm) {
		this.setValuesMm = aSetValuesMm;
	}

	@Override
	public void deleteFix() {
		setValuesMm.deleteFix();
	}

	@Override
	public void deleteSequential() {
		setValuesMm.deleteSequential();
	}

	@Override
	public double getFix() {
		// The getters do not check hasFix or hasSequential first, so their result for a deleted
		// value comes from SetValuesMm.
		return setValuesMm.getFix();
	}

	@Override
	public double getSequential() {
		return setValuesMm.getSequential();
	}

	@Override
	public boolean hasFix() {
		return setValuesMm.hasFix();
	}

	@Override
	public boolean hasSequential() {
		return setValuesMm.hasSequential();
	}

	@Override
	public void setFix(double setValueMm) {
		setValuesMm.setFix(setValueMm);
	}

	@Override
	public void setSequential(double setValueMm) {
		setValuesMm.setSequential(setValueMm);
	}
}
