/*
 * Defines the shared form of a delegate that edits one kind of reference-mark index list kept in a
 * domain measurement definition. Subclasses choose which list each operation reaches. init must
 * run before any other method, because every operation reads the definition it stores.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import java.util.Iterator;

public abstract class AbstractReferenceMarksDelegate {

	/**
	 * Assigned only by init and null until then, so getMarkfieldId and all subclass operations
	 * fail with a NullPointerException if called before init.
	 */
	protected DomainPrintUnitMeasurementDefinition domainMeasurementDefinition;

	protected AbstractReferenceMarksDelegate() {}
	
	public void init( final DomainPrintUnitMeasurementDefinition newDomainMeasurementDefinition ) {
		
		this.domainMeasurementDefinition = newDomainMeasurementDefinition;
	}
	
	/**
	 * The id comes from the definition, not from the delegate itself.
	 */
	public int getMarkfieldId() {
		
		return domainMeasurementDefinition.getMeasuredPartialMarkFieldId();
	}

	public abstract ReferenceMarks.ReferenceType getReferenceType();

	/**
	 * Als Index wird markId-1 verwendet.
	 */
	public abstract void addReferenceMark( IMark newMark );

	/**
	 * Als Index wird markId-1 verwendet.
	 */
	public abstract void removeReferenceMark( IMark referenceMark );

	public abstract void removeReferenceMarks();

	public abstract Iterator<Long> getReferenceMarksIterator();
	
	public abstract int getReferenceMarksIndexCount();
	
	public abstract int getReferenceMarksIndex( int referenceIndex );
}
