/*
 * Adapts the sequential value of a SetValuesMm to the same single-value interface as the fix
 * variant, mapping each generic call onto the matching sequential accessor.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setValue;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

/**
 * The sequential set value in mm, the sequential part of the wrapped persistence set values.
 */
class DomainPrintUnitConfigurationRegisterControlSetValueSequential implements DomainPrintUnitConfigurationRegisterControlSetValue {

	private static final long serialVersionUID = 1L;

	private final SetValuesMm setValuesMm;

	DomainPrintUnitConfigurationRegisterControlSetValueSequential(SetValuesMm aSetValuesMm) {
		this.setValuesMm = aSetValuesMm;
	}

	@Override
	public boolean hasSetValue() {
		return setValuesMm.hasSequential();
	}

	@Override
	public double getSetValue() {
		// getSetValue does not consult hasSetValue, and what it returns when no sequential value
		// is present depends on SetValuesMm, so check presence first.
		return setValuesMm.getSequential();
	}

	@Override
	public void setSetValue(double setValue) {
		setValuesMm.setSequential(setValue);
	}

	@Override
	public void deleteSetValue() {
		setValuesMm.deleteSequential();
	}
}
