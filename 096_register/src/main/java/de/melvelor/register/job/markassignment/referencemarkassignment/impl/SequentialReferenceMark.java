/*
 * Implements the sequential reference mark of one print unit on top of AbstractReferenceMark. It
 * writes the mark to the domain measurement definition as a zero-based sequential index and reads
 * it back as a one-based mark id. The public overrides only delegate to the superclass.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

class SequentialReferenceMark extends AbstractReferenceMark implements ReferenceMark {

	/**
	 * Computed once from the print-unit index, e.g. "SequentialReferenceMark[3]" for index 3.
	 */
	private final String representation;

	SequentialReferenceMark(IPrintUnitFacade printUnitFacade) {
		super(printUnitFacade);
		this.representation = SequentialReferenceMark.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
	}

	@Override
	protected void setDomainReferenceMark(DomainPrintUnitMeasurementDefinition domainMeasurement, IMark mark) {
		// Mark ids are one-based and the stored index is zero-based: mark id 1 is stored as index
		// 0.
		domainMeasurement.setReferenceMarkSequentialIndex(mark.getMarkId() - 1);
	}

	@Override
	protected void deleteDomainReferenceMark(DomainPrintUnitMeasurementDefinition domainMeasurement) {
		domainMeasurement.deleteReferenceMarkSequentialIndex();
	}

	@Override
	public void setReferenceMark(IMark mark) {
		super.setReferenceMark(mark);
	}

	@Override
	public Listenable<IMark> getReferenceMarkListenable() {
		return super.getReferenceMarkListenable();
	}

	@Override
	public Listenable<IMark> getReferenceMarkListenable(IPartialMarkFieldFacade markfieldFacade) {
		return super.getReferenceMarkListenable(markfieldFacade);
	}

	@Override
	protected int getReferenceMarkId(DomainPrintUnitMeasurementDefinition domainMeasurementDefinition) {
		// Inverse of setDomainReferenceMark: a stored index of 4 yields mark id 5.
		return domainMeasurementDefinition.getReferenceMarkSequentialIndex() + 1;
	}


	@Override
	public String toString() {
		return representation;
	}

}
