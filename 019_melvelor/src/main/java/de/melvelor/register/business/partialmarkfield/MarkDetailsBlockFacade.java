/*
 * Exposes block mark details through the shared facade delegate, with geometry code 1 and no
 * allowed orientations. Length and width pass straight through, and the total length is the length
 * value alone. Orientation is not supported: setting it throws, and reading it returns
 * Integer.MIN_VALUE.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.ArrayList;

class MarkDetailsBlockFacade extends MarkDetailsCommon implements IMarkDetailsBlock {

   MarkDetailsBlockFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
      // Because the orientation list is empty, getAdmissableOrientations returns an empty
      // collection.
      super(markDetailsFacadeDelegate, 1, new ArrayList<Integer>());
   }

   @Override
   public IDoubleUnitValueObject getLengthMm() {
      return markDetailsFacadeDelegate.getLengthMm();
   }

   @Override
   public void setLengthMm(double lengthMm) {
      markDetailsFacadeDelegate.setLengthMm(lengthMm);
   }

   @Override
   public IDoubleUnitValueObject getWidthMm() {
      return markDetailsFacadeDelegate.getWidthMm();
   }

   @Override
   public void setWidthMm(double widthMm) {
      markDetailsFacadeDelegate.setWidthMm(widthMm);
   }

   @Override
   public double getTotalLengthMm() {
      return markDetailsFacadeDelegate.getLengthMm().getValue();
   }

   public void setOrientation(int orientation) {
      throw new IllegalAccessError("Method 'public void setOrientation(int orientation)' not supported.");
   }

   public int getOrientation() {
      return Integer.MIN_VALUE;
   }
}
