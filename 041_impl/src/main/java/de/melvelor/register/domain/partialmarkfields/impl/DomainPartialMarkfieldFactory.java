/*
 * Wraps a persistence PartialMarkField in a domain object. Each nested persistence part is
 * converted by its own factory: the AMR block and symmetric mark field, the separate print unit
 * AMR, the general settings, the mark details and each mark. The results, together with the
 * original persistence object, go to DomainPartialMarkFieldImpl. If the separate print unit AMR is
 * absent, a default one is first written into the persistence object, so the input is changed in
 * place. Deep copies and empty fields are made by producing a persistence object through
 * PartialMarkFieldFactory and running the same conversion on it.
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
import de.melvelor.register.persistence.job.generated.AmrBlock;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.job.generated.Mark;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

import java.util.ArrayList;
import java.util.List;

public class DomainPartialMarkfieldFactory {

	/**
	 * Changes the given persistence object. If a separate print unit AMR is already present, it is
	 * left as it is. Otherwise a new one with type 0 and fixed block and symmetric mark field
	 * values is attached, so later reads of its parts do not meet null.
	 */
	private static void createSeparatePrintunitAmrIfNull(PartialMarkField partialMarkfield) {
		if (partialMarkfield.getSeparatePrintunitAmr() != null) {
			return;
		}

		// Fixed block values used only for the default object: lengths 9, 3 and 6, distances 3 and
		// 3, first mark distance 20, width 10.
		AmrBlock amrBlock = new AmrBlock();
		amrBlock.setDistance12Mm(3.0);
		amrBlock.setDistance23Mm(3.0);
		amrBlock.setDistanceFirstMarkMm(20.0);
		amrBlock.setLength1Mm(9.0);
		amrBlock.setLength2Mm(3.0);
		amrBlock.setLength3Mm(6.0);
		amrBlock.setWidthMm(10.0);

		// Fixed values for the default symmetric mark field: key colour distance 25 and a valid
		// mark length range from 1.0 to 7.0.
		AmrSymmetricMarkField amrSymmetricMarkField = new AmrSymmetricMarkField();
		amrSymmetricMarkField.setDistanceKeyColourMm(25.0);
		amrSymmetricMarkField.setValidMarkLengthMinMm(1.0);
		amrSymmetricMarkField.setValidMarkLengthMaxMm(7.0);

		SeparatePrintunitAmr separatePrintunitAmr = new SeparatePrintunitAmr();
		separatePrintunitAmr.setType(0L);
		separatePrintunitAmr.setAmrBlock(amrBlock);
		separatePrintunitAmr.setAmrSymmetricMarkField(amrSymmetricMarkField);
		partialMarkfield.setSeparatePrintunitAmr(separatePrintunitAmr);
	}

	/**
	 * getAmr(), getGeneral(), getMarkDetails() and getMarks() are used directly, so the input
	 * needs these parts; a null AMR or marks container throws NullPointerException here. A null
	 * separate print unit AMR is allowed because a default is inserted. The returned object keeps
	 * a reference to aPartialMarkfield, so id changes made through it reach the persistence
	 * object.
	 */
	public static DomainPartialMarkField createDomainMarkfieldsPartialMarkfield(PartialMarkField aPartialMarkfield) {
		// The block and symmetric mark field are converted before the AMR itself because the AMR
		// factory takes both as arguments next to the raw persistence AMR.
		DomainPartialMarkFieldAmrBlock aDomainMarkfieldsAmrBlock = DomainPartialMarkFieldAmrBlockFactory
		        .createDomainMarkfieldsPartialMarkfieldsAmrBlock(aPartialMarkfield.getAmr().getAmrBlock());

		DomainPartialMarkFieldAmrSymmectricMarkfield aDomainMarkfieldsAmrSymmectricMarkfield = DomainPartialMarkFieldAmrSymmectricMarkfieldFactory
		        .createDomainMarkfieldsPartialMarkfieldsAmrSymmectricMarkfield(aPartialMarkfield.getAmr().getAmrSymmetricMarkField());

		DomainPartialMarkFieldAmr aDomainMarkfieldAmr = DomainPartialMarkFieldAmrFactory.createDomainMarkfieldsPartialMarkfieldsAmr(aPartialMarkfield.getAmr(),
		        aDomainMarkfieldsAmrBlock, aDomainMarkfieldsAmrSymmectricMarkfield);

		// If there is no Separate Printunit Amr mark field,
		// generate one with default values
		createSeparatePrintunitAmrIfNull(aPartialMarkfield);

		// Relies on the default insertion just above. Without it, getSeparatePrintunitAmr() could
		// return null here and the chained getAmrBlock() call would throw. The separate print unit
		// AMR then follows the same block, symmetric field, container order as the main AMR.
		DomainPartialMarkFieldAmrBlock aDomainMarkfieldsSPUAmrBlock = DomainPartialMarkFieldAmrBlockFactory.createDomainMarkfieldsPartialMarkfieldsAmrBlock(aPartialMarkfield.getSeparatePrintunitAmr().getAmrBlock());


		DomainPartialMarkFieldAmrSymmectricMarkfield aDomainMarkfieldsSPUAmrSymmectricMarkfield = DomainPartialMarkFieldAmrSymmectricMarkfieldFactory.createDomainMarkfieldsPartialMarkfieldsAmrSymmectricMarkfield(aPartialMarkfield.getSeparatePrintunitAmr().getAmrSymmetricMarkField());
		
		DomainPartialMarkFieldSeparatePrintUnitArm aDomainSeparatePrintUnitAmr = DomainPartialMarkFieldSeparatePrintUnitArmFactory.createDomainMarkfieldsPartialMarkFieldSeparatePrintUnitArm(aPartialMarkfield.getSeparatePrintunitAmr(), aDomainMarkfieldsSPUAmrBlock, aDomainMarkfieldsSPUAmrSymmectricMarkfield);
		
		
		DomainPartialMarkFieldMarkfieldGeneral aDomainMarkfieldsGeneral = DomainPartialMarkfieldGeneralFactory.createDomainMarkfieldsPartialMarkfieldGeneral(aPartialMarkfield.getGeneral());

		DomainPartialMarkfieldMarkDetails aDomainMarkfieldsPartialMarkfieldMarkDetails = DomainPartialMarkfieldMarkDetailsFactory
		        .createDomainMarkfieldsPartialMarkfieldMarkDetails(aPartialMarkfield.getMarkDetails());

		// Marks are converted one by one in the order of the persistence list. An empty list gives
		// an empty domain list rather than an error.
		List<DomainPartialMarkfieldMark> domainMarks = new ArrayList<DomainPartialMarkfieldMark>();
		for (Mark m : aPartialMarkfield.getMarks().getMark()) {
			domainMarks.add(DomainPartialMarkfieldMarkFactory.createDomainMarkfieldsPartialMarkfieldMark(m));
		}

		// The marks factory receives both the converted list and the persistence marks container
		// it came from.
		DomainPartialMarkfieldMarks aDomainMarkfieldsPartialMarkfieldMarks = DomainPartialMarkfieldMarksFactory.createDomainMarkfieldsPartialMarkfieldMarks(domainMarks, aPartialMarkfield.getMarks());

		return new DomainPartialMarkFieldImpl(aPartialMarkfield, aDomainMarkfieldAmr, aDomainSeparatePrintUnitAmr, aDomainMarkfieldsGeneral,
		        aDomainMarkfieldsPartialMarkfieldMarkDetails, aDomainMarkfieldsPartialMarkfieldMarks);
	}

	/**
	 * Works only for objects built by this package; any other DomainPartialMarkField
	 * implementation fails the cast with ClassCastException. The result is the very instance the
	 * domain object wraps, so changes to it show through the domain object.
	 */
	public static PartialMarkField getPersistencePartialMarkField(DomainPartialMarkField markfield) {
		return ((DomainPartialMarkFieldImpl) markfield).getPartialMarkField();
	}

	/**
	 * The copy is made at the persistence level and then wrapped. Like any conversion, it also
	 * gets a default separate print unit AMR if the copied object has none. The argument must be a
	 * DomainPartialMarkFieldImpl.
	 */
	public static DomainPartialMarkField doDeepCopy(DomainPartialMarkField toCopy) {
		return createDomainMarkfieldsPartialMarkfield(PartialMarkFieldFactory.getDeepMarkCopy(((DomainPartialMarkFieldImpl) toCopy).getPartialMarkField()));
	}
	
	/**
	 * createInitial supplies the starting persistence object, which then goes through the normal
	 * conversion above.
	 */
	public static DomainPartialMarkField createEmptyDomainPartialMarkField() {
		PartialMarkFieldFactory factory = new PartialMarkFieldFactory();
		return createDomainMarkfieldsPartialMarkfield(factory.createInitial());
	}

}
