/*
 * Change event for measured-mark assignments: the affected print unit, the print unit it was
 * previously assigned to, and one entry per changed mark type with its mark.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;

import java.util.Collection;

/**
 *
 * Interface für Change-Listener (Event) für MeasuredMarks.
 *
 */
public interface IMeasuredMarksAssignmentChanged {

    Collection<MeasuredMarkEntry> getMeasuredEntries();

    IPrintUnitFacade getPrintUnit();

    IPrintUnitFacade getOldPrintUnitAssignment();
    
    interface MeasuredMarkEntry {
        
    	MeasuredMarkType getMeasuredMarkType();
    	
    	IMark getMark();
    	
    }

}
