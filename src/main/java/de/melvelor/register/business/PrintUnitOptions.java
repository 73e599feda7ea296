/*
 * Supplies the fixed choices for a print unit's settings as string lists: web path, running
 * direction, dryer and mounting rotation. Each list is filled once in the constructor, in a fixed
 * order. Each getter hands out the stored Vector itself, not a copy, so a change made through one
 * caller is seen by all others.
 */
package de.melvelor.register.business;

import java.util.Vector;

/**
 * Stellt die Auswahlmöglichkeiten für die Einstellungen eines Farbwerks bereit
 */

class PrintUnitOptions implements IPrintUnitOptionsFacade {

   /** mögliche Bahnführungen */
   private final Vector<String> bahnfuehrungen = new Vector<String>();
   /** mögliche Laufrichtungen */
   private final Vector<String> laufrichtungen;
   /** mögliche Trockner Einstellungen */
   private final Vector<String> dryers;
   /** mögliche Einbaudrehungen */
   private final Vector<String> mountedRotations;
   

   PrintUnitOptions() {

      // The order of insertion is the order in which the choices are returned.
      bahnfuehrungen.add("RIDE_THROUGH");
      bahnfuehrungen.add("RIDE_OVER");
      bahnfuehrungen.add("RIDE_UNDER");

      dryers = new Vector<String>();
      dryers.add("NONE");
      dryers.add("HALF");
      dryers.add("FULL");

      laufrichtungen = new Vector<String>();
      laufrichtungen.add("FORWARD");
      laufrichtungen.add("BACKWARD");

      mountedRotations = new Vector<String>();
      mountedRotations.add("ZERO");
      mountedRotations.add("NINETY");
      mountedRotations.add("ONEHUNDRETEIGHTY");
      mountedRotations.add("TWOHUNDRETSEVENTY");      
      
   }

   /**
    * Mögliche Bahnführungen
    *
    * @return Bahnführungen
    */
   @Override
   public Vector<String> getBahnfuehrungen() {
      return bahnfuehrungen;
   }

   /**
    * Mögliche Laufrichtungen
    *
    * @return Laufrichtungen
    */
   @Override
   public Vector<String> getLaufrichtungen() {
      return laufrichtungen;
   }

   @Override
   public Vector<String> getTrocknerOptions() {
      return dryers;
   }

   @Override
   public Vector<String> getMountedRotationOptions() {
      return mountedRotations;
   }
}
