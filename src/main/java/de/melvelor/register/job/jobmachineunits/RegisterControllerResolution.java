/*
 * Picks the register control resolution from the print unit configuration. A display scale value
 * of exactly 1 selects the rough 6 mm step, and any other value selects the fine 0.6 mm step.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.domain.config.IPrintUnitConfiguration;

public class RegisterControllerResolution
{
    private final IPrintUnitConfiguration printUnitConfiguration;
    
    // Resolution of 0.6 millimeters
    private static final double REGISTER_CONTROL_RESOLUTION_MAX_FINE = 0.6;
    
    // Resolution of 6 millimeters
    private static final double REGISTER_CONTROL_RESOLUTION_MAX_ROUGH = 6.;
    
    RegisterControllerResolution( IPrintUnitConfiguration aPrintUnitConfiguration )
    {
        this.printUnitConfiguration = aPrintUnitConfiguration;
    }
    
    public boolean isRoughResolution()
    {
        return 1 == printUnitConfiguration.getDisplayScale3HMI();
    }
    
    public double getResolutionValueMm()
    {
        // Uses the same test as isRoughResolution, so the two methods agree; for example, scale 2
        // returns 0.6.
        if ( 1 == printUnitConfiguration.getDisplayScale3HMI() )
        {
            return REGISTER_CONTROL_RESOLUTION_MAX_ROUGH;
        }
        else
        {
            return REGISTER_CONTROL_RESOLUTION_MAX_FINE;
        }
    }
    
}
