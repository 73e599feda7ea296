package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.persistence.job.generated.PrintedMark;

/**
 * Represents the configuration of a printed mark as part of the printed marks.
 */
public interface IPrintedMarkFacade {
    
    /**
     * Together with getMarkIndex this matches the two arguments of createPrintedMarkFacade.
     */
    int getPartialMarkFieldID();
    
    int getMarkIndex();
    
    PrintedMark getPrintedMark();

}
