package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * A public interface to provide several changes concerning the print unit activation and keep
 * listening to corresponding changes.
 * 
 * 
 */
public interface IActivationController {

   /**
    * Provide an {@link Listenable} informing about property changes of activation.
    * 
    * @return {@link IPrintUnitFacade}
    */
   Listenable<IPrintUnitFacade> getActivationChangedListenable();

   /**
    * Set the corresponding print unit at the specified index active or not active.
    * 
    * @param printUnitIndex
    *           the index of the print unit to activate
    * @param isActive
    *           marks if the print unit should be set active or not
    */
   void setActivation(int printUnitIndex, boolean isActive);
}
