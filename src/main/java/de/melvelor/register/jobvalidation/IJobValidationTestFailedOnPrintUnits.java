/*
 * Failure detail listing the print units that made a test fail.
 */
package de.melvelor.register.jobvalidation;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

import java.util.Collection;

public interface IJobValidationTestFailedOnPrintUnits extends IJobValidationTestFailedCause {
	Collection<IPrintUnitFacade> getFailedPrintUnits();
}
