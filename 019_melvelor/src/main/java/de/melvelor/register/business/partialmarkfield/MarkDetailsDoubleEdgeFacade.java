/*
 * Exposes double edge mark details with geometry code 5 and orientations 4, 5 and 6 allowed, the
 * same set the single edge facade uses. Length and the three distances are read and written
 * through the shared facade delegate.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsDoubleEdgeFacade extends MarkDetailsCommon implements IMarkDetailsDoubleEdge {
   /**
    * A static list filled once and shared by every instance; setOrientation in MarkDetailsCommon
    * checks values against it.
    */
   private static final Collection<Integer> orientations = new ArrayList<>();

   static {
      orientations.add(Integer.valueOf(4));
      orientations.add(Integer.valueOf(5));
      orientations.add(Integer.valueOf(6));
   }


   MarkDetailsDoubleEdgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
      super(markDetailsFacadeDelegate, 5, orientations);
   }

   public IDoubleUnitValueObject getLengthMm() {
      return markDetailsFacadeDelegate.getLengthMm();
   }

   public void setLengthMm(double lengthMm) {
      markDetailsFacadeDelegate.setLengthMm(lengthMm);
   }

   /**
    * Like the versions in MarkDetailsCommon, each distance accessor below hands the call to the
    * matching method of the facade delegate, with no check or conversion.
    */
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
