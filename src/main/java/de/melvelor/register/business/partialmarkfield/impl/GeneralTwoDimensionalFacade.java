/*
 * Exposes a partial dot mark field's general data and the clipping sizes of its dot details as one
 * two-dimensional view, reading and writing the two domain objects handed to the constructor. Each
 * setter writes the domain object first and then publishes the change through the shared
 * notification delegate, with which the facade registers itself on construction.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.commons.unit.IIntUnitValueObject;
import de.melvelor.commons.unit.IntUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;

class GeneralTwoDimensionalFacade implements IGeneralTwoDimensional,
		IBusinessFacadeProperyChangeListener {

	private final DomainPartialDotMarkFieldDotMarkfieldGeneral facadedGeneral;
	private final DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails;
	private final INotificationDelegate notificationDelegate;

	GeneralTwoDimensionalFacade(final DomainPartialDotMarkFieldDotMarkfieldGeneral dotGeneral,
			final DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails,
			final INotificationDelegate aNotificationDelegate) {
		this.facadedGeneral = dotGeneral;
		this.dotMarkDetails = dotMarkDetails;
		this.notificationDelegate = aNotificationDelegate;
		// Registration happens before any setter can run; events delivered to this facade are
		// ignored by propertyChange.
		notificationDelegate.addListener(this);
	}

	@Override
	public IIntUnitValueObject getNumberOfMarks() {
		// The domain count is narrowed to int by cast, and 3 and 22 are passed with it to the
		// value object.
		return new IntUnitValueObject((int) facadedGeneral.getNumberOfMarks(), 3, 22, "");
	}

	@Override
	public void setNumberOfMarks(final int numberOfMarks) {
		// The old count is read before the write so the event carries both the previous and the
		// new value.
		final int oldValue = (int) facadedGeneral.getNumberOfMarks();
		facadedGeneral.setNumberOfMarks(numberOfMarks);
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.number-of-marks", oldValue,
				numberOfMarks);
	}

	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent event) {
		// no internals
	}

	@Override
	public IDoubleUnitValueObject getClippingSizeXMm() {
		// Both clipping sizes carry the fixed range 0.0 to 100.0, but the setters store whatever
		// value they get without checking it.
		return new DoubleUnitValueObject(dotMarkDetails.getClippingSizeXMm(), "", 0.0, 100.0);
	}

	@Override
	public void setClippingSizeXMm(final double clippingSizeXMM) {
		double oldValue = dotMarkDetails.getClippingSizeXMm();
		dotMarkDetails.setClippingSizeXMm(clippingSizeXMM);
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.clipping-size-x-mm", oldValue, clippingSizeXMM);
	}

	@Override
	public IDoubleUnitValueObject getClippingSizeYMm() {
		return new DoubleUnitValueObject(dotMarkDetails.getClippingSizeYMm(), "", 0.0, 100.0);
	}

	@Override
	public void setClippingSizeYMm(final double clippingSizeYMM) {
		final double oldValue = dotMarkDetails.getClippingSizeYMm();
		dotMarkDetails.setClippingSizeYMm(clippingSizeYMM);
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.clipping-size-y-mm", oldValue, clippingSizeYMM);
	}

	@Override
	public String getName() {
		return facadedGeneral.getName();
	}

	@Override
	public void setName(final String name) {
		facadedGeneral.setName(name);
		// No previous name is read, so the event's old value is always null.
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.name", null, name);
	}

}
