/*
 * Takes the mark field of the first assignable mark in the set's ordering as the reference. It
 * ignores the current reference field entirely.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.forcedefaultstrategy;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;

import java.util.SortedSet;

/**
 * Findet die vorderste Marke heraus und nimmt die dazugehörige Markenfotozelle
 * als Referenzfotozelle.
 */
class ForceDefaultStrategyForWebCylinder extends AbstractForceDefaultStrategy {

	@Override
	public IPartialMarkFieldFacade getReferenceMarkfield( 
			final SortedSet<AssignableMark> assignableMarkSet,
			final IPartialMarkFieldFacade currentReferenceMarkfield ) {

		// first() throws NoSuchElementException on an empty set, so callers must pass at least one
		// mark. Which mark counts as first depends on the set's comparator.
		final AssignableMark firstAssignableMark = assignableMarkSet.first();

		final IPartialMarkFieldFacade markfield = firstAssignableMark.getMarkfield();

		return markfield;
	}
}
