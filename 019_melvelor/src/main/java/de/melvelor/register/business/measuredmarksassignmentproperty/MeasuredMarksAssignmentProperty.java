/*
 * Groups the three mark assignments of one print unit: measuring, sequential reference and fix
 * reference. It also carries a validation state that is set from within the package. Each getter
 * asks the manager again for the property of its type instead of caching it.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

class MeasuredMarksAssignmentProperty implements IMeasuredMarksAssignmentProperty{

   private final MeasuredMarksAssignmentPropertyManager manager;
   private final int printUnitId;

   /**
    * Null until setValidationState is called, so getValidationState can return null.
    */
   private IValidationState validationState;

   MeasuredMarksAssignmentProperty (MeasuredMarksAssignmentPropertyManager manager, int printUnitId){
      this.manager = manager;
      this.printUnitId = printUnitId;
   }


   @Override
   public IValidationState getValidationState() {
      return this.validationState;
   }

   /**
    * Package-private, so only code in this package can change the state; a new state replaces the
    * old one rather than merging with it.
    */
   void setValidationState(IValidationState state) {
      this.validationState = state;
   }

   @Override
   public IMarkAssignmentProperty getMeasuringMarkAssignmentProperty() {
      return this.manager.getMarkAssignmentProperty(this.printUnitId, MeasuredMarksAssignmentPropertyManager.MeasuredMarkType.MEASURING_MARK);
   }

   @Override
   public IMarkAssignmentProperty getSeqReferenceMarkAssignmentProperty() {
      return this.manager.getMarkAssignmentProperty(this.printUnitId, MeasuredMarksAssignmentPropertyManager.MeasuredMarkType.SEQUENTIAL_REFERENCE_MARK);
   }

   @Override
   public IMarkAssignmentProperty getFixReferenceMarkAssignmentProperty() {
      return this.manager.getMarkAssignmentProperty(this.printUnitId, MeasuredMarksAssignmentPropertyManager.MeasuredMarkType.FIX_REFERENCE_MARK);
   }

}
