/*
 * Returns the current reference field unchanged. The mark set is never read, so an empty set is
 * fine, and a null current field comes back as null.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.forcedefaultstrategy;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;

import java.util.SortedSet;

/**
 * Behält die aktuelle Referenzfotozelle bei.
 */
class ForceDefaultStrategyForWebWebX extends AbstractForceDefaultStrategy {

	@Override
	public IPartialMarkFieldFacade getReferenceMarkfield( 
			final SortedSet<AssignableMark> assignableMarkSet,
			final IPartialMarkFieldFacade currentReferenceMarkfield ) {

		return currentReferenceMarkfield;
	}

}
