/*
 * Sets a print unit's mounted camera rotation from the configured default in the parameter set
 * given to init.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Class to set the default camera mounted rotation property.
 */

public class CameraMountedRotationProperty {

    private final IPrintUnitFacade printUnitFacade;

    /**
     * The original parameter set of the print unit.
     */
    private IParameterSet printUnitConfiguration;

    public CameraMountedRotationProperty(IPrintUnitFacade printUnitFacade) {
        this.printUnitFacade = printUnitFacade;
    }

    public void init(IParameterSet aPrintUnitConfiguration) {
        printUnitConfiguration = aPrintUnitConfiguration;
    }

    /**
     * Requires init first. Maps the configured value 1, 2 or 3 to NINETY, ONEHUNDRETEIGHTY or
     * TWOHUNDRETSEVENTY; 0 or any other value leaves ZERO, so a value of 2 yields
     * ONEHUNDRETEIGHTY.
     */
    public void setDefaultCameraMountedRotation() {
        int defaultRotation = printUnitConfiguration.get("mounted_camera_rotation_by_default");
        String value = "ZERO";

        if(defaultRotation == 1) value = "NINETY";
        else if(defaultRotation == 2) value = "ONEHUNDRETEIGHTY";
        else if(defaultRotation == 3) value = "TWOHUNDRETSEVENTY";

        printUnitFacade.setMountedRotation(value); 
    }
}
