/*
 * Validates a job by checking that the length and side register controls of each controlled print
 * unit are not active without being enabled. A unit fails when either register's active item reads
 * true while the unit is a printer and that item's enabled state reads false. All failing units
 * are collected and reported together.
 */
package de.melvelor.register.jobvalidation.impl;

import de.melvelor.register.business.common.item.api.ItemBoolean;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains the test for
 * {@link IJobValidationTestSuite.ValidationJob#EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS}.
 */
@SuppressWarnings("JavaDoc")
final class EachControlledPrintUnitHasCorrectlyActivatedRegisters extends AbstractJobValidationTest {

    EachControlledPrintUnitHasCorrectlyActivatedRegisters() {
        super(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS);
    }

    @Override
    protected void doTest() {
        final List<IPrintUnitFacade> activeAndControlledUnits = getPrintUnitContainerFacade().getPrintUnits(IPrintUnitContainerFacade.CONTROLLED);

        final List<IPrintUnitFacade> invalidPrintUnits = new ArrayList<IPrintUnitFacade>();
        for (IPrintUnitFacade printUnitFacade : activeAndControlledUnits) {

            // Both channels must pass. The side channel is checked only when the length channel is
            // valid, and a unit failing both is still added just once.
            if (isValid(printUnitFacade, printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem())
                    && isValid(printUnitFacade, printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem())) {
                continue;
            }

            invalidPrintUnits.add(printUnitFacade);
        }

        if (invalidPrintUnits.isEmpty()) {
            testOK();
        } else {
            testFailed(new IJobValidationTestFailedOnPrintUnits() {
                @Override
                public Collection<IPrintUnitFacade> getFailedPrintUnits() {
                    return invalidPrintUnits;
                }
            });
        }
    }

    /**
     * Returns false only for an active register on a printer whose enabled flag is false; an
     * inactive register, or any active register on a unit that is not a printer, counts as valid.
     */
    private boolean isValid(IPrintUnitFacade printUnitFacade, ItemBoolean isActiveItem) {
        if (isActiveItem.getValueListenable().readAdmitNullValue()) {
            if (printUnitFacade.isPrinter()) {
                return isActiveItem.getEnabledListenable().readAdmitNullValue();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
