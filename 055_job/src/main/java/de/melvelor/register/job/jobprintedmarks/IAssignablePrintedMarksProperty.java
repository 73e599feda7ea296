/*
 * Extends the read-only printed-marks view with adding and removing marks.
 */
package de.melvelor.register.job.jobprintedmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;

public interface IAssignablePrintedMarksProperty extends IPrintedMarksProperty {

    void add(IMark aMark);

    void remove(IMark aMark);


}
