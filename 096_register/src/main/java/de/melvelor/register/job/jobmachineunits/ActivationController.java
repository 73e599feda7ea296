package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * A class to provide several changes concerning the print unit activation and keep listening to
 * corresponding changes.
 * 
 */
class ActivationController implements IActivationController {

   /**
    * Property manager to inform listeners about an activate.
    */
   private final DefaultPropertyManager<IPrintUnitFacade> activationChangedManager =
         new DefaultPropertyManager<IPrintUnitFacade>(ActivationController.class.getSimpleName());

   /**
    * This supplies the print unit for an index. Its result is cast to PrintUnitFacade, so the
    * index must refer to a managed unit of that type.
    */
   private final PrintUnitContainerFacade printUnitContainerFacade;

   /**
    * @param printUnitContainerFacade
    *           the container providing the print units
    */
   ActivationController(PrintUnitContainerFacade printUnitContainerFacade) {
      this.printUnitContainerFacade = printUnitContainerFacade;
   }


   /*
    * (non-Javadoc)
    * @see de.melvelor.register.job.jobmachineunits.IActivationController#
    * getActivationChangedListenable()
    */
   @Override
   public Listenable<IPrintUnitFacade> getActivationChangedListenable() {
      return activationChangedManager.getListenable();
   }

   /*
    * (non-Javadoc)
    * @see
    * de.melvelor.register.job.jobmachineunits.IActivationController#setActivation(int, boolean)
    */
   @Override
   public void setActivation(int printUnitIndex, boolean isActive) {
      // A unit of another IPrintUnitFacade type causes a ClassCastException here.
      PrintUnitFacade printUnit = (PrintUnitFacade) printUnitContainerFacade.getPrintUnitFacade(printUnitIndex);

      // The flag is set before listeners are told, so they read the new state. Listeners get the
      // print unit itself, not the flag, and must query isActive.
      printUnit.setActive(isActive);

      // Inform the listeners about the changes
      activationChangedManager.getChangeable().change(printUnit);
   }
}
