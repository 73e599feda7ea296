/*
 * Wraps a persisted General record as the one-dimensional general settings of a mark field.
 * Getters read straight from the record, and the mark count comes back in a value object carrying
 * the bounds 1 to 24. Each setter reads the old value, writes the new one to the record, then
 * fires a change through the notification delegate, keyed by an IPartialMarkFieldProperties
 * constant.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IIntUnitValueObject;
import de.melvelor.commons.unit.IntUnitValueObject;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.General;

class GeneralFacade implements IGeneralOneDimensional, IBusinessFacadeProperyChangeListener {

    /**
     * Bounds passed with every mark count from getNumberOfMarks; the two-dimensional facade uses 3
     * to 22 instead.
     */
    private static final int NUMBER_MARKS_MIN = 1;
    private static final int NUMBER_MARKS_MAX = 24;

    /**
     * The record itself, not a copy: writes here are seen by every holder of the same General
     * object.
     */
    private final General facadedGeneral;
    private final INotificationDelegate notificationDelegate;

	GeneralFacade(General general, INotificationDelegate notificationDelegate) {
		facadedGeneral = general;
		this.notificationDelegate = notificationDelegate;
        // The facade registers as a listener but ignores every event, including those its own
        // setters fire.
        this.notificationDelegate.addListener(this);
	}

    /* (non-Javadoc)
     * @see de.melvelor.register.business.IBusinessFacadeProperyChangeListener#propertyChange(de.melvelor.register.business.BusinessFacadePropertyChangedEvent)
     */
    public void propertyChange(BusinessFacadePropertyChangedEvent ap_evt) {
        // no reaction on property changes
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.business.partialmarkfield.IGeneral#getNumberOfMarks()
     */
    public IIntUnitValueObject getNumberOfMarks() {
        return new IntUnitValueObject(facadedGeneral.getNumberOfMarks(),
        		NUMBER_MARKS_MIN, NUMBER_MARKS_MAX, "");
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.business.partialmarkfield.IGeneral#setNumberOfMarks(int)
     */
    public void setNumberOfMarks(int ap_numberOfMarks) {
        // Read before the write so the event carries the replaced count; the new value is written
        // as given, without checking it against 1 to 24.
        int oldValue = facadedGeneral.getNumberOfMarks();
        facadedGeneral.setNumberOfMarks(ap_numberOfMarks);
        notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.NUMBER_OF_MARKS,
								new Integer(oldValue), new Integer(ap_numberOfMarks));
    }

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneralOneDimensional#getFieldDirection()
	 */
	public int getFieldDirection() {
	    return facadedGeneral.getFieldDirection();
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneralOneDimensional#setFieldDirection(int)
	 */
	public void setFieldDirection(int ap_fieldDirection) {
		int oldValue = facadedGeneral.getFieldDirection();
	    facadedGeneral.setFieldDirection(ap_fieldDirection);
        notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.FIELD_DIRECTION,
								new Integer(oldValue), new Integer(ap_fieldDirection));
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneral#getName()
	 */
	public String getName() {
		return facadedGeneral.getName();
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneral#setName(java.lang.String)
	 */
	public void setName(String ap_name) {
		facadedGeneral.setName(ap_name);
		// No old name is read, so listeners get null as the old value of every name change.
		notificationDelegate.firePropertyChanged(this, IPartialMarkFieldProperties.NAME, null, ap_name);
	}
}
