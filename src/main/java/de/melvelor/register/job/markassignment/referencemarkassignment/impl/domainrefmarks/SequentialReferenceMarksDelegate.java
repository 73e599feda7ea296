/*
 * The sequential counterpart of the fixed delegate: it forwards each operation to the
 * sequential-index methods of the domain measurement definition set through init. On add and
 * remove it turns a mark id into a zero-based index. toString carries the print unit index.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import java.util.Iterator;

class SequentialReferenceMarksDelegate extends AbstractReferenceMarksDelegate {
	
	private final String	representation;

	SequentialReferenceMarksDelegate( final IPrintUnitFacade printUnitFacade ) {
		
		// The base constructor does nothing, so the domain definition stays null until init is
		// called.
		super();

		// For print unit index 0 this gives "SequentialReferenceMarksDelegate[0]".
		this.representation = SequentialReferenceMarksDelegate.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
	}

	public void addReferenceMark( final IMark newMark ) {

		this.domainMeasurementDefinition.addReferenceMarksSequentialIndex( newMark.getMarkId() - 1 );
	}

	public void removeReferenceMark( final IMark referenceMark ) {

		// Removal uses the same id-minus-one conversion, so it finds the index that
		// addReferenceMark stored.
		this.domainMeasurementDefinition.removeReferenceMarksSequentialIndex( referenceMark.getMarkId() - 1 );
	}

	public void removeReferenceMarks() {

		this.domainMeasurementDefinition.removeReferenceMarksSequential();
	}
	
	@Override
	public ReferenceMarks.ReferenceType getReferenceType() {
		
		return ReferenceMarks.ReferenceType.SEQUENTIAL;
	}

	@Override
	public int getReferenceMarksIndexCount() {

		return this.domainMeasurementDefinition.getReferenceMarksSequentialIndexCount();
	}

	@Override
	public int getReferenceMarksIndex( final int referenceIndex ) {

		// Returns the stored sequential index at the given position, that is, the mark id minus
		// one.
		return this.domainMeasurementDefinition.getReferenceMarksSequentialIndex( referenceIndex );
	}

	@Override
	public Iterator<Long> getReferenceMarksIterator() {

		return this.domainMeasurementDefinition.getReferenceMarksSequentialIterator();
	}
	
	@Override
	public String toString() {
		
		return this.representation;
	}
}
