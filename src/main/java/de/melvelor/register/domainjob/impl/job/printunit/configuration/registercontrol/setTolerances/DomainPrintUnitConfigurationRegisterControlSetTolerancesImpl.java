/*
 * Package-private, so only code in this package, such as its factory, creates it, and callers see
 * it as the domain tolerances interface. The setters accept any double, with no check that the
 * warning lies below the alarm.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.registercontrol.setTolerances;

import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;
import de.melvelor.register.persistence.job.generated.TolerancesMm;

/**
 * Warning and alarm tolerance in mm; reads and writes the wrapped persistence object directly.
 */
class DomainPrintUnitConfigurationRegisterControlSetTolerancesImpl
		implements DomainPrintUnitConfigurationRegisterControlSetTolerances {

	/**
	 * Serial version used by Java serialization; keeping it fixed lets forms written earlier still
	 * be read after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private final TolerancesMm tolerancesMm;

	DomainPrintUnitConfigurationRegisterControlSetTolerancesImpl(TolerancesMm aTolerancesMm) {
		this.tolerancesMm = aTolerancesMm;
	}

	@Override
	public double getAlarm() {
		return tolerancesMm.getAlarm();
	}

	@Override
	public double getWarning() {
		return tolerancesMm.getWarning();
	}

	@Override
	public void setAlarm(double toleranceMm) {
		tolerancesMm.setAlarm(toleranceMm);
	}

	@Override
	public void setWarning(double toleranceMm) {
		tolerancesMm.setWarning(toleranceMm);
	}
}
