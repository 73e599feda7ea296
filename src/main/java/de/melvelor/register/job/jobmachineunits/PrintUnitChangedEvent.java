/*
 * Print unit change event that records the changed property key and the index of the affected
 * print unit.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;
import de.melvelor.register.job.business.IPrintUnitProperties;

public class PrintUnitChangedEvent extends AbstractBusinessFacadeChangedEvent implements
        IPrintUnitProperties {

    private static final long serialVersionUID = -2898514447162405092L;

    /**
     * The value -1 marks an unknown print unit index or ID; the constructor is package-private.
     */
    public static final int UNKNOWN_CHANGED_INDEX_PRINT_UNIT = -1;
    public static final int UNKNOWN_CHANGED_ID_PRINT_UNIT = -1;

    private final int changedPrintUnitIndex;

    PrintUnitChangedEvent(Object source, String propertyChanged, int changedPrintUnitIndex) {
        super(source, propertyChanged);
        this.changedPrintUnitIndex = changedPrintUnitIndex;
    }

    public int getChangedPrintUnitIndex() {
        return changedPrintUnitIndex;
    }
}
