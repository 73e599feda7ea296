/*
 * Exposes double wedge mark details with geometry code 3 and only orientations 0 and 3 allowed.
 * Length, width, cut length and virtual width pass straight through to the shared facade delegate.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsDoubleWedgeFacade extends MarkDetailsCommon implements IMarkDetailsDoubleWedge {
   /**
    * Shared by every instance; setOrientation in MarkDetailsCommon throws for any value other than
    * 0 or 3.
    */
   private static final Collection<Integer> orientations = new ArrayList<>();

   static {
      orientations.add(Integer.valueOf(0));
      orientations.add(Integer.valueOf(3));
   }


   MarkDetailsDoubleWedgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
      super(markDetailsFacadeDelegate, 3, orientations);
   }

   public IDoubleUnitValueObject getLengthMm() {
      return markDetailsFacadeDelegate.getLengthMm();
   }

   public void setLengthMm(double lengthMm) {
      markDetailsFacadeDelegate.setLengthMm(lengthMm);
   }

   public IDoubleUnitValueObject getWidthMm() {
      return markDetailsFacadeDelegate.getWidthMm();
   }

   public void setWidthMm(double widthMm) {
      markDetailsFacadeDelegate.setWidthMm(widthMm);
   }

   public IDoubleUnitValueObject getCutLengthMm() {
      return markDetailsFacadeDelegate.getCutLengthMm();
   }

   public void setCutLengthMm(double cutLengthMm) {
      markDetailsFacadeDelegate.setCutLengthMm(cutLengthMm);
   }

   public double getTotalLengthMm() {
      // Total length is the stored length plus 3 mm, one less than the double block adds, so a
      // length of 10 gives 13.
      double length = markDetailsFacadeDelegate.getLengthMm().getValue();
      length += 3.0d;
      return length;
   }

   public double getVirtualWidthMm() {
      return markDetailsFacadeDelegate.getVirtualWidthMm();
   }
}
