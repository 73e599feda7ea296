package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.domain.config.IPrintUnitConfiguration;
import de.melvelor.register.machine.cameramountedsettings.MountedRotation;

/**
 * Property in this case represent the position of the cameras. By default the positions are
 * adrittted. The application configuration provides the information about the default state.
 * 
 */
public class CameraMountedRotationProperty {

   private final IPrintUnitFacade printUnitFacade;
   private IPrintUnitConfiguration printUnitConfiguration;

   public CameraMountedRotationProperty(IPrintUnitFacade printUnitFacade) {
      this.printUnitFacade = printUnitFacade;
   }

   /**
    * This must run before setDefaultCameraMountedRotation, which reads the configuration stored
    * here.
    */
   public void init(IPrintUnitConfiguration aPrintUnitConfiguration) {
      this.printUnitConfiguration = aPrintUnitConfiguration;
   }

   /** Set the by default camera mounted rotation. */
   public void setDefaultCameraMountedRotation() throws BusinessException {
      // Codes 1, 2 and 3 map to NINETY, ONEHUNDRETEIGHTY and TWOHUNDRETSEVENTY. Code 0 and any
      // other value fall back to ZERO. The names are passed on as spelled.
      int defaultRotation = printUnitConfiguration.getMountedCameraRotationByDefault();

      String value = "ZERO";
      if (defaultRotation == 1) {
         value = "NINETY";
      } else {
         if (defaultRotation == 2) {
            value = "ONEHUNDRETEIGHTY";
         } else {
            if (defaultRotation == 3) {
               value = "TWOHUNDRETSEVENTY";
            }
         }
      }
      printUnitFacade.getPrintUnitEntity().getPropertiesEntity().getCameraMountedSettingsEntity().getMountedRotationItem()
            .setValue(MountedRotation.convert(value));
   }
}
