package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Class to set the default control parameter sets of the inter.
 */

public class ControlParameterSetsProperty {

    private final IPrintUnitFacade printUnitFacade;

    /**
     * The original parameter set of the print unit.
     */
    private IParameterSet printUnitConfiguration;

    public ControlParameterSetsProperty(IPrintUnitFacade printUnitFacade) {
        this.printUnitFacade = printUnitFacade;
    }

    /**
     * Must be called before setDefaultControlParameterSets; until then printUnitConfiguration is
     * null.
     */
    public void init(IParameterSet aPrintUnitConfiguration) {
        printUnitConfiguration = aPrintUnitConfiguration;
    }

    /**
     * Setzt die Regelparametersätze für Längs- und Seitenregister vorwärts und rückwärts aus dem Parametersatz.
     */
    public void setDefaultControlParameterSets() {
        // Four independent keys: length and side, each forward and backward. Each value is written
        // unchanged into the register control configuration it belongs to.
        printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().setControlParameterSetForward(
                printUnitConfiguration.get("default-control-parameterset-length-forward"));
        printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().setControlParameterSetForward(
                printUnitConfiguration.get("default-control-parameterset-side-forward"));
        printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().setControlParameterSetBackward(
                printUnitConfiguration.get("default-control-parameterset-length-backward"));
        printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().setControlParameterSetBackward(
                printUnitConfiguration.get("default-control-parameterset-side-backward"));
    }
}
