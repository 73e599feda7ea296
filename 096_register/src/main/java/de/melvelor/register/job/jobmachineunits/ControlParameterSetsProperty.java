/*
 * Copies a print unit's default control parameter sets from its configuration into the facade's
 * length and side register control configurations. init must supply the configuration before
 * setDefaultControlParameterSets is called.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.domain.config.IPrintUnitConfiguration;

/**
 * 
 * Helper class to set the controlsettings properties of the PrintUnit. The application
 * configuration provides the information about the default state.
 * 
 */
public class ControlParameterSetsProperty {

   private final IPrintUnitFacade printUnitFacade;
   private IPrintUnitConfiguration printUnitConfiguration;

   public ControlParameterSetsProperty(IPrintUnitFacade printUnitFacade){
      this.printUnitFacade = printUnitFacade;
   }

   /**
    * Until this runs the field is null, so calling setDefaultControlParameterSets earlier fails
    * with a NullPointerException.
    */
   public void init(IPrintUnitConfiguration aPrintUnitConfiguration) {
      this.printUnitConfiguration = aPrintUnitConfiguration;
   }

   /** Set the default controlsettings of the PrintUnit. */
   public void setDefaultControlParameterSets(){
      // Four independent writes: the forward sets for length and then side, followed by the
      // backward sets.
      printUnitFacade.getConfigurationLength().getRegisterControlConfiguration()
            .setControlParameterSetForward(
                  printUnitConfiguration.getDefaultControlParametersetLenghtForward());
      printUnitFacade.getConfigurationSide().getRegisterControlConfiguration()
            .setControlParameterSetForward(
                  printUnitConfiguration.getDefaultControlParametersetSideForward());

      // Backward sets come from their own configuration defaults, so they can differ from the
      // forward ones.
      printUnitFacade.getConfigurationLength().getRegisterControlConfiguration()
            .setControlParameterSetBackward(
                  printUnitConfiguration.getDefaultControlParametersetLenghtBackward());
      printUnitFacade.getConfigurationSide().getRegisterControlConfiguration()
            .setControlParameterSetBackward(
                  printUnitConfiguration.getDefaultControlParametersetSideBackward());
   }
}
