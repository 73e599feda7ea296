/*
 * Wraps the persisted warning and alarm tolerances and keeps warning no greater than alarm.
 * Raising warning above alarm pulls alarm up, and lowering alarm below warning pulls warning down;
 * each write fires its own change event. The range is built once from the constructor bounds and
 * is only handed out.
 */
package de.melvelor.register.business.direction;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.persistence.job.generated.TolerancesMm;

class TolerancesImpl implements TolerancesInter {

	private final DoubleRange range;
	private final TolerancesMm tolerances;
	private final AbstractBusinessContentObjectFacade notificable;
	private final String warningChangedProperty;
	private final String alarmChangedProperty;

	TolerancesImpl(final double minToleranceMm,
			final double maxToleranceMm,
			final TolerancesMm tolerances,
			final AbstractBusinessContentObjectFacade notificable,
			final String warningChangedProperty,
			final String alarmChangedProperty) {
		range = new DoubleRange(minToleranceMm, maxToleranceMm);
		this.tolerances = tolerances;
		this.notificable = notificable;
		this.warningChangedProperty = warningChangedProperty;
		this.alarmChangedProperty = alarmChangedProperty;
	}

	@Override
	public double getAlarmMm() {
		return tolerances.getAlarm();
	}

	@Override
	public DoubleRange getRangeMm() {
		return range;
	}

	@Override
	public double getWarningMm() {
		return tolerances.getWarning();
	}

	@Override
	public void setAlarmMm(final double alarmMm) {
		final double alarmMmBefore = tolerances.getAlarm();
		tolerances.setAlarm(alarmMm);
		notificable.firePropertyChanged(notificable, alarmChangedProperty, alarmMmBefore, alarmMm);

		// Example: with warning 0.3 and alarm 0.5, setAlarmMm(0.2) writes the alarm and then calls
		// setWarningMm(0.2). There, alarm 0.2 is not below 0.2, so the calls stop after one round
		// with two events fired.
		if (getWarningMm() > alarmMm) {
			setWarningMm(alarmMm);
		}

	}

	@Override
	public void setWarningMm(final double warningMm) {
		final double warningMmBefore = tolerances.getWarning();
		tolerances.setWarning(warningMm);
		notificable.firePropertyChanged(notificable, warningChangedProperty, warningMmBefore, warningMm);

		// Mirror check of setAlarmMm. Because the thresholds end up equal, the inner call finds
		// nothing to fix, so at most one extra call follows.
		if (getAlarmMm() < warningMm) {
			setAlarmMm(warningMm);
		}
	}

}
