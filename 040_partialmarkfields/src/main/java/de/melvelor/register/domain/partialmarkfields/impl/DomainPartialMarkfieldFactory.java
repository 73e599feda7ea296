/*
 * Turns a persistence-layer PartialMarkField tree into a domain-layer DomainPartialMarkField and
 * maps domain objects back to it. createDomainMarkfieldsPartialMarkfield builds the wrappers
 * bottom-up: the AMR block and symmetric markfield come first, because the AMR and the separate
 * print-unit AMR wrappers take them as arguments. One symmetric wrapper is shared by the AMR, the
 * separate print-unit AMR and the finished field. Each AMR-side wrapper gets its own block
 * wrapper, and both are made from the AMR's block. The other public methods all route through this
 * builder or through the cast to DomainPartialMarkFieldImpl, which holds the persistence object.
 */
package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.block.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.symmetricmarkfield.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;
import de.melvelor.register.domain.partialmarkfields.impl.amr.DomainPartialMarkFieldAmrFactory;
import de.melvelor.register.domain.partialmarkfields.impl.amr.block.DomainPartialMarkFieldAmrBlockFactory;
import de.melvelor.register.domain.partialmarkfields.impl.amr.symmetricmarkfield.DomainPartialMarkFieldAmrSymmectricMarkfieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.general.DomainPartialMarkfieldGeneralFactory;
import de.melvelor.register.domain.partialmarkfields.impl.markdetails.DomainPartialMarkfieldMarkDetailsFactory;
import de.melvelor.register.domain.partialmarkfields.impl.marks.DomainPartialMarkfieldMarksFactory;
import de.melvelor.register.domain.partialmarkfields.impl.marks.mark.DomainPartialMarkfieldMarkFactory;
import de.melvelor.register.domain.partialmarkfields.impl.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArmFactory;
import de.melvelor.register.persistence.job.PartialMarkFieldFactory;
import de.melvelor.register.persistence.job.generated.Mark;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *	This class specifies the domain partialmarkfield factory.   
 *
 */
public class DomainPartialMarkfieldFactory {

