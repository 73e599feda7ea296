/*
 * Describes one batch of mark assignment changes: the print unit affected, its old assignment and
 * a list of type and mark pairs. InvokeTransaction builds and publishes it.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;
import de.melvelor.register.business.partialmarkfield.IMark;

import java.util.Collection;

public interface IMeasuredMarksAssignmentChanged {

   interface MeasuredMarkEntry {
      MeasuredMarkType getMeasuredMarkType();
      IMark getMark();
   }

   Collection<MeasuredMarkEntry> getMeasuredEntries();

   IPrintUnitFacade getPrintUnit();

   IPrintUnitFacade getOldPrintUnitAssignment();
}
