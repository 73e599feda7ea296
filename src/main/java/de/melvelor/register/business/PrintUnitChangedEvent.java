package de.melvelor.register.business;

import de.melvelor.loosecoupling.business.AbstractBusinessFacadeChangedEvent;

/**
 * Immutable event; a property change is always reported as a new event. The index is
 * UNKNOWN_CHANGED_INDEX_PRINT_UNIT (-1) when the event does not concern a print unit.
 */
public class PrintUnitChangedEvent extends AbstractBusinessFacadeChangedEvent implements IPrintUnitProperties
{
    /**
     * Standard-Versionsnummer
     */
    private static final long serialVersionUID = -2898514447162405092L;

    /**
     * Bezeichner für nicht festgelegten Eventindex eines Druckwerks
     */
    public static final int UNKNOWN_CHANGED_INDEX_PRINT_UNIT = -1;

    /**
     * Bezeichner für nicht festgelegte Id eines Druckwerks.
     */
    public static final int UNKNOWN_CHANGED_ID_PRINT_UNIT = -1;

    /**
     * Index des geänderten Druckwerks, <code>ChangedEvent</code> ist für Markenfelder oder Jobs <code>UNKNOWN_CHANGED_INDEX_PRINT_UNIT</code>.
     */
    private final int changedPrintUnitIndex;

    // keine Setter, da Änderung ein neues Event darstellt!

    /**
     * Erzeugt ein Ereignis über die Änderung einer Druckwerk-Eigenschaft.
     * 
     * @param source
     *            A reference to the object where this Event took place.
     * @param propertyChanged
     *            the changed PrintUnitProperty
     * @param changedPrintUnitIndex
     *            the index of the changed PrintUnit, or <code>UNKNOWN_CHANGED_INDEX_PRINT_UNIT</code> if this <code>ChangedEvent</code> is not about the
     *            PrintUnits but about something different (like a markfield or a job)
     */
    PrintUnitChangedEvent(Object source, String propertyChanged, int changedPrintUnitIndex)
    {
        // The constructor is package-private, so only classes in this package can create these
        // events.
        super(source, propertyChanged);

        // The index is stored unchecked; -1 is the agreed value for "not about a print unit".
        this.changedPrintUnitIndex = changedPrintUnitIndex;
    }

    /**
     * Returns the index of the changed PrintUnit, or <code>UNKNOWN_CHANGED_INDEX_PRINT_UNIT</code> if this <code>ChangedEvent</code> is not about the
     * PrintUnits but about something different (like a markfield or a job).
     * 
     * @return the index
     */
    public int getChangedPrintUnitIndex()
    {
        return changedPrintUnitIndex;
    }

}