	/**
	 * Method, that create the partialmarkfield domainlayer object. 
	 * Determines the partial markfield by 6 other objects. 
	 * 
	 * @param aPartialMarkfield. PartialMarkfield object from persistence layer.
	 * @return DomainPartialMarkField. Return the partialmarkfield domain layer object.
	 */
	public static DomainPartialMarkField createDomainMarkfieldsPartialMarkfield(PartialMarkField aPartialMarkfield) {

		// 1. AMR_BLOCK 
		DomainPartialMarkFieldAmrBlock aDomainMarkfieldsAmrBlock = DomainPartialMarkFieldAmrBlockFactory.createDomainMarkfieldsPartialMarkfieldsAmrBlock(aPartialMarkfield.getAmr().getAmrBlock());
		// 2. AMR_SYMMETRIC
		DomainPartialMarkFieldAmrSymmectricMarkfield aDomainMarkfieldsAmrSymmectricMarkfield = DomainPartialMarkFieldAmrSymmectricMarkfieldFactory.createDomainMarkfieldsPartialMarkfieldsAmrSymmectricMarkfield(aPartialMarkfield.getAmr().getAmrSymmetricMarkField());
		// 3. AMR
		DomainPartialMarkFieldAmr aDomainMarkfieldAmr = DomainPartialMarkFieldAmrFactory.createDomainMarkfieldsPartialMarkfieldsAmr(aPartialMarkfield.getAmr(), aDomainMarkfieldsAmrBlock, aDomainMarkfieldsAmrSymmectricMarkfield);
		
		// 4. AMR_BLOCK 
		DomainPartialMarkFieldAmrBlock aDomainMarkfieldAmrBlock = DomainPartialMarkFieldAmrBlockFactory.createDomainMarkfieldsPartialMarkfieldsAmrBlock(aPartialMarkfield.getAmr().getAmrBlock());
		// 5. SEPARATE_PRINTUNIT
		DomainPartialMarkFieldSeparatePrintUnitArm aDomainSeparatePrintUnitAmr = DomainPartialMarkFieldSeparatePrintUnitArmFactory.createDomainMarkfieldsPartialMarkFieldSeparatePrintUnitArm(aPartialMarkfield.getSeparatePrintunitAmr(), aDomainMarkfieldAmrBlock, aDomainMarkfieldsAmrSymmectricMarkfield);
		// 6. GENERAL
		DomainPartialMarkFieldMarkfieldGeneral aDomainMarkfieldsGeneral = DomainPartialMarkfieldGeneralFactory.createDomainMarkfieldsPartialMarkfieldGeneral(aPartialMarkfield.getGeneral());
		// 7. MARK_DETAILS
		DomainPartialMarkfieldMarkDetails aDomainMarkfieldsPartialMarkfieldMarkDetails = DomainPartialMarkfieldMarkDetailsFactory.createDomainMarkfieldsPartialMarkfieldMarkDetails(aPartialMarkfield.getMarkDetails());
		// 8. MARK
		List<DomainPartialMarkfieldMark> domainMarks = new ArrayList<DomainPartialMarkfieldMark>();
		// Each persistence Mark is wrapped on its own, in list order, so index i of domainMarks
		// matches index i of getMark(). An empty mark list gives an empty domain list. The wrapped
		// list and the persistence Marks container then go together to the Marks factory.
		for(Mark m : aPartialMarkfield.getMarks().getMark()){
			domainMarks.add(DomainPartialMarkfieldMarkFactory.createDomainMarkfieldsPartialMarkfieldMark(m));
		}
		// 9. MARKS
		DomainPartialMarkfieldMarks aDomainMarkfieldsPartialMarkfieldMarks = DomainPartialMarkfieldMarksFactory.createDomainMarkfieldsPartialMarkfieldMarks( domainMarks, aPartialMarkfield.getMarks());
		// 10. PARTIAL_MARKFIELD
		return new DomainPartialMarkFieldImpl(aPartialMarkfield, aDomainMarkfieldAmr, aDomainMarkfieldsAmrSymmectricMarkfield, aDomainSeparatePrintUnitAmr, aDomainMarkfieldsGeneral, aDomainMarkfieldsPartialMarkfieldMarkDetails, aDomainMarkfieldsPartialMarkfieldMarks);
	}

	
	/**
	 * Method get the persistence layer PartialMarkField Object.
	 * 
	 * @param markfield. DomainPartialMarkField domainlayer object, that will be persist.
	 * @return PartialMarkField. Returns a persistence layer markfield for domain layer markfield object.
	 */
	public static PartialMarkField  getPersistencePartialMarkField(DomainPartialMarkField markfield) {
		// The cast works only for fields built by this package, such as those from
		// createDomainMarkfieldsPartialMarkfield. Any other DomainPartialMarkField implementation
		// throws ClassCastException. The returned object is the one the wrapper holds, so changes
		// to it show through the wrapper.
		return ((DomainPartialMarkFieldImpl)markfield).getPartialMarkField();
	}

	/**
	 * Method to create a deep copy for a DomainPartialMarkField object.
	 * 
	 * @param toCopy. Is the toCopy domainPartialMarkField object. 
	 * @return DomainPartialMarkField. The domain layer object as deep copy.
	 */
	public static DomainPartialMarkField doDeepCopy(DomainPartialMarkField toCopy) {
		// The copy is made at the persistence level first and then run through the full builder.
		// The result therefore gets a new set of domain wrappers and shares no wrapper object with
		// toCopy. The same cast rule as getPersistencePartialMarkField applies.
		return DomainPartialMarkfieldFactory.createDomainMarkfieldsPartialMarkfield(PartialMarkFieldFactory.getDeepMarkCopy(((DomainPartialMarkFieldImpl)toCopy).getPartialMarkField()));
	}
	/**
	 * Creates an empty domainmarkfield.
	 * 
	 * @return DomainPartialMarkField. The domain layer object.
	 */
	public static DomainPartialMarkField createEmptyDomainPartialMarkField() {
		// createInitial is called on an instance, unlike the static getDeepMarkCopy. The builder
		// reads getAmr(), getMarks() and the other parts without null checks, so this path depends
		// on the initial object already holding every part.
		PartialMarkFieldFactory factory = new PartialMarkFieldFactory();
		return DomainPartialMarkfieldFactory.createDomainMarkfieldsPartialMarkfield(factory.createInitial());
	}
	
}
