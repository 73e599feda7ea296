package de.melvelor.register.jobvalidation.impl;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationInter;
import de.melvelor.register.jobvalidation.IJobValidationTestFailedOnPrintUnits;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks wether all register controllers of all backside print units with role
 * {@link IPrintUnitFacade.BacksidePrintUnitRole#MASTER} are activated - regarding length
 * and side independently.<br>
 * <br>
 * 
 * <u>Test calculation is done as follows</u>: <br>
 * 
 * <ul>
 *     <li>BacksidePrintUnit.binAktiv == false --> test ok
 *     <li>GibFixfarbwerkAus() missing or GibFixfarbwerkAus().Rolle == <code>NO_ROLE</code> --> test ok
 *     <li>Do for all active print units with role <code>MASTER</code>
 *     <ul>
 *         <li>If Rl_L_GL_Geregelt is inactive --> test failed
 *         <li>If Rl_S_GL_Geregelt is inactive --> test failed
 *     </ul>
 *     <li>--> test ok
 * </ul>
 * 
 *
 */
@SuppressWarnings("LineLength")
class BacksidePrintUnitMasterRegistersControllersAreActivated extends AbstractJobValidationTest {

    /** The machine. */
    private Machine machine;

    /**
     * Instantiates a new backside print unit master registers controllers are activated.
     */
    public BacksidePrintUnitMasterRegistersControllersAreActivated() {
        super(IJobValidationTestSuite.ValidationJob.BACKSIDEPRINTUNIT_MASTER_REGISTER_CONTROLLERS_ARE_ACTIVATED);
    }

    /**
     * Checks if is activated.
     * 
     * @param configuration The position configuration
     * @return true, if is activated
     */
    private boolean isActivated(ConfigurationInter configuration) {
        // Reads the register control flag of one direction; doTest calls it once for the length
        // configuration and once for the side configuration.
        return configuration.getRegisterControlConfiguration().isActive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doTest() {
        machine =
            (Machine)InterfaceManager.getInstance().queryInterface(
                Machine.class.getName());
        // When the backside print unit is inactive, the test passes at once and no print unit is
        // inspected.
        boolean iIsPartOfDelta = (Boolean) machine.getMachineUnitRepository().getBacksidePrintunit().getActivatableListenable().readAdmitNullValue();
        if (!iIsPartOfDelta) {
            testOK();
            return;
        }

        // With no fix colour print unit, or one whose backside role is NO_ROLE, there is nothing
        // to check and the test passes.
        final IPrintUnitFacade fixColourPrintUnit = getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
        if (fixColourPrintUnit == null
            || fixColourPrintUnit.getBacksidePrintunitRole().equals(
                IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE)) {
            testOK();
            return;
        }

        final Collection<IPrintUnitFacade> failedPrintUnits = new ArrayList<IPrintUnitFacade>();
        for (IPrintUnitFacade printUnitFacade : getPrintUnitContainerFacade().getPrintUnits(
            IPrintUnitContainerFacade.ACTIVE)) {
            // Only active units with role MASTER are checked; units with any other role never fail
            // this test.
            if (printUnitFacade.getBacksidePrintunitRole().equals(
                IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) {
                // Length and side are checked independently, so a unit fails when either
                // controller is off.
                if (!isActivated(printUnitFacade
                    .getConfigurationLength()))
                    failedPrintUnits.add(printUnitFacade);
                if (!isActivated(printUnitFacade.getConfigurationSide()))
                    failedPrintUnits.add(printUnitFacade);
            }
        }
        // The failure result hands out this same list, not a copy.
        if (failedPrintUnits.isEmpty()) {
            testOK();
        } else {
            testFailed(new IJobValidationTestFailedOnPrintUnits() {

                public Collection<IPrintUnitFacade> getFailedPrintUnits() {
                    return failedPrintUnits;
                }
            });
        }
    }

}
