/*
 * Base mark slot for one print unit id and one mark type. It reports no assigned mark itself and
 * asks the shared manager for the assignable marks; the subclass adds reading and writing of the
 * assigned mark.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;

import java.util.Collection;

/**
 * Diese Klasse stellt alle <code>Marken</code> zur Verfügung.
 *
 */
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
    
	/* (non-Javadoc)
     * @see de.melvelor.register.job.jobmeasuredmarks.IMarkAssignmentProperty#getAssignedMark()
     */
    @Override
	public IMark getAssignedMark() {
    	// Always null here; AssignableMarkAssignmentProperty overrides this to ask the manager.
    	return null;
    }
    
    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmeasuredmarks.IMarkAssignmentProperty#getAssignableMarks(de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade)
     */
    @Override
    public Collection<IMark> getAssignableMarks(IPartialMarkFieldFacade markField) {
    	// The manager computes the candidates from the mark field, this print unit id and this
    	// mark type.
    	return propertyManager.getAssignableMarks(markField, printUnitId, measuredMarkType);
    }

}
