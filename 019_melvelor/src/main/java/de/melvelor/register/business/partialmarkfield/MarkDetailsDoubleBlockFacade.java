/*
 * Exposes double block mark details through the shared facade delegate, with geometry code 2 and
 * orientations 0, 1, 3 and 2 allowed. Width, length, cut length and virtual width pass straight
 * through; only the total length is computed here.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsDoubleBlockFacade extends MarkDetailsCommon implements IMarkDetailsDoubleBlock {
   /**
    * Filled once in the static block and shared by all instances; getAdmissableOrientations lists
    * it in insertion order.
    */
   private static final Collection<Integer> orientations = new ArrayList<>();

   static {
      orientations.add(Integer.valueOf(0));
      orientations.add(Integer.valueOf(1));
      orientations.add(Integer.valueOf(3));
      orientations.add(Integer.valueOf(2));
   }


   MarkDetailsDoubleBlockFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
      super(markDetailsFacadeDelegate, 2, orientations);
   }

   public IDoubleUnitValueObject getWidthMm() {
      return markDetailsFacadeDelegate.getWidthMm();
   }

   public void setWidthMm(double widthMm) {
      markDetailsFacadeDelegate.setWidthMm(widthMm);
   }

   public IDoubleUnitValueObject getLengthMm() {
      return markDetailsFacadeDelegate.getLengthMm();
   }

   public void setLengthMm(double lengthMm) {
      markDetailsFacadeDelegate.setLengthMm(lengthMm);
   }

   public IDoubleUnitValueObject getCutLengthMm() {
      return markDetailsFacadeDelegate.getCutLengthMm();
   }

   public void setCutLengthMm(double cutLengthMm) {
      markDetailsFacadeDelegate.setCutLengthMm(cutLengthMm);
   }

   public double getTotalLengthMm() {
      // Total length is the stored length plus 4 mm, so a length of 10 gives 14.
      double length = markDetailsFacadeDelegate.getLengthMm().getValue();
      length += 4.0d;
      return length;
   }

   public double getVirtualWidthMm() {
      return markDetailsFacadeDelegate.getVirtualWidthMm();
   }
}
