/*
 * Holds what the mark details variants share: a fixed geometry code, the set of orientations a
 * variant allows, and the delegate that reads and writes the stored values. Subclasses pass all
 * three to the constructor. Orientation and distance calls go through the delegate, and
 * setOrientation checks the allowed set before any write.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.Collection;
import java.util.Collections;

/**
 * abstract MarkDetails class with common implementation of the IMarkDetails variants.
 */
abstract class MarkDetailsCommon {
   private final Collection<Integer> orientations;

   private final int geometry;

   protected final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;

   MarkDetailsCommon(MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
            int geometry, Collection<Integer> orientations) {
      this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
      this.geometry = geometry;
      this.orientations = orientations;
   }

   public int getGeometry() {

      return geometry;
   }

   /**
    * An orientation outside the allowed collection throws before the delegate is touched, so
    * nothing is stored. Example: with 0 and 3 allowed, passing 1 throws and passing 3 is written.
    */
   public void setOrientation(int orientation) {
      if (!orientations.contains(orientation)) {
         throw new IllegalArgumentException("Orientation " + orientation + " not allowed.");
      }
      markDetailsFacadeDelegate.setOrientation(orientation);
   }

   public int getOrientation() {
      return markDetailsFacadeDelegate.getOrientation();
   }

   /**
    * Callers get a read-only view, so they cannot alter the list the subclass supplied.
    */
   public Collection<Integer> getAdmissableOrientations() {
      return Collections.unmodifiableCollection(orientations);
   }

   public IDoubleUnitValueObject getDistanceAcrossWebDirMm() {
      return markDetailsFacadeDelegate.getDistanceAcrossWebDirMm();
   }

   public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm) {
      markDetailsFacadeDelegate.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
   }

   public IDoubleUnitValueObject getDistanceInWebDirMm() {
      return markDetailsFacadeDelegate.getDistanceInWebDirMm();
   }

   public void setDistanceInWebDirMm(double distanceInWebDirMm) {
      markDetailsFacadeDelegate.setDistanceInWebDirMm(distanceInWebDirMm);
   }

   public IDoubleUnitValueObject getDistanceMm() {
      return markDetailsFacadeDelegate.getDistanceMm();
   }

   public void setDistanceMm(double distanceMm) {
      markDetailsFacadeDelegate.setDistanceMm(distanceMm);
   }
}
