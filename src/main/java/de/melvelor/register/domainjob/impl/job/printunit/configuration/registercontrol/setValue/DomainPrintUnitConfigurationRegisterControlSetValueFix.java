/*
 * Adapts the fix value of a SetValuesMm to the single-value interface that the sequential variant
 * also implements, so callers can handle either through one type. A write or deletion here is seen
 * by the combined set values view over the same object, since none of these views keeps a copy.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setValue;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValue;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

/**
 * The fix set value in mm, the fix part of the wrapped persistence set values.
 */
class DomainPrintUnitConfigurationRegisterControlSetValueFix implements DomainPrintUnitConfigurationRegisterControlSetValue {

	private static final long serialVersionUID = 1L;

	private final SetValuesMm setValuesMm;

	DomainPrintUnitConfigurationRegisterControlSetValueFix(SetValuesMm aSetValuesMm) {
		this.setValuesMm = aSetValuesMm;
	}

	@Override
	public boolean hasSetValue() {
		return setValuesMm.hasFix();
	}

	@Override
	public double getSetValue() {
		return setValuesMm.getFix();
	}

	@Override
	public void setSetValue(double setValue) {
		setValuesMm.setFix(setValue);
	}

	@Override
	public void deleteSetValue() {
		setValuesMm.deleteFix();
	}
}
