/*
 * A state that is never valid, whose reason collects IInvalid bit flags.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

class Invalid implements IInvalid{

   private int reason;
   Invalid(int reason){
      this.reason = reason;
   }

   @Override
   public boolean isValid() {
      return false;
   }

   @Override
   public int getReason() {
      return this.reason;
   }

   /**
    * ORs the flag in, so reasons add up and none is cleared; for example, 1 and then 4 gives 5.
    */
   public void setReason(int newReason){
      this.reason = this.reason | newReason;
   }
}
