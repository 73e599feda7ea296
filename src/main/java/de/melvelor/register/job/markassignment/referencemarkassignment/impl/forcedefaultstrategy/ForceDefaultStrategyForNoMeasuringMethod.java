/*
 * Strategy used when no measuring method is known. It ignores both arguments and always returns
 * null, so it yields no reference mark field whatever marks or current field are passed.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.forcedefaultstrategy;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;

import java.util.SortedSet;

class ForceDefaultStrategyForNoMeasuringMethod extends AbstractForceDefaultStrategy {

	@Override
	public IPartialMarkFieldFacade getReferenceMarkfield( 
			final SortedSet<AssignableMark> assignableMarkSet,
			final IPartialMarkFieldFacade currentReferenceMarkfield ) {

		return null;
	}
}
