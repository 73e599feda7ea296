/*
 * Describes one change to a mark's assignment: the mark, its new and previous print unit, and
 * whether default assignment made it.
 */
package de.melvelor.register.business.printedmarksproperty;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.api.IMark;

public interface IMarkAssignmentChanged {
    IMark getMark();

    boolean isCompleteNewAssignment();

    IPrintUnitFacade getPrintUnit();

    IPrintUnitFacade getOldAssignedPrintUnit();
}
