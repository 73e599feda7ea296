/*
 * Adds writing to the read view of a mark assignment: assign a given mark, or reset to the default
 * one.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.register.business.partialmarkfield.api.IMark;

public interface IAssignableMarkAssignmentProperty extends IMarkAssignmentProperty {

   void assignMark(IMark aMark);
   void assignDefaultMark();
}
