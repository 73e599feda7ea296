/*
 * Read-only view of one print unit's printed marks, which the manager hands out for units that are
 * not both active and a printer. Its mark queries report nothing, yet contains still asks the
 * manager, so it reflects any assignment the map holds for this id.
 */
package de.melvelor.register.business.printedmarksproperty;

import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;

import java.util.Collection;
import java.util.Collections;

public class PrintedMarksProperty implements IPrintedMarksProperty {
    protected final PrintedMarksPropertyManager propertyManager;
    /**
     * 1-based id, the unit's index plus one, as the manager passes it in.
     */
    protected final int printUnitId;

    public PrintedMarksProperty(PrintedMarksPropertyManager propertyManager, int printUnitId) {
        this.propertyManager = propertyManager;
        this.printUnitId = printUnitId;
    }

    /**
     * Always empty, whatever the manager holds; the assignable subclass overrides both queries to
     * read the real assignments.
     */
    public Collection<IMark> getPrintedMarks(IPartialMarkFieldFacade markfield) {
        return Collections.emptyList();
    }

    public Collection<IMark> getPrintedMarks() {
        return Collections.emptyList();
    }

    public boolean hasPrintedMarks() {
        return false;
    }

    public boolean contains(IMark aMark) {
        return propertyManager.contains(printUnitId, aMark);
    }
}
