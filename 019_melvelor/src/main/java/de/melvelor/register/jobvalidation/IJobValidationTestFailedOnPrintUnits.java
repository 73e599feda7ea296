package de.melvelor.register.jobvalidation;

import de.melvelor.register.business.IPrintUnitFacade;

import java.util.Collection;

/**
 * Specifies a test failed cause on print units.
 *
 */
public interface IJobValidationTestFailedOnPrintUnits extends IJobValidationTestFailedCause
{
  /**
   * @return Affected print units.
   */
  Collection<IPrintUnitFacade> getFailedPrintUnits();
}
