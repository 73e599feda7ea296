/*
 * Read view of one mark type's assignment for one print unit. It asks the shared manager for the
 * assignable marks, passing its stored print unit id and type.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;

import java.util.Collection;

public class MarkAssignmentProperty implements IMarkAssignmentProperty {

   protected MeasuredMarksAssignmentPropertyManager propertyManager;
   protected int printUnitId;
   protected final MeasuredMarkType measuredMarkType;

   public MarkAssignmentProperty(MeasuredMarksAssignmentPropertyManager propertyManager, int printUnitId,
            MeasuredMarkType measuredMarkType) {
         this.propertyManager = propertyManager;
         this.printUnitId = printUnitId;
         this.measuredMarkType = measuredMarkType;
   }

   /**
    * Returns null here; AssignableMarkAssignmentProperty overrides this to query the manager.
    */
   @Override
   public IMark getAssignedMark() {
      return null;
   }

   @Override
   public Collection<IMark> getAssignableMarks(IPartialMarkFieldFacade markField) {
      // The candidates depend on the given mark field as well as on this unit and type.
      return this.propertyManager.getAssignableMarks( markField, this.printUnitId, this.measuredMarkType);
   }
}
