/*
 * Domain view of a dot mark field that keeps the persistence object alongside the converted dot
 * marks, details and general parts. Getters return the stored domain parts. setDotMarks writes the
 * new container's persistence object into the wrapped field as well, while setDotGeneral changes
 * only the domain reference. The id is always read from and written to the persistence object, so
 * it has no separate copy here.
 */
package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkFieldDotMarks;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.impl.dotmarks.DomainPartialDotMarkFieldDotMarksImpl;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;

class DomainPartialDotMarkFieldImpl implements DomainPartialDotMarkField {

	private static final long serialVersionUID = 1L;

	/**
	 * The persistence object this wrapper was built from; the factory uses it for deep copies and
	 * conversion back.
	 */
	private PartialDotMarkField pdmf;

	private DomainPartialDotMarkFieldDotMarks domainDotMarks;

	private DomainPartialDotMarkFieldDotMarkDetails domainDotMarkDetails;

	private DomainPartialDotMarkFieldDotMarkfieldGeneral domainDotGeneral;

	DomainPartialDotMarkFieldImpl(PartialDotMarkField aPartialDotMarkfield, DomainPartialDotMarkFieldDotMarks aDotMarks, DomainPartialDotMarkFieldDotMarkfieldGeneral aDotGeneral,
	        DomainPartialDotMarkFieldDotMarkDetails aDotMarkDetails) {
		pdmf = aPartialDotMarkfield;
		domainDotMarks = aDotMarks;
		domainDotGeneral = aDotGeneral;
		domainDotMarkDetails = aDotMarkDetails;
	}

	@Override
	public DomainPartialDotMarkFieldDotMarkfieldGeneral getDotMarkGeneral() {
		return domainDotGeneral;
	}

	@Override
	public DomainPartialDotMarkFieldDotMarkDetails getDotMarkDetails() {
		return domainDotMarkDetails;
	}

	@Override
	public DomainPartialDotMarkFieldDotMarks getDotMarks() {
		return domainDotMarks;
	}

	@Override
	public void setDotGeneral(DomainPartialDotMarkFieldDotMarkfieldGeneral aDotGeneral) {
		domainDotGeneral = aDotGeneral;
	}

	@Override
	public void setDotMarks(DomainPartialDotMarkFieldDotMarks aDotMarks) {
		domainDotMarks = aDotMarks;
		// Keeps the persistence field in step with the domain container. The argument must be a
		// DomainPartialDotMarkFieldDotMarksImpl, or the cast throws ClassCastException.
		pdmf.setDotMarks(((DomainPartialDotMarkFieldDotMarksImpl) aDotMarks).getPersistenceDotMarks());
	}

	PartialDotMarkField getPartialDotMarkField() {
		return pdmf;
	}

	@Override
	public int getId() {
		// The persistence id is narrowed to int on every read.
		return (int) pdmf.getId();
	}

	@Override
	public void setId(int id) {
		pdmf.setId(id);
	}

}
