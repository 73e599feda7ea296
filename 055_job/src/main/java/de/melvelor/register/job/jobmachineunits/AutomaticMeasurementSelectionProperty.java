package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Class to set the property of automatic measurement selection in the registercontrol configuration of the inter.
 */

public class AutomaticMeasurementSelectionProperty {

    private final IPrintUnitFacade printUnitFacade;

    /**
     * The original parameter set of the print unit.
     */
    private IParameterSet printUnitConfiguration;

    /**
     * init must be called before setDefaultAutomaticMeasurementSelection; until then
     * printUnitConfiguration is null.
     */
    public AutomaticMeasurementSelectionProperty(IPrintUnitFacade printUnitFacade) {
        this.printUnitFacade = printUnitFacade;
    }

    public void init(IParameterSet aPrintUnitConfiguration) {
        printUnitConfiguration = aPrintUnitConfiguration;
    }

    /**
     * Setzt die automatische Messgrößenauswahl für Längs- und Seitenregister aus dem Parametersatz.
     **/
    public void setDefaultAutomaticMeasurementSelection() {
        boolean isAutomaticMeasurandSelection;
        // Automatic selection comes from the parameter only for WEB_WEB_1, or for WEB_CYLINDER
        // when the unit is active and controlled. A value of 1 enables it and any other value
        // disables it. Every other measuring method gets false regardless of the parameter.
        if (printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_WEB_1) ||
                (printUnitFacade.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_CYLINDER)
                                                                            && printUnitFacade.isActiveAndControlled()))
            isAutomaticMeasurandSelection = printUnitConfiguration.get("enable_automatic_measurand_selection")
                    .intValue() == 1;
        else
            isAutomaticMeasurandSelection = false;

        // Length and side always receive the same value.
        printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().setAutomaticMeasurandSelection(
                isAutomaticMeasurandSelection);
        printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().setAutomaticMeasurandSelection(
                isAutomaticMeasurandSelection);
    }
}
