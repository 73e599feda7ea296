package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.business.IBusinessContainerFacade;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The PrinUnitContainerFacade represents the business interface to handle changes of the container
 * beyond changes of child-PrintUnits.
 * 
 */
public interface IPrintUnitContainerFacade extends IBusinessContainerFacade {

   /**
    * Start collecting changes to the container. This method shall be called before changing the
    * set of PrintUnits.
    */
   void startCollectingContainerChanges();

   /**
    * Propagate all collected changes made to the {@link IPrintUnitContainerFacade}. This method
    * shall by called after changing the set of PrintUnits.
    */
   void propagateContainerChanges();

   /**
    * This is a listenable carrying the set of print units held by the container.
    */
   Listenable<Set<IPrintUnitFacade>> getPrintUnitContainerChangedListenable();

   /**
    * Add a {@link IPrintUnitChangedListener} to get informed about changes of the print units
    * 
    * @param printUnitChangedListener
    *           the listener to add
    */
   void addListener(IPrintUnitChangedListener printUnitChangedListener);

   /**
    * Remove the corresponding {@link IPrintUnitChangedListener}
    * 
    * @param printUnitChangedListener
    *           the listener to remove
    */
   void removeListener(IPrintUnitChangedListener printUnitChangedListener);

   /**
    * This is an overload limited to one property name. A listener added this way should be removed
    * with the overload taking the same name.
    */
   void addListener(IPrintUnitChangedListener printUnitChangedListener, String propertyName);

   void removeListener(IPrintUnitChangedListener printUnitChangedListener, String propertyName);

   /**
    * Return the print unit with a specified index.
    * 
    * @param index
    *           the index of the requested instance
    * @return the (managed) instance of the requested print unit or null, if none such instance is
    *         yet managed
    */
   IPrintUnitFacade getPrintUnitFacade(int index);

   /**
    * Get the {@link IPrintUnitFacade} which is the fix colour print unit.
    * 
    * @return the {@link IPrintUnitFacade}
    */
   IPrintUnitFacade getFixColourPrintUnitFacade();

   /**
    * @return a listenable to get informed when the value of fixcolour position is changed <br>
    *         or null if there is no fix colour
    */
   Listenable<IPrintUnitFacade> getFixColorPrintUnitListenable();

   /**
    * Get the printUnits based on the filter
    * 
    * @param filter
    * @return a List of {@link IPrintUnitFacade} instances
    */
   List<IPrintUnitFacade> getPrintUnits(
         de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade.PuFilter filter);

   /**
    * The activation controller to change activations of print units.
    * 
    * @return the instance of {@link IActivationController}
    */
   IActivationController getActivationController();

   /**
    * @return the length in mm of the web part covered between the given print units
    */
   int getCoveredWebLengthMm(IPrintUnitFacade firstPuFacade, IPrintUnitFacade lastPuFacade);

   /**
    * @return the list of MachineUnits of the machine
    */
   Listenable<Collection<MachineComponent>> getMachineUnitsListenable();

   /**
    * To get notified about changes of the fix color position.
    */
   Listenable.Listener<FixColourPosition> getFixColourPositionListener();

   /**
    * Returns a collection of PrintUnits located next or identical to the given PrintUnit.
    * 
    * @param printUnit PrintUnit to be located
    * @return collection of PrintUnits located next or identical to the given PrintUnit
    */
   Collection<IPrintUnitFacade> getFirstPrintUnitsAtOrBehind(IPrintUnitFacade printUnit);

   /**
    * @return a collection of PrintUnits that are located before the fix color position.
    */
   Collection<IPrintUnitFacade> getPrintUnitsBeforeFixColor();

   /**
    * @param printUnitFrom lowest (from) Pu
    * @param printUnitTo highest (to) Pu
    * @return a collection of PrintUnits that are between {@code printUnitFrom} and {@code printUnitTo}
    */
   Collection<IPrintUnitFacade> getPrintUnits(IPrintUnitFacade printUnitFrom, IPrintUnitFacade printUnitTo);

   /**
    * @return a list of managed {@link IPrintUnitFacade} - independent of any filter
    */
   List<IPrintUnitFacade> getAllPrintUnitInstances();

   /**
    * @param activePrintUnitFilter filter the print units that have to be active
    * @return true only if the at least one print unit shows cylinder measurement
    */
   boolean isAtLeastOnePrintUnitInCylinderCylinderMeasurement(PuFilter activePrintUnitFilter);

   /**
    * Interface fields are implicitly public static final, so these keys are shared constants with
    * the literal values shown.
    */
   static String KEY_ALL = "all";

   static String KEY_TRANSIENT_DATA = "transient";

   static String KEY_NON_TRANSIENT_DATA = "non-transient";

   /**
    * This rejects null and accepts only units reporting isActive.
    */
   static PuFilter ACTIVE = new PuFilter() {

      @Override
      public boolean accepts(IPrintUnitFacade pu) {
         return pu != null && pu.isActive();
      }
   };

   /**
    * This is stricter than ACTIVE: it accepts only units that are both active and controlled, and
    * rejects null.
    */
   static PuFilter ACTIVE_CONTROLLED = new PuFilter() {

      @Override
      public boolean accepts(IPrintUnitFacade pu) {
         return pu != null && pu.isActiveAndControlled();
      }
   };

   /**
    * This accepts every entry, including null, so callers using ALL must tolerate null units.
    */
   static PuFilter ALL = new PuFilter() {

      @Override
      public boolean accepts(IPrintUnitFacade object) {
         return true;
      }
   };


   /**
    * A predicate over print units; returning true keeps the unit in the result. The shared filters
    * above hold no state and can be reused freely.
    */
   interface PuFilter {
      boolean accepts(IPrintUnitFacade pu);
   }
}
