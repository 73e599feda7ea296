package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;

/**
 * Interface für eine änderbare zuweisbare Marke.
 *
 */
public interface IAssignableMarkAssignmentProperty extends IMarkAssignmentProperty {

    /**
     * Assigns the given mark to this print unit and mark type.
     */
    void assignMark(IMark aMark);

    void assignDefaultMark();

}
