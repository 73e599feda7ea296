/*
 * The valid state; it holds no data, so any instance is equivalent.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

class ValidationState implements IValidationState {

   @Override
   public boolean isValid() {
      return true;
   }

}
