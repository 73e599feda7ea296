package de.melvelor.register.job.jobprintedmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

/**
 * Definiert das Änderungsevent bei dem ein Mark neu assigned wird und vorher anderen Druckwerk zugeordnet worden ist
 *
 */

public interface IMarkAssignmentChanged {

    IMark getMark();
    boolean isCompleteNewAssignment();
    /**
     * Liefert das neu assigned Druckwerk
     */
    IPrintUnitFacade getPrintUnit();
    /**
     * Liefert das alte assigned Druckwerk
     */
    IPrintUnitFacade getOldAssignedPrintUnit();   
    
}
