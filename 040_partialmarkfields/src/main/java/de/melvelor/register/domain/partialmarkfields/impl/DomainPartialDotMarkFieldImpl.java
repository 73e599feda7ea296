package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkFieldDotMarks;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.impl.dotmarks.DomainPartialDotMarkFieldDotMarksImpl;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;

/**
 *
 * This class specifies a partial dot mark field, which contains a dot marks and his enetities.
 * It's an implementation of DomainPartialDotMarkField interface. 
 *
 */
class DomainPartialDotMarkFieldImpl implements DomainPartialDotMarkField {
	
	/**
	 * The persistence object this wrapper stands for. getId and setId go straight to it, so the id
	 * is kept only there.
	 */
	private PartialDotMarkField pdmf;
	
	/**
	 * Held apart from pdmf. Of the setters, only setDotMarks also writes its value into pdmf.
	 */
	private DomainPartialDotMarkFieldDotMarks domainDotMarks;
	private DomainPartialDotMarkFieldDotMarkDetails domainDotMarkDetails;
	private DomainPartialDotMarkFieldDotMarkfieldGeneral domainDotGeneral;
	
	/**
	 * Constructor for the Class DomainPartialDotMarkFieldImpl. 
	 * Determines the partial dot markfield by 3 relation objects and itself. 
	 * 
	 * @param aPartialDotMarkfield. Is the partial dot markfield.
	 * @param aDotMarks. Is one of the 3 relation objects.
	 * @param aDotGeneral. Is one of the 3 relation objects.
	 * @param aDotMarkDetails. Is one of the 3 relation objects.
	 */
	DomainPartialDotMarkFieldImpl(PartialDotMarkField aPartialDotMarkfield, DomainPartialDotMarkFieldDotMarks aDotMarks, 
			DomainPartialDotMarkFieldDotMarkfieldGeneral aDotGeneral, DomainPartialDotMarkFieldDotMarkDetails aDotMarkDetails) {

		// No null checks. A null aPartialDotMarkfield fails later, at getId(), setId() or
		// setDotMarks().
		this.pdmf = aPartialDotMarkfield;
		this.domainDotMarks = aDotMarks;
		this.domainDotGeneral = aDotGeneral;
		this.domainDotMarkDetails = aDotMarkDetails;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField#getDotMarkGeneral()
	 * 
	 * @return DomainPartialDotMarkFieldDotMarkfieldGeneral. The DotGeneral object from the dotMarkField.
	 */
	public DomainPartialDotMarkFieldDotMarkfieldGeneral getDotMarkGeneral() {
		return domainDotGeneral;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField#getDotMarkDetails()
	 * 
	 * @return DomainPartialDotMarkFieldDotMarkDetails. The DotMarkDetails object from the dotMarkField.
	 */
	public DomainPartialDotMarkFieldDotMarkDetails getDotMarkDetails() {
		return domainDotMarkDetails;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField#getDotMarks()
	 * 
	 * @return DomainPartialDotMarkFieldDotMarks. The DotMarks object from the dotMarkField.
	 */
	public DomainPartialDotMarkFieldDotMarks getDotMarks() {
		return domainDotMarks;
	}

	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField#setDotGeneral(DomainPartialDotMarkFieldDotMarkfieldGeneral)
	 * 
	 * @param DomainPartialDotMarkFieldDotMarkfieldGeneral. The DotGeneral object from the dotMarkField.
	 */
	public void setDotGeneral(DomainPartialDotMarkFieldDotMarkfieldGeneral aDotGeneral) {
		this.domainDotGeneral = aDotGeneral;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField#setDotMarks(DomainPartialDotMarkFieldDotMarks)
	 * 
	 * @param DomainPartialDotMarkFieldDotMarks. The DotMarks object from the dotMarkField.
	 */
	public void setDotMarks(DomainPartialDotMarkFieldDotMarks aDotMarks) {
		// aDotMarks must be a DomainPartialDotMarkFieldDotMarksImpl, or the cast below throws
		// ClassCastException.
		this.domainDotMarks = aDotMarks;
		// Puts the wrapped persistence marks into pdmf, so pdmf refers to the same marks as the
		// domain object.
		pdmf.setDotMarks(((DomainPartialDotMarkFieldDotMarksImpl)aDotMarks).getPersistenceDotMarks());
	}
	
	/**
	 * @return PartialDotMarkField. The dotMarkField of this markfields domain layer. 
	 */
	PartialDotMarkField getPartialDotMarkField() {
		// Package-private. The persistence manager casts to this class to reach the persistence
		// object.
		return pdmf;
	}

	/**
	 * @return int . The ID of this domain layer dot mark field.
	 */	
	public int getId() {
		// Narrowed to int, so a stored id outside the int range does not survive the cast.
		return (int) pdmf.getId();
	}
	public void setId(int id){
		// Written straight into pdmf. This object keeps no copy of the id.
		pdmf.setId(id);
	}
}
