package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedCause;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

/**
 * Tests, if there are more than one active print unit and at least one of them is a printer.
 */
public class MoreThanOnePrintUnit extends AbstractJobValidationTest {
    /**
     * Creates the test.
     */
    MoreThanOnePrintUnit() {
        super(IJobValidationTestSuite.ValidationJob.MORE_THAN_ONE_PRINT_UNIT);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void doTest() {
        int puANzahl = 0;
        boolean printer = false;
        // Every active unit is counted, printer or not. One printer plus one non-printer passes.
        for (IPrintUnitFacade puf : getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            if (puf.isPrinter()) {
                printer = true;
            }
            puANzahl++;
        }
        // Test fails if there are fewer than two active print units or none of them is a printer
        if (puANzahl > 1 && printer) {
            testOK();
        } else {
            // The failure cause carries no details, since the result concerns the whole job rather
            // than single units.
            testFailed(new IJobValidationTestFailedCause() {
            });
        }
    }
}
