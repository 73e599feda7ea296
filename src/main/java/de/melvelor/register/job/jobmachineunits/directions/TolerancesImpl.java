/*
 * Holds one direction's warning and alarm tolerances in millimetres over the domain tolerances
 * object, plus a fixed range. Each setter writes its value, fires a change event and then keeps
 * warning at or below alarm by pulling the other value along. The range is only reported; the
 * setters do not check values against it.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.tolerances.DomainPrintUnitConfigurationRegisterControlSetTolerances;

class TolerancesImpl implements TolerancesInter {
	private final DoubleRange range;

	private final DomainPrintUnitConfigurationRegisterControlSetTolerances tolerances;

	private final AbstractBusinessContentObjectFacade notificable;
	private final String warningChangedProperty;
	private final String alarmChangedProperty;

	TolerancesImpl(final double minToleranceMm, final double maxToleranceMm,
			final DomainPrintUnitConfigurationRegisterControlSetTolerances tolerances,
			final AbstractBusinessContentObjectFacade notificable, final String warningChangedProperty,
			final String alarmChangedProperty) {
		// The range is built once from the constructor bounds; ConfigurationFactory passes 0 up to
		// the configured maximum.
		this.range = new DoubleRange(minToleranceMm, maxToleranceMm);

		this.tolerances = tolerances;

		this.notificable = notificable;
		this.warningChangedProperty = warningChangedProperty;
		this.alarmChangedProperty = alarmChangedProperty;
	}

	@Override
	public double getAlarmMm() {
		return this.tolerances.getAlarm();
	}

	@Override
	public DoubleRange getRangeMm() {
		return this.range;
	}

	@Override
	public double getWarningMm() {
		return this.tolerances.getWarning();
	}

	@Override
	public void setAlarmMm(final double alarmMm) {
		final double alarmMmBefore = this.tolerances.getAlarm();
		this.tolerances.setAlarm(alarmMm);
		this.notificable.firePropertyChanged(this.notificable, this.alarmChangedProperty, alarmMmBefore, alarmMm);

		// For example, with warning 0.5, setAlarmMm(0.3) stores alarm 0.3 and fires, then calls
		// setWarningMm(0.3). That fires too, and since alarm 0.3 is not below 0.3, the recursion
		// stops.
		if (this.getWarningMm() > alarmMm) {
			this.setWarningMm(alarmMm);
		}
	}

	@Override
	public void setWarningMm(final double warningMm) {
		final double warningMmBefore = this.tolerances.getWarning();
		this.tolerances.setWarning(warningMm);
		this.notificable.firePropertyChanged(this.notificable, this.warningChangedProperty, warningMmBefore, warningMm);

		// Raising warning above alarm lifts alarm to the same value. The mutual calls end after
		// one step because the two values are then equal.
		if (this.getAlarmMm() < warningMm) {
			this.setAlarmMm(warningMm);
		}
	}
}
