/*
 * Wraps the persisted backside print unit parameter. Each design offset change writes through to
 * the job object and fires a property-change event on the shared facade, carrying the old and new
 * value under the key chosen by ConfigurationFactory.
 */
package de.melvelor.register.business.direction;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.persistence.job.generated.BacksidePrintunitParameter;

class BacksidePrintunitParameterImpl implements BacksidePrintunitParameterInter {

	private final BacksidePrintunitParameter backsidePrintunitParameter;
	private final AbstractBusinessContentObjectFacade notificable;
	private final String designOffsetChangedProperty;

	BacksidePrintunitParameterImpl(final BacksidePrintunitParameter backsidePrintunitParameter,
			final AbstractBusinessContentObjectFacade notificable,
			final String designOffsetChangedProperty) {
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
		// The old value has to be read before the write, otherwise the event would carry the new
		// value twice.
		final double designOffsetMmBefore = backsidePrintunitParameter.getDesignOffsetMm();
		backsidePrintunitParameter.setDesignOffsetMm(designOffsetMm);
		notificable.firePropertyChanged(notificable, designOffsetChangedProperty, designOffsetMmBefore,
				designOffsetMm);
	}

}
