package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.symmetricmarkfield.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

/**
 *
 * This class specifies a partial mark field, which contains a partialMarkfield and his enetities.
 * It's an implementation of DomainPartialMarkField interface. 
 *
 */
class DomainPartialMarkFieldImpl implements DomainPartialMarkField {

	/**
	 * The persistence object behind this markfield. getId and setId read and write it directly, so
	 * the id is kept only there.
	 */
	private PartialMarkField partialMarkfield; 
	
	/**
	 * The six wrappers are fixed at construction. This class has no setters for them, so a changed
	 * part needs a new markfield built by the factory.
	 */
	private DomainPartialMarkFieldMarkfieldGeneral general;
	private DomainPartialMarkFieldAmr amr;
	private DomainPartialMarkFieldSeparatePrintUnitArm separatePrintunitAmr;
	/**
	 * The factory also passes this same object to the AMR and separate print unit factories.
	 */
	private DomainPartialMarkFieldAmrSymmectricMarkfield amrSymmectricMarkfield;
	private DomainPartialMarkfieldMarkDetails markDetails;
	private DomainPartialMarkfieldMarks marks;
	
	
	/**
	 * Constructor for the Class DomainPartialMarkFieldImpl. 
	 * Determines the domainlayer markfield by 6 entity objects and itself. 
	 * 
	 * @param aPartialMarkfield. Is the partial markfield.
	 * @param aAmr. Is one of the 6 entity objects.
	 * @param aAmrSymmectricMarkfield. Is one of the 6 entity objects.
	 * @param aSeparatePrintUnitAMr. Is one of the 6 entity objects.
	 * @param aGeneral. Is one of the 6 entity objects.
	 * @param aDomainMarkfieldsPartialMarkfieldMarkDetails. Is one of the 6 entity objects.
	 * @param aDomainMarkfieldsPartialMarkfieldMarks. Is one of the 6 entity objects.
	 */
	DomainPartialMarkFieldImpl(PartialMarkField aPartialMarkfield, DomainPartialMarkFieldAmr aAmr, DomainPartialMarkFieldAmrSymmectricMarkfield aAmrSymmectricMarkfield, DomainPartialMarkFieldSeparatePrintUnitArm aSeparatePrintUnitAMr, 
			DomainPartialMarkFieldMarkfieldGeneral aGeneral, DomainPartialMarkfieldMarkDetails aDomainMarkfieldsPartialMarkfieldMarkDetails, DomainPartialMarkfieldMarks aDomainMarkfieldsPartialMarkfieldMarks) {
		
		this.partialMarkfield = aPartialMarkfield;
		this.amr = aAmr;
		this.separatePrintunitAmr = aSeparatePrintUnitAMr;
		this.amrSymmectricMarkfield = aAmrSymmectricMarkfield;
		this.general = aGeneral;
		this.markDetails = aDomainMarkfieldsPartialMarkfieldMarkDetails;	
		this.marks = aDomainMarkfieldsPartialMarkfieldMarks;
		// Must run after partialMarkfield is assigned, or it throws NullPointerException. It
		// writes back the id just read, narrowed to int, e.g. 42 stays 42; only a value outside
		// the int range is changed.
		this.setId((int)partialMarkfield.getId());
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField#getAmr()
	 * 
	 * @return DomainPartialMarkFieldAmr. The Amr object from the markField.
	 */
	public DomainPartialMarkFieldAmr getAmr() {
		return amr;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField#getGeneral()
	 * 
	 * @return DomainPartialMarkFieldMarkfieldGeneral. The General object from the markField.
	 */
	public DomainPartialMarkFieldMarkfieldGeneral getGeneral() {
		return general;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField#getMarkDetails()
	 * 
	 * @return DomainPartialMarkfieldMarkDetails. The MarkDetails object from the markField.
	 */
	public DomainPartialMarkfieldMarkDetails getMarkDetails() {
		return this.markDetails;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField#getMarks()
	 * 
	 * @return DomainPartialMarkfieldMarks. The Marks object from the markField.
	 */
	public DomainPartialMarkfieldMarks getMarks() {
		return this.marks;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField#getSeparatePrintunitAmr()
	 * 
	 * @return DomainPartialMarkFieldSeparatePrintUnitArm. The SeparatePrintunitAmr object from the markField.
	 */
	public DomainPartialMarkFieldSeparatePrintUnitArm getSeparatePrintunitAmr() {
		return this.separatePrintunitAmr;
	}
	
	/**
	 * @see de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField#getAmrSymmectricMarkfield()
	 * 
	 * @return DomainPartialMarkFieldAmrSymmectricMarkfield. The AmrSymmectricMarkfield object from the markField.
	 */
	public DomainPartialMarkFieldAmrSymmectricMarkfield getAmrSymmectricMarkfield() {
		return this.amrSymmectricMarkfield;
	}
	
	/**
	 * @return PartialMarkField. The persistence layer markField of this domain layer markfield. 
	 */
	PartialMarkField getPartialMarkField() {
		// Package-private. The factory and the persistence manager cast to this class to reach it,
		// so any other DomainPartialMarkField implementation fails those casts with
		// ClassCastException.
		return this.partialMarkfield;
	}
	/**
	 * @return int . The ID of this domain layer markfield.
	 */
	public int getId() {
		// Values beyond the int range do not survive this cast.
		return (int)partialMarkfield.getId();
	}

	/**
	 * Sets the ID for the domain layer markfield.
	 * 
	 * @param int. Is the ID of the markfield.
	 */
	public void setId(int id) {
		this.partialMarkfield.setId(id);		
	}
	

}
