package de.melvelor.register.jobvalidation;

import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;

import java.util.Collection;

/**
 * Specifies a test failed cause on mark fields.
 * 
 */
public interface IJobValidationTestFailedOnMarkFields extends IJobValidationTestFailedCause
{
  /**
   *@return Affected mark fields.
   */
  Collection<IPartialMarkFieldFacade> getFailedMarkFields();
}
