/*
 * Passes when the job has more than one active print unit and at least one of those active units
 * is a printer. Otherwise it fails with a cause that carries no detail.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

public class MoreThanOnePrintUnit extends AbstractJobValidationTest {

    MoreThanOnePrintUnit() {
        super(IJobValidationTestSuite.ValidationJob.MORE_THAN_ONE_PRINT_UNIT);
    }

    @Override
    protected void doTest() {
        int activePrintUnit = 0;
        boolean printer = false;
        for (IPrintUnitFacade puf : getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            if (puf.isPrinter()) {
                printer = true;
            }
            activePrintUnit++;
        }
        // For example, two active units with no printer fail, and so does a single active printer.
        if (activePrintUnit > 1 && printer) {
            testOK();
        } else {
            testFailed(new IJobValidationTestFailedCause() {
            });
        }
    }
}
