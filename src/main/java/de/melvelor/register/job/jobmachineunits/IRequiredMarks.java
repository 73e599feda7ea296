package de.melvelor.register.job.jobmachineunits;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

/**
 * IRequiredMarks define the marks a PrintUnit requires for its measurements.
 */
public interface IRequiredMarks {
    
    /**
     * @return the PartialMarkField this PrintUnit wants to print
     */
    public abstract IPartialMarkFieldFacade getPartialMarkField();
    
    /**
     * @return the measuringmark this PrintUnit wants to print
     */
    public abstract IMark getMeasuringMark();
    
    /**
     * @return the reference-mark for sequential measurements
     */
    public abstract IMark getSequentialReferenceMark();
    
    /**
     * @return the reference-mark for fixed measurements
     */
    public abstract IMark getFixReferenceMark();

    /**
     * @return the IMarks, that need to be marked
     */
    public Collection<IMark> getRequiredMarksInExpectedOrder();
}
