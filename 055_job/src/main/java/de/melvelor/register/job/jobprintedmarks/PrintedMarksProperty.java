/*
 * Base printed-marks view for one print unit. Its getters always answer empty and hasPrintedMarks
 * answers false, while contains still asks the shared manager. Subclasses override the getters to
 * expose real marks.
 */
package de.melvelor.register.job.jobprintedmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;
import java.util.Collections;

public class PrintedMarksProperty implements IPrintedMarksProperty {

    protected final PrintedMarksPropertyManager propertyManager;
    protected final int printUnitId;

    public PrintedMarksProperty(PrintedMarksPropertyManager propertyManager, int printUnitId) {
        this.propertyManager = propertyManager;
        this.printUnitId = printUnitId;
    }

    public Collection<IMark> getPrintedMarks(IPartialMarkFieldFacade markfield) {
        return Collections.emptyList();
    }

    public Collection<IMark> getPrintedMarks() {
        return Collections.emptyList();
    }

    public boolean hasPrintedMarks() {
        return false;
    }

    /**
     * Membership comes from the manager for this unit id, so contains can be true while
     * getPrintedMarks here is empty.
     */
    public boolean contains(IMark aMark) {
        return propertyManager.contains(printUnitId, aMark);
    }
}
