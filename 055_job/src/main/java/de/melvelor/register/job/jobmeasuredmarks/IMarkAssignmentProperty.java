/*
 * Read side of one mark slot: the mark currently assigned, and which marks from a given mark field
 * may be assigned to it.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

/**
 * Interface für <code>Marken</code>-Assignable-Property.
 *
 */
public interface IMarkAssignmentProperty {

    IMark getAssignedMark();
    
    Collection<IMark> getAssignableMarks(IPartialMarkFieldFacade markField);

}
