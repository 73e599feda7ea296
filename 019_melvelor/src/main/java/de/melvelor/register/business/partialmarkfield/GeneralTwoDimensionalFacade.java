/*
 * Presents a dot mark field's general settings over two persisted records: name and mark count
 * come from the DotGeneral, the clipping sizes from the DotMarkDetails. Getters wrap values in
 * unit value objects with the bounds from IGeneralTwoDimensional, 3 to 22 marks and 0 to 100 mm
 * clipping. Setters read the old value, write through to the record, then fire a change keyed by
 * an IPartialDotMarkFieldProperties constant through the shared delegate, on which the facade is
 * itself registered as a listener that ignores every event.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.commons.unit.IIntUnitValueObject;
import de.melvelor.commons.unit.IntUnitValueObject;
import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.DotGeneral;
import de.melvelor.register.persistence.generated.DotMarkDetails;

class GeneralTwoDimensionalFacade implements IGeneralTwoDimensional, IBusinessFacadeProperyChangeListener {

    /**
     * Source of name and mark count; held as given, so writes reach the caller's record directly.
     */
    private final DotGeneral facadedGeneral;
    /**
     * Source of both clipping sizes; the facade writes into this record, and any other code
     * holding it sees the change.
     */
    private final DotMarkDetails dotMarkDetails;
    private final INotificationDelegate notificationDelegate;

	GeneralTwoDimensionalFacade(
			DotGeneral dotGeneral, 
			DotMarkDetails ap_dotMarkDetails, 
			INotificationDelegate aNotificationDelegate) {
        
		facadedGeneral = dotGeneral;
		dotMarkDetails = ap_dotMarkDetails;
		notificationDelegate = aNotificationDelegate;
        notificationDelegate.addListener(this);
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
        // Bounds come from IGeneralTwoDimensional through the implemented interface, not the 1 to
        // 24 of the one-dimensional facade.
        return new IntUnitValueObject(
									facadedGeneral.getNumberOfMarks(),
									GeneralTwoDimensionalFacade.NUMBER_MARKS_MIN, 
									GeneralTwoDimensionalFacade.NUMBER_MARKS_MAX,
									"");
    }

    /* (non-Javadoc)
     * @see de.melvelor.register.business.partialmarkfield.IGeneral#setNumberOfMarks(int)
     */
    public void setNumberOfMarks(int ap_numberOfMarks) {
        // Captured before the write so the event's old value is the count that was replaced.
        int oldValue = facadedGeneral.getNumberOfMarks();
        facadedGeneral.setNumberOfMarks(ap_numberOfMarks);
        notificationDelegate.firePropertyChanged(this, IPartialDotMarkFieldProperties.NUMBER_OF_MARKS,
								new Integer(oldValue), new Integer(ap_numberOfMarks));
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
		// The old name is passed as null rather than read first.
		notificationDelegate.firePropertyChanged(this, IPartialDotMarkFieldProperties.NAME, null, ap_name);
	}


	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneralTwoDimensional#getClippingSizeXMm()
	 */
	public IDoubleUnitValueObject getClippingSizeXMm() {
		// DoubleUnitValueObject takes the unit string before the bounds, unlike
		// IntUnitValueObject, which takes it last.
		return new DoubleUnitValueObject(
											dotMarkDetails.getClippingSizeXMm(),
					  						"",
					  						GeneralTwoDimensionalFacade.CLIPPING_SIZE_MIN_MM,
					  						GeneralTwoDimensionalFacade.CLIPPING_SIZE_MAX_MM);
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneralTwoDimensional#setClippingSizeXMm(double)
	 */
	public void setClippingSizeXMm(double ap_clippingSizeXMM) {
        double oldValue = dotMarkDetails.getClippingSizeXMm();
        dotMarkDetails.setClippingSizeXMm(ap_clippingSizeXMM);
        // Both values are boxed as Double for the event; an X change from 10.0 to 12.5 fires
        // CLIPPING_SIZE_X with old 10.0 and new 12.5.
        notificationDelegate.firePropertyChanged(this, IPartialDotMarkFieldProperties.CLIPPING_SIZE_X,
								new Double(oldValue), new Double(ap_clippingSizeXMM));
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneralTwoDimensional#getClippingSizeYMm()
	 */
	public IDoubleUnitValueObject getClippingSizeYMm() {
		// Shares the 0 to 100 mm bounds with the X size.
		return new DoubleUnitValueObject(
											dotMarkDetails.getClippingSizeYMm(),
					  						"",
					  						GeneralTwoDimensionalFacade.CLIPPING_SIZE_MIN_MM,
					  						GeneralTwoDimensionalFacade.CLIPPING_SIZE_MAX_MM);
	}

	/* (non-Javadoc)
	 * @see de.melvelor.register.business.partialmarkfield.IGeneralTwoDimensional#setClippingSizeYMm(double)
	 */
	public void setClippingSizeYMm(double ap_clippingSizeYMM) {
        double oldValue = dotMarkDetails.getClippingSizeYMm();
        dotMarkDetails.setClippingSizeYMm(ap_clippingSizeYMM);
        notificationDelegate.firePropertyChanged(this, IPartialDotMarkFieldProperties.CLIPPING_SIZE_Y,
								new Double(oldValue), new Double(ap_clippingSizeYMM));
	}
}
