/*
 * Exposes a dot mark field's general settings by combining two persisted records. The name and
 * mark count live in DotGeneral, and the clipping sizes live in DotMarkDetails. Each setter reads
 * the old value, writes the record and fires an event under a "partialdotmarkfield." key through
 * the shared notification delegate. Getters build a new value object on every call, carrying the
 * stored value and its allowed range. The constructor registers the facade as a listener, but
 * events reaching propertyChange are ignored.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.commons.unit.IIntUnitValueObject;
import de.melvelor.commons.unit.IntUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.DotGeneral;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;

class GeneralTwoDimensionalFacade implements IGeneralTwoDimensional, IBusinessFacadeProperyChangeListener {

	private final DotGeneral facadedGeneral;
	private final DotMarkDetails dotMarkDetails;
	private final INotificationDelegate notificationDelegate;

	GeneralTwoDimensionalFacade(DotGeneral general, DotMarkDetails dotMarkDetails, INotificationDelegate aNotificationDelegate) {
		this.facadedGeneral = general;
		this.dotMarkDetails = dotMarkDetails;
		this.notificationDelegate = aNotificationDelegate;
		this.notificationDelegate.addListener(this);
	}
	
	@Override
	public IIntUnitValueObject getNumberOfMarks() {
		// The count is bounded to 3..22. DefaultValuePopulatorDot clamps print units plus two into
		// this range, so 1 print unit gives 3 marks.
		return new IntUnitValueObject(
			(int)facadedGeneral.getNumberOfMarks(), 
			3, 
			22, 
			"");
	}

	@Override
	public void setNumberOfMarks(int numberOfMarks) {
		int oldValue = (int)facadedGeneral.getNumberOfMarks();
		facadedGeneral.setNumberOfMarks(numberOfMarks);
		// The setter does not check the range; the event reports old and new counts as Integer
		// objects.
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.number-of-marks", new Integer(oldValue), new Integer(numberOfMarks));
	}

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
	}

	@Override
	public IDoubleUnitValueObject getClippingSizeXMm() {
		// The clipping size is bounded to 0..100 mm with an empty unit. DoubleUnitValueObject
		// takes the unit before the bounds, unlike IntUnitValueObject. The populator's default of
		// 10 falls inside this range.
		return new DoubleUnitValueObject(
			dotMarkDetails.getClippingSizeXMm(),
			"",
			0,
			100);
	}

	@Override
	public void setClippingSizeXMm(double clippingSizeXMM) {
		// The old size is read before the write so that the event can carry both values.
		double oldValue = dotMarkDetails.getClippingSizeXMm();
		dotMarkDetails.setClippingSizeXMm(clippingSizeXMM);
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.clipping-size-x-mm", new Double(oldValue), new Double(clippingSizeXMM));
	}

	@Override
	public IDoubleUnitValueObject getClippingSizeYMm() {
		// The Y size uses the same 0..100 range as the X size.
		return new DoubleUnitValueObject(
			dotMarkDetails.getClippingSizeYMm(),
			"",
			0,
			100);
	}

	@Override
	public void setClippingSizeYMm(double clippingSizeYMM) {
		double oldValue = dotMarkDetails.getClippingSizeYMm();
		dotMarkDetails.setClippingSizeYMm(clippingSizeYMM);
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.clipping-size-y-mm", new Double(oldValue), new Double(clippingSizeYMM));
	}

	@Override
	public String getName() {
		return this.facadedGeneral.getName();
	}

	@Override
	public void setName(String name) {
		this.facadedGeneral.setName(name);
		// The previous name is not read, so the event's old value is null.
		this.notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.name", null, name);
	}
}
