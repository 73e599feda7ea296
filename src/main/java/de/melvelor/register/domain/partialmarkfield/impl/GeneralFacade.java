/*
 * Presents the persisted General record as the general settings of a one-dimensional mark field.
 * Getters read the record. Setters write it and then fire a property-change event, with old and
 * new value, through the notification delegate shared with the other facades. The constructor
 * registers the facade as a listener, but its propertyChange does nothing. The mark count is
 * reported as a value object bounded to 1..24.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.IIntUnitValueObject;
import de.melvelor.commons.unit.IntUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.General;

class GeneralFacade implements IGeneralOneDimensional, IBusinessFacadeProperyChangeListener {
	private final static int NUMBER_MARKS_MIN = 1;
	private final static int NUMBER_MARKS_MAX = 24;
	
	private final General facadedGeneral;
	private final INotificationDelegate notificationDelegate;
	
	GeneralFacade(General general, INotificationDelegate notificationDelegate) {
		this.facadedGeneral = general;
		this.notificationDelegate = notificationDelegate;
		this.notificationDelegate.addListener(this);
	}

	@Override
	public IIntUnitValueObject getNumberOfMarks() {
		// Each call builds a new value object from the stored count, with range 1..24 and an empty
		// unit. setNumberOfMarks writes its argument without checking it against this range.
		return new IntUnitValueObject(
			(int)facadedGeneral.getNumberOfMarks(),
			NUMBER_MARKS_MIN,
			NUMBER_MARKS_MAX,
			"");
	}
	
	@Override
	public void setNumberOfMarks(int numberOfMarks) {
		// The old value is read before the write so that the event can report both values.
		int oldValue = (int) facadedGeneral.getNumberOfMarks();
		facadedGeneral.setNumberOfMarks(numberOfMarks);
		notificationDelegate.firePropertyChanged(this, "partialmarkfield.number-of-marks", new Integer(oldValue), new Integer(numberOfMarks));		
	}

	@Override
	public int getFieldDirection() {
		return (int)facadedGeneral.getFieldDirection();
	}

	@Override
	public void setFieldDirection(int fieldDirection) {
		int oldValue = (int)facadedGeneral.getFieldDirection();
		facadedGeneral.setFieldDirection(fieldDirection);
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.field-direction", new Integer(oldValue), new Integer(fieldDirection));
	}	

	@Override
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
	}

	@Override
	public String getName() {
		return this.facadedGeneral.getName();
	}

	@Override
	public void setName(String name) {
		this.facadedGeneral.setName(name);
		// The old name is not read, so listeners receive null as the previous value.
		this.notificationDelegate.firePropertyChanged(this, "partialmarkfield.name", null, name);
	}
}
