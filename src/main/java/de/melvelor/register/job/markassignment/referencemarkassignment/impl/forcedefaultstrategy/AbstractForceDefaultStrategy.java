/*
 * Base for strategies that choose the reference partial mark field from the sorted assignable
 * marks and the current reference field.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.forcedefaultstrategy;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AssignableMark;

import java.util.SortedSet;

public abstract class AbstractForceDefaultStrategy {

	public abstract IPartialMarkFieldFacade getReferenceMarkfield( SortedSet<AssignableMark> assignableMarkSet, IPartialMarkFieldFacade currentReferenceMarkfield );
}
