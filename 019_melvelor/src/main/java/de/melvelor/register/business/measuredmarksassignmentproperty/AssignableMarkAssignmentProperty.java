/*
 * Lets callers set, read or reset the mark of one measured mark type for one print unit through
 * the shared MeasuredMarksAssignmentPropertyManager. Each write makes a new InvokeTransaction and
 * hands it to the manager, which may record changed entries in it. Listeners then fire once for
 * that transaction.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;
import de.melvelor.register.business.partialmarkfield.IMark;

public class AssignableMarkAssignmentProperty extends MarkAssignmentProperty implements
      IAssignableMarkAssignmentProperty {

   private final IPrintUnitFacade printUnitFacade;

   public AssignableMarkAssignmentProperty(MeasuredMarksAssignmentPropertyManager propertyManager, IPrintUnitFacade printUnitFacade,
         MeasuredMarkType measuredMarkType) {
      // The print unit id is the facade index plus one, so a facade at index 0 gets id 1.
      super(propertyManager, printUnitFacade.getIndex() + 1, measuredMarkType);

      this.printUnitFacade = printUnitFacade;
   }

   @Override
   public void assignMark(IMark aMark) {
      InvokeTransaction invokeTransaction = new InvokeTransaction(printUnitFacade, null, this.propertyManager
            .getMeasuredMarksAssignmentChangedManager());
      this.propertyManager.add(aMark, this.printUnitId, this.measuredMarkType, invokeTransaction);
      // Listeners fire only after the manager call returns, and only if the manager added entries
      // to the transaction.
      invokeTransaction.invokeListeners();
   }

   @Override
   public IMark getAssignedMark() {
      return this.propertyManager.get(this.printUnitId, this.measuredMarkType);
   }

   @Override
   public void assignDefaultMark() {
      InvokeTransaction invokeTransaction = new InvokeTransaction(printUnitFacade, null, this.propertyManager
            .getMeasuredMarksAssignmentChangedManager());
      this.propertyManager.addDefault(this.printUnitId, this.measuredMarkType, invokeTransaction);
      invokeTransaction.invokeListeners();
   }

}
