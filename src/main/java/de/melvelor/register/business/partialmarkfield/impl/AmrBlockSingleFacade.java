/*
 * Exposes a single-mark AMR domain object through IAmrBlockSingle. The distance, order and
 * clamping logic is reused from AmrBlockCommon, and only the mark length limit, the block length
 * and the first-mark flag are added here.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockSingle;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldProperties;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;

class AmrBlockSingleFacade extends AmrBlockCommon implements IAmrBlockSingle, IBusinessFacadeProperyChangeListener {
	/** Maximum length of a single AMR mark is 50 mm. */
	private final static double LENGTH_1_MAX_MM = 50.0;

	private final DomainPartialMarkFieldAmrBlockSingle amrBlockSingle;

	AmrBlockSingleFacade(DomainPartialMarkFieldAmrBlockSingle amrBlockSingle, AmrSettings amrSettings, IGeneral general, MarkDetailsFacadeDelegate markDetailsFacadeDelegate, INotificationDelegate notificationDelegate) {
		// The superclass constructor registers this object as a property-change listener whenever
		// the domain object is non-null.
		super(amrBlockSingle, amrSettings, general, markDetailsFacadeDelegate, notificationDelegate);

		// store reference to domain object for type safe access
		this.amrBlockSingle = amrBlockSingle;
	}


	@Override
	public IDoubleUnitValueObject getLength1Mm() {
		// The bounds are 1.0 to 50.0. They are only carried on the returned object and are not
		// enforced by the setter.
		return new DoubleUnitValueObject(amrBlockCommon.getLength1Mm(), "", LENGTH_1_MIN_MM, LENGTH_1_MAX_MM);
	}


	@Override
	public double getRegisterBlockMarkLength() {
		// The block length is length 1 alone. Example: length 10 with 4 marks spaced 20 apart
		// gives an offset of 10 + 3 * 20 = 70, so a trailing distance of 50 is stored as -120.
		return this.getLength1Mm().getValue();
	}


	@Override
	public boolean isAmrMarkIsFirstMarkfieldMark() {
		return amrBlockSingle.isAmrMarkIsFirstMarkfieldMark();
	}


	@Override
	public void setAmrMarkIsFirstMarkfieldMark(boolean amrMarkIsFirstMarkfieldMark) {
		// The old value is read before the domain object is changed, so the event carries both the
		// before and after values.
		boolean oldAmrMarkIsFirstMarkfieldMark = amrBlockSingle.isAmrMarkIsFirstMarkfieldMark();
		amrBlockSingle.setAmrMarkIsFirstMarkfieldMark(amrMarkIsFirstMarkfieldMark);

		notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.AMR_MARK_IS_FIRST_MARKFIELD_MARK, oldAmrMarkIsFirstMarkfieldMark, amrMarkIsFirstMarkfieldMark);
	}
}
