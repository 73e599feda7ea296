/*
 * Wraps the persisted set values so that the fix and sequential values, in millimetres, are read
 * from and written to the job object. Each write fires a property-change event with old and new
 * value under its own key.
 */
package de.melvelor.register.business.direction;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

class SetValuesImpl implements SetValuesInter {

	private final SetValuesMm setValues;
	private final AbstractBusinessContentObjectFacade notificable;
	private final String sequentialChangedProperty;
	private final String fixChangedProperty;

	SetValuesImpl(
			final SetValuesMm setValues,
			final AbstractBusinessContentObjectFacade notificable,
			final String sequentialChangedProperty,
			final String fixChangedProperty) {
		this.setValues = setValues;
		this.notificable = notificable;
		this.sequentialChangedProperty = sequentialChangedProperty;
		this.fixChangedProperty = fixChangedProperty;
	}

	@Override
	public double getFixMm() {
		return setValues.getFix();
	}

	@Override
	public double getSequentialMm() {
		return setValues.getSequential();
	}

	@Override
	public void setFixMm(final double fixMm) {
		// Reading the prior value before the write lets the event carry both values;
		// setSequentialMm keeps the same order.
		final double fixMmBefore = setValues.getFix();
		setValues.setFix(fixMm);
		notificable.firePropertyChanged(notificable, fixChangedProperty, fixMmBefore, fixMm);
	}

	@Override
	public void setSequentialMm(final double sequentialMm) {
		final double sequentialMmBefore = setValues.getSequential();
		setValues.setSequential(sequentialMm);
		notificable.firePropertyChanged(notificable, sequentialChangedProperty, sequentialMmBefore, sequentialMm);
	}

}
