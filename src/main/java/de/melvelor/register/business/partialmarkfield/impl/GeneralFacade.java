package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.IIntUnitValueObject;
import de.melvelor.commons.unit.IntUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;

/**
 * Holds the general settings of a partial mark field (name, number of marks, field direction) by
 * passing reads and writes to the domain object. Each setter fires a change event, and other
 * facades such as DefaultAssignmentMarksToPrintUnitsFacade react to these events.
 */
class GeneralFacade implements IGeneralOneDimensional,
		IBusinessFacadeProperyChangeListener {

	/**
	 * Lower and upper limits reported with the number of marks; setNumberOfMarks does not check
	 * against them.
	 */
	private static final int NUMBER_MARKS_MIN = 1;

	private static final int NUMBER_MARKS_MAX = 24;
	
	private final DomainPartialMarkFieldMarkfieldGeneral facadedGeneral;

	private final INotificationDelegate notificationDelegate;

	GeneralFacade(DomainPartialMarkFieldMarkfieldGeneral general,
			INotificationDelegate notificationDelegate) {
		this.facadedGeneral = general;
		this.notificationDelegate = notificationDelegate;

		this.notificationDelegate.addListener(this);
	}

	@Override
	public IIntUnitValueObject getNumberOfMarks() {
		// The domain count is narrowed to int, and the range 1 to 24 is attached for callers.
		return new IntUnitValueObject((int) this.facadedGeneral
				.getNumberOfMarks(), NUMBER_MARKS_MIN, NUMBER_MARKS_MAX, "");
	}

	@Override
	public void setNumberOfMarks(int numberOfMarks) {
		int oldValue = (int) this.facadedGeneral.getNumberOfMarks();
		this.facadedGeneral.setNumberOfMarks(numberOfMarks);
		// Old and new counts are boxed as Integers; DefaultAssignmentMarksToPrintUnitsFacade casts
		// them back to resize its mark list.
		this.notificationDelegate.firePropertyChanged(this,
				"partialmarkfield.number-of-marks",
				oldValue, numberOfMarks);
	}

	@Override
	public int getFieldDirection() {
		return (int) this.facadedGeneral.getFieldDirection();
	}

	@Override
	public void setFieldDirection(int fieldDirection) {
		int oldValue = (int) this.facadedGeneral.getFieldDirection();
		this.facadedGeneral.setFieldDirection(fieldDirection);
		// This event name is one of those that makes DefaultAssignmentMarksToPrintUnitsFacade
		// reapply the mark distance to all marks.
		this.notificationDelegate.firePropertyChanged(this,
				"partialmarkfield.field-direction",
				oldValue, fieldDirection);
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
		// The old value is passed as null, so listeners receive only the new name.
		this.notificationDelegate
				.firePropertyChanged(
						this,
						"partialmarkfield.name",
						null, name);
	}
}
