/*
 * Read side of one mark assignment: the mark currently assigned and the marks that a given partial
 * mark field could supply.
 */
package de.melvelor.register.business.measuredmarksassignmentproperty;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

public interface IMarkAssignmentProperty {
   IMark getAssignedMark();
   Collection<IMark> getAssignableMarks(IPartialMarkFieldFacade markField);
}
