/*
 * Read access to one print unit's printed marks: all marks, those of one partial mark field, an
 * emptiness check and a membership test.
 */
package de.melvelor.register.job.jobprintedmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

public interface IPrintedMarksProperty {

    public Collection<IMark> getPrintedMarks();

    public Collection<IMark> getPrintedMarks(IPartialMarkFieldFacade markField);
    
    public boolean hasPrintedMarks();
    
    public boolean contains(IMark aMark);
    

}
