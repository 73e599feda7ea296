package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IAmr;
import de.melvelor.register.domain.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.domain.partialmarkfield.api.IAmrNone;
import de.melvelor.register.domain.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.domain.partialmarkfield.api.IAmrSync;
import de.melvelor.register.domain.partialmarkfield.api.IGeneral;
import de.melvelor.register.domain.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

/**
 * Delegates the concrete automatic matching (handling) to the right facade.
 */
class AmrDelegate implements IBusinessFacadeProperyChangeListener
{
	/** the amr base facade part of the delegate and the links to the decorated facades*/
	private final PartialMarkFieldFacade partialMarkFieldFacade;
	/**
	 * All four facades exist for the whole lifetime of the delegate; switching the type only
	 * changes currentAmr.
	 */
	private final AmrBaseDelegate amrBaseDelegate;
	private final IAmrNone              amrNone;
	private final IAmrBlock             amrBlock;
	private final IAmrSymmetricMarkField   amrSymmetrical;
	private final IAmrSync              amrSync;
	
	private IGeneral generalDelegate;
	private MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
		
	/** the actual AMR facade to delegate to */
	private IAmr currentAmr;
	
	/**
	 * C'tor.
	 * 
	 * @param notificationDelegate   the partial mark field facade, also used for notifications
	 * @param anAmrBaseDelegate      the amr base part of the delegate
	 * @param amrNone      the decorated amr none facade
	 * @param amrBlock     the decorated amr block facade
	 * @param amrSymmetrical the decorated amr symmetrical facade
	 * @param amrSync      the decorated amr sync facade
	 * @param generalDelegate
	 * @param markDetailsFacadeDelegate
	 */
	AmrDelegate(final PartialMarkFieldFacade notificationDelegate,
			    final AmrBaseDelegate anAmrBaseDelegate,
			    final IAmrNone amrNone,
				final IAmrBlock amrBlock,
				final IAmrSymmetricMarkField amrSymmetrical,
				final IAmrSync amrSync,
				final IGeneral generalDelegate,
				final MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
	{
		// The current facade is chosen before this object registers as a listener, so any event
		// handled later finds currentAmr set.
		this.partialMarkFieldFacade     = notificationDelegate;
		this.amrBaseDelegate = anAmrBaseDelegate;
		this.amrNone       = amrNone;
		this.amrBlock      = amrBlock;
		this.amrSymmetrical   = amrSymmetrical;
		this.amrSync       = amrSync;
		
		this.generalDelegate = generalDelegate;
		this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
		
		/* determine the current amr delegate */
		this.setCurrentAmr();
		
		/* listen for conditions that determine the possible kind of amr */
		notificationDelegate.addListener(this);
	}
	
	/**
	 * @return the current amr delegate
	 */
	IAmr getAmr() {
		return this.currentAmr;
	}
	
	/**
	 * Determines and sets the current amr delegate
	 *
	 */
	private void setCurrentAmr() 
	{
		// Stored types map as follows: -1 to sync, 0 to none, 1 to block and 2 to symmetrical. Any
		// other stored type throws.
		if (this.amrBaseDelegate.getType() == -1) {
			this.currentAmr = this.amrSync;
		} 
		else if (this.amrBaseDelegate.getType() == 0) {
			this.currentAmr = this.amrNone;
		} 
		else if (this.amrBaseDelegate.getType() == 1) {
			this.currentAmr = this.amrBlock;
		} 
		else if (this.amrBaseDelegate.getType() == 2) {
			this.currentAmr = this.amrSymmetrical;
		}
		else {
			throw new IllegalArgumentException("Type " + this.amrBaseDelegate.getType() + " unknown.");
		}
	}
	
	/**
	 * Sets the amr type.
	 * 
	 * @param amrType the new amr type 
	 */
	void setAmrType(final int amrType) 
	{
		// The old value comes from the current facade, not from the stored type, so sync is
		// reported as 9 even though it is selected by a stored -1.
		int oldValue;
		if (this.currentAmr instanceof IAmrNone) {
			oldValue = 0;
		}
		else if (this.currentAmr instanceof IAmrBlock) {
			oldValue = 1;
		}
		else if (this.currentAmr instanceof IAmrSymmetricMarkField) {
			oldValue = 2;
		}
		else if (this.currentAmr instanceof IAmrSync) {
			oldValue = 9;
		}
		else {
			throw new IllegalArgumentException("Type " + this.currentAmr.getClass().getSimpleName() + " unknown.");
		}
		
		// The type is written before reselecting. If setCurrentAmr throws, the new type stays
		// stored and no event is fired.
		this.amrBaseDelegate.setType(amrType);
		this.setCurrentAmr();
		
		// The event is fired after the switch, so listeners already see the new facade.
		this.partialMarkFieldFacade.firePropertyChanged(this, "partialmarkfield.amr-type", oldValue, amrType);
	}
	 
    /**
     * Returns if the passed AMR type is admissible to set.
     * 
     * @param amrType the amr type to check if it is admissible
     * @return true if admissible, otherwise false
     */
    boolean isAmrTypeAdmissible(final int amrType)
	{
		// Type 0 is always admissible. Type 1 needs a PartialMarkField in web direction (field
		// direction 1). Type 2 additionally needs geometry 0 and orientation 0 or 3. Type 9 needs
		// a PartialDotMarkField. Any other type throws.
		boolean result = false;
		
		boolean isPartialMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof PartialMarkField;
		boolean isPartialDotMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof PartialDotMarkField;
		
		switch (amrType) 
		{
			case 0:
				result = true;
				break;
			case 1:
				// Assumes the general delegate implements IGeneralOneDimensional; otherwise the
				// cast throws ClassCastException.
				IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
				boolean isInWebDir = god.getFieldDirection() == 1;
				result = isPartialMarkField && isInWebDir;
				break;
			case 2:
				god = (IGeneralOneDimensional) this.generalDelegate;
				boolean isSymmetrical =  god.getFieldDirection() == 1 && 
						                 this.markDetailsFacadeDelegate.getGeometry() == 0 &&
						                (this.markDetailsFacadeDelegate.getOrientation() == 0 ||
										 this.markDetailsFacadeDelegate.getOrientation() == 3);
				result = isPartialMarkField && isSymmetrical;
				break;
			case 9:
				result = isPartialDotMarkField;
				break;
			default:
				throw new IllegalArgumentException("Cannot handle unknown AMR type \'" + amrType + "\'");	
		}
		
		return result;
	}
	
    /**
     * Returns if the passed AMR type is admissible to set for a separate print unit JDF.
     * 
     * @param amrType the amr type to check if it is admissible
     * @return true if admissible, otherwise false
     */
    boolean isAmrTypeSeparateAdmissible(final int amrType)
	{
		// For a separate print unit, only types 0 and 1 can ever be admissible.
		boolean result = false;
		
		boolean isPartialMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof PartialMarkField;
		
		switch (amrType) 
		{
			case 0:
				result = true;
				break;
			case 1:
				IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
				boolean isInWebDir = god.getFieldDirection() == 1;
				result = isPartialMarkField && isInWebDir;
				break;
			case 2:
				result = false;
				break;
			case 9:
				result = false;	
				break;
			default:
				throw new IllegalArgumentException("Cannot handle unknown AMR type \'" + amrType + "\'");	
		}
		
		return result;
	}
	
	/**
	 * @see de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener
	 *      #propertyChange(de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent)
	 */
	public void propertyChange(final BusinessFacadePropertyChangedEvent event) 
	{
		// These properties are the inputs to the admissibility checks for types 1 and 2. Falling
		// back to 0 goes through setAmrType, so an amr-type event is fired.
		if (event.getPropertyName().equals("partialmarkfield.field-direction") ||
			event.getPropertyName().equals("partialmarkfield.mark-geometry") ||	
			event.getPropertyName().equals("partialmarkfield.mark-orientation")) 
		{
			/* ensure that the amr type of the current register block is still admissible
			 * (if not set back to default, i.e. amr of type none) */
			int storedType = this.amrBaseDelegate.getType();
			if (! this.isAmrTypeAdmissible(storedType == -1 ? 9 : storedType)) {
				this.setAmrType(0);
			}
		}
	}
}
