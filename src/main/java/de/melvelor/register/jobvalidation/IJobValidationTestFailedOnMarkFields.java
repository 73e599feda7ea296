/*
 * Failure detail listing the partial mark fields that made a test fail.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

public interface IJobValidationTestFailedOnMarkFields extends IJobValidationTestFailedCause {
	Collection<IPartialMarkFieldFacade> getFailedMarkFields();
}
