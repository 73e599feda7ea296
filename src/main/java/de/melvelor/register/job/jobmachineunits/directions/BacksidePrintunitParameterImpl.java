/*
 * Exposes the design offset of a persisted backside print unit parameter and writes changes
 * straight into that object. After each write, it fires a property change on the notificable with
 * the old and new values. The property name is the one the factory chose for the length or side
 * direction.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.persistence.job.generated.BacksidePrintunitParameter;

class BacksidePrintunitParameterImpl implements BacksidePrintunitParameterInter {

	private final BacksidePrintunitParameter backsidePrintunitParameter;
	private final AbstractBusinessContentObjectFacade notificable;
	private final String designOffsetChangedProperty;

	BacksidePrintunitParameterImpl(BacksidePrintunitParameter backsidePrintunitParameter,
			AbstractBusinessContentObjectFacade notificable, String designOffsetChangedProperty) {
		this.backsidePrintunitParameter = backsidePrintunitParameter;
		this.notificable = notificable;
		this.designOffsetChangedProperty = designOffsetChangedProperty;
	}

	@Override
	public double getDesignOffsetMm() {
		return backsidePrintunitParameter.getDesignOffsetMm();
	}

	@Override
	public void setDesignOffsetMm(final double designOffsetMm) {
		// The old value is captured before the write so listeners receive both values; the event
		// fires on every call, even when the value is unchanged.
		double designOffsetMmBefore = backsidePrintunitParameter.getDesignOffsetMm();
		backsidePrintunitParameter.setDesignOffsetMm(designOffsetMm);
		notificable.firePropertyChanged(notificable, designOffsetChangedProperty, designOffsetMmBefore, designOffsetMm);
	}
}
