/*
 * Domain view of a partial mark field. It holds the persistence object together with its converted
 * AMR, separate print unit AMR, general, mark details and marks parts. The parts are set once in
 * the constructor and only read afterwards. The id is read from and written to the persistence
 * object each time, so the wrapper and the persistence object never disagree about it.
 */
package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

class DomainPartialMarkFieldImpl implements DomainPartialMarkField {

	/**
	 * Wrapped persistence object; the factory reaches it through getPartialMarkField for copies
	 * and conversion back.
	 */
	private PartialMarkField partialMarkfield;

	private DomainPartialMarkFieldMarkfieldGeneral general;

	private DomainPartialMarkFieldAmr amr;

	private DomainPartialMarkFieldSeparatePrintUnitArm separatePrintunitAmr;

	private DomainPartialMarkfieldMarkDetails markDetails;

	private DomainPartialMarkfieldMarks marks;

	DomainPartialMarkFieldImpl(PartialMarkField aPartialMarkfield, DomainPartialMarkFieldAmr aAmr, DomainPartialMarkFieldSeparatePrintUnitArm aSeparatePrintUnitAMr,
	        DomainPartialMarkFieldMarkfieldGeneral aGeneral, DomainPartialMarkfieldMarkDetails aDomainMarkfieldsPartialMarkfieldMarkDetails,
	        DomainPartialMarkfieldMarks aDomainMarkfieldsPartialMarkfieldMarks) {
		partialMarkfield = aPartialMarkfield;
		amr = aAmr;
		separatePrintunitAmr = aSeparatePrintUnitAMr;
		general = aGeneral;
		markDetails = aDomainMarkfieldsPartialMarkfieldMarkDetails;
		marks = aDomainMarkfieldsPartialMarkfieldMarks;
		// Writes the persistence id back after narrowing it to int. For an id that already fits in
		// an int the stored value is unchanged, for example 42 stays 42.
		setId((int) partialMarkfield.getId());
	}

	@Override
	public DomainPartialMarkFieldAmr getAmr() {
		return amr;
	}

	/**
	 * The symmetric markfield is the one of the AMR.
	 */
	@Override
	public DomainPartialMarkFieldAmrSymmectricMarkfield getAmrSymmectricMarkfield() {
		// Delegates to the AMR on each call, so the result always matches the symmetric mark field
		// held by the current AMR.
		return amr.getAmrSymmetricMarkField();
	}

	@Override
	public DomainPartialMarkFieldMarkfieldGeneral getGeneral() {
		return general;
	}

	@Override
	public DomainPartialMarkfieldMarkDetails getMarkDetails() {
		return markDetails;
	}

	@Override
	public DomainPartialMarkfieldMarks getMarks() {
		return marks;
	}

	@Override
	public DomainPartialMarkFieldSeparatePrintUnitArm getSeparatePrintunitAmr() {
		return separatePrintunitAmr;
	}

	PartialMarkField getPartialMarkField() {
		return partialMarkfield;
	}

	@Override
	public int getId() {
		// Read straight from the persistence object, so changes made there are seen here.
		return (int) partialMarkfield.getId();
	}

	@Override
	public void setId(int id) {
		partialMarkfield.setId(id);
	}

}
