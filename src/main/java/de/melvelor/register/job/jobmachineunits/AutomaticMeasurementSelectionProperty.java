package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.machine.measuring.MeasuringMethod;

/**
 * Property in this case represent the enability of the automatic measurement selection. By default
 * the PrintUnit's MeasurementMethod is adrittted.
 * 
 */
public class AutomaticMeasurementSelectionProperty {

   private final IPrintUnitFacade printUnitFacade;
   private IPrintUnitConfiguration printUnitConfiguration;

   public AutomaticMeasurementSelectionProperty(IPrintUnitFacade printUnitFacade) {
      this.printUnitFacade = printUnitFacade;
   }

   /**
    * This must run before setDefaultAutomaticMeasurementSelection, which reads the configuration
    * stored here.
    */
   public void init(IPrintUnitConfiguration aPrintUnitConfiguration) {
      this.printUnitConfiguration = aPrintUnitConfiguration;
   }

   /**
    * Default implementation is delegated to this method to setting the default value for the
    * automatic measurement selection of the print unit's measurement.
    * Corresponding to the current {@link MeasuringMethod} of the {@link IPrintUnitFacade} the
    * enableAutomaticMeasurandSelection of {@link IPrintUnitConfiguration} is set directly on its
    * automatic measurement selection item.
    */
   public void setDefaultAutomaticMeasurementSelection() throws BusinessException {

      // The measuring method may be unset. equals is called on the constants, so null falls to the
      // else branch and disables selection.
      MeasuringMethod measuringMethod =
            printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValue();

      boolean isAutomaticMeasurandSelection;
      // The configured flag is honoured only for WEB_WEB_1, or for WEB_CYLINDER while the unit is
      // active and controlled. Every other method disables selection.
      if (MeasuringMethod.WEB_WEB_1.equals(measuringMethod)
            || (MeasuringMethod.WEB_CYLINDER.equals(measuringMethod) && printUnitFacade
                  .isActiveAndControlled())) {
         // Only the configured value 1 enables selection; 0 or any other value disables it.
         isAutomaticMeasurandSelection =
               printUnitConfiguration.getEnableAutomaticMeasurandSelection() == 1;
      } else {
         isAutomaticMeasurandSelection = false;
      }

      // Length and side share the one item of the print unit's measurement.
      printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getAutomaticMeasurementSelectionItem()
            .setValue(isAutomaticMeasurandSelection);
   }
}
