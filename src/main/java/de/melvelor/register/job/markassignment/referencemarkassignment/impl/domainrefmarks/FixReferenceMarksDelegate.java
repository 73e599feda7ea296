/*
 * Forwards each reference-mark operation to the fixed-index methods of the domain measurement
 * definition set through init. On add and remove it converts the mark's id to a zero-based index.
 * Its string form includes the print unit index, so delegates of different print units can be told
 * apart in output.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import java.util.Iterator;

class FixReferenceMarksDelegate extends AbstractReferenceMarksDelegate {

	/**
	 * Built once in the constructor, for example "FixReferenceMarksDelegate[2]" for print unit
	 * index 2, so toString needs no further calls.
	 */
	private final String	representation;
	
	FixReferenceMarksDelegate( final IPrintUnitFacade printUnitFacade ) {
		
		this.representation = FixReferenceMarksDelegate.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
	}

	@Override
	public void addReferenceMark( final IMark newReference ) {

		// A mark with id 1 is stored as index 0.
		this.domainMeasurementDefinition.addReferenceMarksFixIndex( newReference.getMarkId() - 1 );
	}

	@Override
	public void removeReferenceMark( final IMark oldReferenceToRemove ) {

		// Uses the same id-minus-one conversion as addReferenceMark, so removing a mark targets
		// the index its add stored.
		this.domainMeasurementDefinition.removeReferenceMarksFixIndex( oldReferenceToRemove.getMarkId() - 1 );
	}

	@Override
	public void removeReferenceMarks() {

		this.domainMeasurementDefinition.removeReferenceMarksFix();
	}

	@Override
	public ReferenceMarks.ReferenceType getReferenceType() {

		return ReferenceMarks.ReferenceType.FIX;
	}
	
	@Override
	public int getReferenceMarksIndexCount() {
		
		return this.domainMeasurementDefinition.getReferenceMarksFixIndexCount();
	}
	
	@Override
	public int getReferenceMarksIndex( final int referenceIndex ) {
		
		// The value returned is a stored index, which is the mark id minus one when
		// addReferenceMark stored it.
		return this.domainMeasurementDefinition.getReferenceMarksFixIndex( referenceIndex );
	}
	
	@Override
	public Iterator<Long> getReferenceMarksIterator() {
		
		return this.domainMeasurementDefinition.getReferenceMarksFixIterator();
	}
	
	@Override
	public String toString() {
		
		return this.representation;
	}
}
